/*
 * Checks that getPackageName returns the package of a registered node. For a name that is not
 * registered, it returns no package and a message instead.
 */
package wia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static wia.util.TestServer.get;
import static wia.util.TestServer.invoke;

import com.wm.app.b2b.server.BaseService;
import com.wm.app.b2b.server.PackageManager;
import com.wm.app.b2b.server.ns.Namespace;
import com.wm.data.IData;
import com.wm.lang.ns.NSName;

import org.junit.Test;

public class NodeTest {
	@Test
	public void getPackageName() throws Exception {
		Namespace.add(new BaseService(NSName.create("demo:run"), PackageManager.addPackage("Demo", true), "flow", false));
		IData out = invoke("wia.util.node:getPackageName", "nodeName", "demo:run");
		assertEquals("Demo", get(out, "packageName"));
		assertNull(get(out, "message"));
		// An unknown node gives a null package name and a fixed "not found" message.
		out = invoke("wia.util.node:getPackageName", "nodeName", "demo:none");
		assertNull(get(out, "packageName"));
		assertEquals("No 'node' object was found", get(out, "message"));
	}
}
