/*
 * Tests reading and writing a service's audit settings, and converting between those settings and
 * their text labels. Each test gets a fresh service "a:svc", so changes to the lock or the audit
 * settings don't carry over between tests. A locked service is left as it was, and the output
 * flags the lock.
 */
package wia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static wia.util.TestServer.doc;
import static wia.util.TestServer.get;
import static wia.util.TestServer.invoke;

import com.wm.app.b2b.server.BaseService;
import com.wm.app.b2b.server.PackageManager;
import com.wm.app.b2b.server.ns.Namespace;
import com.wm.data.IData;
import com.wm.lang.ns.NSName;

import org.junit.Before;
import org.junit.Test;

public class ServiceauditTest {
	/**
	 * Replaced before each test by the service the setup registers.
	 */
	private BaseService service;

	@Before
	public void server() {
		service = new BaseService(NSName.create("a:svc"), PackageManager.addPackage("A", true), "flow", false);
		Namespace.add(service);
	}

	/**
	 * Joins the five audit values in a fixed order, so that one string compares a whole
	 * configuration.
	 */
	private static String config(IData out) {
		return get(out, "auditOption") + " " + get(out, "isCompleteAuditEnabled") + " "
				+ get(out, "isStartAuditEnabled") + " " + get(out, "isErrorAuditEnabled") + " "
				+ get(out, "documentAuditState");
	}

	@Test
	public void getConfig() throws Exception {
		IData out = invoke("wia.util.serviceaudit:getConfig", "serviceName", "a:svc");
		// A fresh service reads option 0, only error audit enabled, and document state 0. It is
		// not locked, because the stub starts at state 2.
		assertEquals("0 false false true 0", config(out));
		assertEquals(false, get(out, "isLocked"));
		// For an unknown service, only the input comes back.
		assertEquals("{serviceName=b:none}", invoke("wia.util.serviceaudit:getConfig", "serviceName", "b:none").toString());
	}

	@Test
	public void setConfigWhenUnlocked() throws Exception {
		// An Integer option and string booleans and states are all accepted. "isLocked" stays
		// absent when the change is applied.
		IData out = invoke("wia.util.serviceaudit:setConfig", "serviceName", "a:svc", "auditOption", 2,
				"isCompleteAuditEnabled", "true", "documentAuditState", "1");
		assertNull(get(out, "isLocked"));
		assertEquals("2 true false true 1", config(invoke("wia.util.serviceaudit:getConfig", "serviceName", "a:svc")));
	}

	@Test
	public void setConfigWhenLockedChangesNothing() throws Exception {
		// Any lock state other than 2 locks the service.
		service.setLockState(1);
		IData out = invoke("wia.util.serviceaudit:setConfig", "serviceName", "a:svc", "auditOption", 2);
		assertEquals(true, get(out, "isLocked"));
		out = invoke("wia.util.serviceaudit:getConfig", "serviceName", "a:svc");
		assertEquals("0 false false true 0", config(out));
		assertEquals(true, get(out, "isLocked"));
	}

	@Test
	public void getConfigFromTextual() throws Exception {
		// "When top-level service only" maps to option 2 and "Always" to option 1. "On errors
		// only" maps to state 1 and pipeline "Always" to state 2. The full log label also turns on
		// start audit.
		assertEquals("2 true true true 1", config(invoke("wia.util.serviceaudit:getConfigFromTextual",
				"enable", "When top-level service only", "log", "Error, success and start", "pipeline", "On errors only")));
		assertEquals("1 true false true 2", config(invoke("wia.util.serviceaudit:getConfigFromTextual",
				"enable", "Always", "log", "Error and success", "pipeline", "Always")));
		// Lower-case "always" doesn't match, so the labels are case-sensitive. All three values
		// fall back to the defaults of a fresh service.
		assertEquals("0 false false true 0", config(invoke("wia.util.serviceaudit:getConfigFromTextual",
				"enable", "always", "log", "Error only", "pipeline", "Error only")));
	}

	@Test
	public void getTextualFromConfig() throws Exception {
		// Option 1 with complete audit gives "Always" and "Error and success", and state 2 gives
		// "Always".
		assertEquals(doc("enable", "Always", "log", "Error and success", "pipeline", "Always").toString(),
				get(invoke("wia.util.serviceaudit:getTextualFromConfig", "auditOption", 1, "isCompleteAuditEnabled",
						true, "documentAuditState", "2"), "textual").toString());
		// The option may also be a string. With error audit off, no "log" label is produced.
		assertEquals(doc("enable", "When top-level service only", "pipeline", "On errors only").toString(),
				get(invoke("wia.util.serviceaudit:getTextualFromConfig", "auditOption", "2", "isErrorAuditEnabled",
						false, "documentAuditState", 1), "textual").toString());
		// With no option or state, both read "Never". Start audit alone, without complete audit,
		// still logs "Error only".
		assertEquals(doc("enable", "Never", "log", "Error only", "pipeline", "Never").toString(),
				get(invoke("wia.util.serviceaudit:getTextualFromConfig", "isStartAuditEnabled", true), "textual")
						.toString());
	}
}
