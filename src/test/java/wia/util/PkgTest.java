/*
 * Checks that getHomeDir returns the home directory of its calling service's package. It fails
 * when it is invoked directly, with no caller.
 */
package wia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static wia.util.TestServer.get;
import static wia.util.TestServer.invoke;

import com.wm.app.b2b.server.BaseService;
import com.wm.app.b2b.server.PackageManager;
import com.wm.app.b2b.server.ServiceException;
import com.wm.app.b2b.server.ns.Namespace;
import com.wm.lang.ns.NSName;

import org.junit.Test;

public class PkgTest {
	@Test
	public void getHomeDirOfTheCallersPackage() throws Exception {
		// Registers "inner" in package Demo, so that getHomeDir, called through it, has a Demo
		// service as its caller.
		Namespace.add(new BaseService(NSName.create("wia.util.TestServer:inner"),
				PackageManager.addPackage("Demo", true), "java", false));
		assertEquals("packages/Demo",
				get(invoke("wia.util.TestServer:inner", "$service", "wia.util.pkg:getHomeDir"), "dir"));
		// A top-level invoke has no calling service, so the service refuses with this message.
		assertEquals("This Service cannot be called directly. It has to be called from another Service.",
				assertThrows(ServiceException.class, () -> invoke("wia.util.pkg:getHomeDir")).getMessage());
	}
}
