/*
 * Tests the service helpers: cache statistics, a service's package, name checks, and setting the
 * HTTP response. The setup registers two cached services and one uncached service in WiaUtil, plus
 * "inner" in Callers to act as a caller. setResponse is checked both on a fresh response and after
 * another service has already set a Content-Type.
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
import com.wm.app.b2b.server.Service;
import com.wm.app.b2b.server.ServiceException;
import com.wm.app.b2b.server.ns.Namespace;
import com.wm.data.IData;
import com.wm.lang.ns.NSName;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class ServiceTest {
	@BeforeClass
	public static void server() {
		Package util = PackageManager.addPackage("WiaUtil", true);
		// The cached flag decides which services appear in the cache statistics.
		Namespace.add(new BaseService(NSName.create("wia.util.version:compare"), util, "java", true));
		Namespace.add(new BaseService(NSName.create("wia.util.sort:stringList"), util, "java", false));
		Namespace.add(new BaseService(NSName.create("wia.util.string:toStream"), util, "java", true));
		Namespace.add(new BaseService(NSName.create("wia.util.TestServer:inner"),
				PackageManager.addPackage("Callers", true), "java", false));
	}

	@Test
	public void getCacheStatsCountsEntriesAndHits() throws Exception {
		// Two different inputs give two cache entries, and repeating ("1", "2") counts one hit.
		// The uncached sort service is left out. The cached toStream, never invoked, reads 0 and 0
		// where the stub's statistics say "&nbsp;".
		invoke("wia.util.version:compare", "left", "1", "right", "2");
		assertEquals("<", get(invoke("wia.util.version:compare", "left", "1", "right", "2"), "result"));
		invoke("wia.util.version:compare", "left", "3", "right", "2");
		invoke("wia.util.sort:stringList", "strings", new String[] { "b", "a" });
		assertEquals("[{serviceName=wia.util.version:compare, entryCount=2, hitCount=1},"
				+ " {serviceName=wia.util.string:toStream, entryCount=0, hitCount=0}]",
				Arrays.toString((IData[]) get(invoke("wia.util.service:getCacheStats"), "CachedSvcStats")));
	}

	@Test
	public void getPackageNameOfAServiceOrOfTheCaller() throws Exception {
		// A named service gives its package, and an unknown name gives null.
		assertEquals("WiaUtil", get(invoke("wia.util.service:getPackageName", "service", "wia.util.sort:stringList"),
				"package"));
		assertNull(get(invoke("wia.util.service:getPackageName", "service", "no.such:service"), "package"));
		// With no name, the package of the calling service is used, here Callers through "inner".
		// With no caller at all, the service throws.
		assertEquals("Callers", get(invoke("wia.util.TestServer:inner", "$service", "wia.util.service:getPackageName"),
				"package"));
		assertThrows(ServiceException.class, () -> invoke("wia.util.service:getPackageName"));
	}

	@Test
	public void isValidName() throws Exception {
		assertEquals(true, get(invoke("wia.util.service:isValidName", "serviceName", "wia.util.sort:stringList"),
				"isValid"));
		assertEquals(false, get(invoke("wia.util.service:isValidName", "serviceName", "wia.util.sort:nothing"),
				"isValid"));
		// With no service name, "isValid" stays null rather than false.
		assertNull(get(invoke("wia.util.service:isValidName"), "isValid"));
	}

	@Test
	public void setResponseWithFieldsAndContentType() throws Exception {
		// Holds one valid field, one with an empty name and one with no value. Only "X-Id" is
		// expected in the header, so the last two are dropped.
		IData[] fields = { doc("name", "X-Id", "value", "7"), doc("name", "", "value", "skipped"),
				doc("name", "X-None") };
		// The content type is trimmed, and a charset parameter is added from the encoding.
		invoke("wia.util.service:setResponse", "body", "hello".getBytes(), "contentType", " text/plain ",
				"encoding", "UTF-8", "fields", fields);
		assertEquals("content-type: text/plain; charset=UTF-8\nX-Id: 7\n", Service.getHttpResponseHeader().toString());
		assertArrayEquals("hello".getBytes(), Service.getResponse());
		// An encoding with no content type, and no Content-Type already set, sets no content-type.
		invoke("wia.util.service:setResponse", "encoding", "UTF-8");
		assertNull(Service.getHttpResponseHeader().getFieldValue("content-type"));
	}

	/** A service that answers XML in ISO-8859-1, then sets the response as the pipeline says. */
	public static void respondAfterXmlHeader(IData pipeline) throws ServiceException {
		// Sets an XML type with charset ISO-8859-1 before delegating, so setResponse finds a
		// Content-Type already present.
		Service.getHttpResponseHeader().setField("Content-Type", "text/xml; charset=ISO-8859-1");
		Service.doInvoke("wia.util.service", "setResponse", pipeline);
	}

	@Test
	public void setResponseKeepsTheCurrentTypeOrCharset() throws Exception {
		// An empty content type keeps "text/xml" and only swaps the charset for the encoding.
		// Without a body, the response is empty bytes.
		invoke("wia.util.ServiceTest:respondAfterXmlHeader", "contentType", "", "encoding", "UTF-8");
		assertEquals("text/xml; charset=UTF-8", Service.getHttpResponseHeader().getFieldValue("content-type"));
		assertArrayEquals(new byte[0], Service.getResponse());
		// A new type with no encoding keeps the charset that was already set, ISO-8859-1.
		invoke("wia.util.ServiceTest:respondAfterXmlHeader", "contentType", "application/xml");
		assertEquals("application/xml; charset=ISO-8859-1",
				Service.getHttpResponseHeader().getFieldValue("Content-Type"));
	}
}
