/*
 * Checks the list services over a namespace built once before all tests. It has three packages,
 * with Old disabled; Demo holds services of type java, Flow and dsp, two record nodes and a
 * trigger. Results are compared in the order the services return them, except where a test sorts.
 * The DSP test writes its files under packages/Demo/pub in the working directory.
 */
package wia.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static wia.util.TestServer.doc;
import static wia.util.TestServer.get;
import static wia.util.TestServer.invoke;

import com.wm.app.b2b.server.BaseService;
import com.wm.app.b2b.server.Package;
import com.wm.app.b2b.server.PackageManager;
import com.wm.app.b2b.server.ServiceException;
import com.wm.app.b2b.server.ns.Namespace;
import com.wm.data.IData;
import com.wm.lang.ns.NSName;
import com.wm.lang.ns.NSNode;
import com.wm.lang.ns.NSTrigger;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.junit.BeforeClass;
import org.junit.Test;

public class ListTest {
	@BeforeClass
	public static void server() {
		// The boolean is the enabled flag, and allPackageNames reports the packages in this order
		// with a matching isEnabledList.
		PackageManager.addPackage("WiaUtil", true);
		Package demo = PackageManager.addPackage("Demo", true);
		PackageManager.addPackage("Old", false);
		Namespace.add(new BaseService(NSName.create("demo.svc:run"), demo, "java", false));
		Namespace.add(new BaseService(NSName.create("demo.svc.sub:flowOne"), demo, "Flow", false));
		// Order carries a broker event type name, which makes it publishable; Note, with no data,
		// is not.
		Namespace.add(new NSNode(NSName.create("demo.docs:Order"), "record", demo,
				doc("eventDescription", doc("brokerEventTypeName", "wm::is::demo::docs::Order"))));
		Namespace.add(new NSNode(NSName.create("demo.docs:Note"), "record", demo, null));
		Namespace.add(new NSTrigger(NSName.create("demo.triggers:onOrder"), demo, doc()));
		Namespace.add(new BaseService(NSName.create("demo:page"), demo, "dsp", false));
		Namespace.add(new BaseService(NSName.create("wia.util.list:packageTriggers"),
				PackageManager.getPackage("WiaUtil"), "java", false));
		// This node failed to load, and getPackageNodes leaves it out of its lists.
		demo.getState().getNotLoaded().put("demo:broken", "compile error");
	}

	@Test
	public void allPackageNames() throws Exception {
		IData out = invoke("wia.util.list:allPackageNames");
		assertArrayEquals(new String[] { "WiaUtil", "Demo", "Old" }, (String[]) get(out, "packageList"));
		assertArrayEquals(new Boolean[] { true, true, false }, (Boolean[]) get(out, "isEnabledList"));
		assertArrayEquals(new String[] { "WiaUtil", "Demo" },
				(String[]) get(invoke("wia.util.list:allPackageNames", "enabled", true), "packageList"));
		assertArrayEquals(new String[] { "Old" },
				(String[]) get(invoke("wia.util.list:allPackageNames", "enabled", false), "packageList"));
	}

	@Test
	public void getPackageNodesByType() throws Exception {
		// A TreeMap orders the types, so the comparison below holds whatever order the types come
		// in.
		Map<Object, Object> nodes = new TreeMap<>();
		for (IData node : (IData[]) get(invoke("wia.util.list:getPackageNodes", "package", "Demo"), "nodes")) {
			nodes.put(get(node, "type"), Arrays.asList((String[]) get(node, "names")));
		}
		// Records, services and the trigger each come under their own type name, and demo:broken
		// does not appear.
		assertEquals("{record=[demo.docs:Order, demo.docs:Note], service=[demo.svc.sub:flowOne, demo.svc:run,"
				+ " demo:page], webMethods/trigger=[demo.triggers:onOrder]}", nodes.toString());
		// A package with no nodes gives null rather than an empty list.
		assertNull(get(invoke("wia.util.list:getPackageNodes", "package", "Old"), "nodes"));
	}

	@Test
	public void packageDSPs() throws Exception {
		// Page.DSP sits in pub/sub, while index.dsp and readme.txt sit in pub itself, since
		// resolveSibling replaces "sub".
		Path pub = Files.createDirectories(Path.of("packages", "Demo", "pub", "sub"));
		Files.write(pub.resolve("Page.DSP"), new byte[0]);
		Files.write(pub.resolveSibling("index.dsp"), new byte[0]);
		Files.write(pub.resolveSibling("readme.txt"), new byte[0]);
		String[] relative = (String[]) get(invoke("wia.util.list:packageDSPs", "package", "Demo",
				"pathIsRelativeToPackage", true), "filenames");
		Arrays.sort(relative);
		// Only .dsp files count, in any letter case, and relative paths start below pub.
		assertArrayEquals(new String[] { "index.dsp", "sub/Page.DSP" }, relative);
		String[] full = (String[]) get(invoke("wia.util.list:packageDSPs", "package", "Demo"), "filenames");
		Arrays.sort(full);
		assertArrayEquals(new String[] { "packages/Demo/pub/index.dsp", "packages/Demo/pub/sub/Page.DSP" }, full);
		// A package name that climbs out of packages yields no list.
		assertNull(get(invoke("wia.util.list:packageDSPs", "package", "../.."), "filenames"));
	}

	@Test
	public void packageDocumentsByFilter() throws Exception {
		IData out = invoke("wia.util.list:packageDocuments", "package", "Demo", "filter", "ALL");
		assertArrayEquals(new String[] { "demo.docs:Order", "demo.docs:Note" }, (String[]) get(out, "documents"));
		// Note has no broker type name, so its entry is "".
		assertArrayEquals(new String[] { "wm::is::demo::docs::Order", "" }, (String[]) get(out, "brokerTypeNames"));
		out = invoke("wia.util.list:packageDocuments", "package", "Demo", "filter", "PUBLISHABLE_ONLY");
		assertArrayEquals(new String[] { "demo.docs:Order" }, (String[]) get(out, "documents"));
		assertArrayEquals(new String[] { "wm::is::demo::docs::Order" }, (String[]) get(out, "brokerTypeNames"));
		out = invoke("wia.util.list:packageDocuments", "package", "Demo", "filter", "NON_PUBLISHABLE_ONLY");
		assertArrayEquals(new String[] { "demo.docs:Note" }, (String[]) get(out, "documents"));
		// With NON_PUBLISHABLE_ONLY, no broker names are returned.
		assertNull(get(out, "brokerTypeNames"));
	}

	@Test
	public void packageServicesWithTheirTypes() throws Exception {
		IData out = invoke("wia.util.list:packageServices", "package", "Demo", "filter", "ALL");
		assertArrayEquals(new String[] { "demo.svc:run", "demo.svc.sub:flowOne", "demo:page" },
				(String[]) get(out, "services"));
		// The types come back in lower case, so "Flow" becomes "flow".
		assertArrayEquals(new String[] { "java", "flow", "dsp" }, (String[]) get(out, "serviceTypes"));
		out = invoke("wia.util.list:packageServices", "package", "Demo", "filter", "java");
		assertArrayEquals(new String[] { "demo.svc:run" }, (String[]) get(out, "services"));
		// With a type filter, no type list comes back.
		assertNull(get(out, "serviceTypes"));
		// An unknown package is an error, not an empty result.
		assertEquals("Package 'Nope' does not exist or is out of reach.", assertThrows(ServiceException.class,
				() -> invoke("wia.util.list:packageServices", "package", "Nope", "filter", "ALL")).getMessage());
	}

	@Test
	public void packageTriggersWithClientIDs() throws Exception {
		IData out = invoke("wia.util.list:packageTriggers", "package", "Demo");
		assertArrayEquals(new String[] { "demo.triggers:onOrder" }, (String[]) get(out, "triggers"));
		// Without broker settings, the client ID is "_" plus the trigger name with ":" turned into
		// "_".
		assertArrayEquals(new String[] { "_demo.triggers_onOrder" }, (String[]) get(out, "clientIDs"));
		// With "pfx" as the last argument, the IDs gain that prefix before the "_".
		wm.server.dispatcher.setBrokerSettings("localhost", "broker1", "group", "pfx");
		out = invoke("wia.util.list:packageTriggers", "package", "Demo");
		assertArrayEquals(new String[] { "pfx_demo.triggers_onOrder" }, (String[]) get(out, "clientIDs"));
		// WiaUtil has a service but no trigger, which gives null.
		assertNull(get(invoke("wia.util.list:packageTriggers", "package", "WiaUtil"), "triggers"));
	}

	@Test
	public void sizeOfList() throws Exception {
		// The size counts every slot of the array, null ones too, and is returned as a String;
		// with no list it is "0".
		assertEquals("3", get(invoke("wia.util.list:sizeOfList", "fromList", new IData[3]), "size"));
		assertEquals("0", get(invoke("wia.util.list:sizeOfList"), "size"));
	}
}
