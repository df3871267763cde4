/*
 * Tests the services that map between triggers and process model IDs. The setup registers triggers
 * that filter on ProcessModelID, plus one trigger and one service that have no model. It also
 * subscribes broker clients to the status event, with the same model IDs in their filters.
 * getTriggerName reads the broker settings set through the dispatcher and uses them to find a
 * subscribed client named after a trigger. The order of calls in that test matters, because those
 * settings stay in place.
 */
package wia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static wia.util.TestServer.doc;
import static wia.util.TestServer.get;
import static wia.util.TestServer.invoke;

import COM.activesw.api.client.BrokerAdminClient;
import COM.activesw.api.client.BrokerSubscription;

import com.wm.app.b2b.server.BaseService;
import com.wm.app.b2b.server.Package;
import com.wm.app.b2b.server.PackageManager;
import com.wm.app.b2b.server.ServiceException;
import com.wm.app.b2b.server.ns.Namespace;
import com.wm.data.IData;
import com.wm.lang.ns.NSName;
import com.wm.lang.ns.NSTrigger;

import org.junit.BeforeClass;
import org.junit.Test;

public class ModelTest {
	private static final String EVENT = "wm::is::wm::prt::status::ChangeCommandVol";

	/**
	 * The message type and filter sit in the second condition, after one with empty data.
	 * getTriggerModelID must therefore look beyond the first condition.
	 */
	private static void trigger(Package pkg, String name, String messageType, String filter) {
		IData pair = doc("messageTypeFilterPair", doc("messageType", messageType, "filter", filter));
		Namespace.add(new NSTrigger(NSName.create(name), pkg,
				doc("trigger", doc("conditions", new IData[] { doc("data", doc()), doc("data", pair) }))));
	}

	/**
	 * Adds, on broker1 at localhost, a subscription to EVENT whose filter tests ProcessModelID
	 * against the given ID.
	 */
	private static void subscribe(String clientId, String modelID) {
		BrokerAdminClient.addSubscription("localhost", "broker1", clientId,
				new BrokerSubscription(EVENT, "(ProcessModelID == \"" + modelID + "\")"));
	}

	@BeforeClass
	public static void server() {
		Package pkg = PackageManager.addPackage("Models", true);
		trigger(pkg, "m.t:first", "wm.prt.status:ChangeCommandVol", "ProcessModelID L_EQUALS \"AB12\"");
		trigger(pkg, "m.t:second", "wm.prt.status:ChangeCommandVol", "ProcessModelID L_EQUALS \"CD34\"");
		trigger(pkg, "m.t:other", "a:Other", "x");
		Namespace.add(new BaseService(NSName.create("m:svc"), pkg, "java", false));
		subscribe("pfx_m.t_first", "AB12");
		// A client outside the "pfx" prefix subscribes for CD34 before the matching client does.
		// The CD34 assertion then shows that such clients are passed over.
		subscribe("elsewhere_client", "CD34");
		subscribe("pfx_m.t_second", "CD34");
	}

	@Test
	public void getTriggerModelID() throws Exception {
		// A trigger's model ID comes from the quoted value in its filter, here "AB12". A plain
		// service and a trigger on another message type each throw, and the exact message texts
		// are checked.
		assertEquals("AB12", get(invoke("wia.util.model:getTriggerModelID", "triggerName", "m.t:first"), "modelID"));
		assertEquals("'m:svc' is not a Trigger.", assertThrows(ServiceException.class,
				() -> invoke("wia.util.model:getTriggerModelID", "triggerName", "m:svc")).getMessage());
		assertEquals("'m.t:other' Trigger' is not associated with a Model.", assertThrows(ServiceException.class,
				() -> invoke("wia.util.model:getTriggerModelID", "triggerName", "m.t:other")).getMessage());
	}

	@Test
	public void getTriggerName() throws Exception {
		// Before any broker settings are made, the service leaves "triggerName" out of the
		// pipeline entirely.
		assertFalse(invoke("wia.util.model:getTriggerName", "modelID", "AB12").getCursor().first("triggerName"));
		// The stub's BrokerAdminClient constructor throws for an unknown broker name, and that
		// reaches the caller as a ServiceException.
		wm.server.dispatcher.setBrokerSettings("localhost", "unknown", "group", "pfx");
		assertThrows(ServiceException.class, () -> invoke("wia.util.model:getTriggerName", "modelID", "AB12"));

		wm.server.dispatcher.setBrokerSettings("localhost", "broker1", "group", "pfx");
		// With prefix "pfx", client "pfx_m.t_first" leads back to trigger "m.t:first".
		assertEquals("m.t:first", get(invoke("wia.util.model:getTriggerName", "modelID", "AB12"), "triggerName"));
		assertEquals("m.t:second", get(invoke("wia.util.model:getTriggerName", "modelID", "CD34"), "triggerName"));
		// A model ID that no client subscribes to puts "triggerName" into the pipeline with a null
		// value, unlike the earlier case where the key was absent.
		IData none = invoke("wia.util.model:getTriggerName", "modelID", "ZZ");
		assertTrue(none.getCursor().first("triggerName"));
		assertEquals(null, get(none, "triggerName"));
	}
}
