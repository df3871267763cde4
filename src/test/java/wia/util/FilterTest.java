/*
 * Checks the filter services, which keep the names matching a regular expression. documentTypeList
 * works over the documents' "name" fields; packageList works over a String list or, failing that,
 * over package documents.
 */
package wia.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static wia.util.TestServer.doc;
import static wia.util.TestServer.get;
import static wia.util.TestServer.invoke;

import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;

import org.junit.Test;

public class FilterTest {
	/**
	 * The empty document has no name, and no result below includes an entry for it.
	 */
	private static final IData[] NAMED = { doc("name", "WiaUtil"), doc(), doc("name", "WmPublic"),
			doc("name", "WiaDemo") };

	@Test
	public void documentTypeList() throws Exception {
		assertArrayEquals(new String[] { "WiaUtil", "WiaDemo" },
				(String[]) get(invoke("wia.util.filter:documentTypeList", "DocTypes", NAMED, "filter", "^Wia"),
						"documentTypexList"));
		// Without a filter, every named entry is kept, in input order.
		assertArrayEquals(new String[] { "WiaUtil", "WmPublic", "WiaDemo" },
				(String[]) get(invoke("wia.util.filter:documentTypeList", "DocTypes", NAMED), "documentTypexList"));
		// No DocTypes gives a null list.
		assertNull(get(invoke("wia.util.filter:documentTypeList", "filter", "x"), "documentTypexList"));
	}

	@Test
	public void packageListTakesStringsFirstThenDocuments() throws Exception {
		// When packageList is given, it is filtered and the documents in "packages" are ignored.
		assertArrayEquals(new String[] { "WmPublic" }, (String[]) get(invoke("wia.util.filter:packageList",
				"packageList", new String[] { "WmPublic", "WiaUtil" }, "packages", NAMED, "filter", "^Wm"),
				"packageList"));
		// The pattern is unanchored, so "Wia" matches anywhere in a name.
		assertArrayEquals(new String[] { "WiaUtil", "WiaDemo" }, (String[]) get(
				invoke("wia.util.filter:packageList", "packages", NAMED, "filter", "Wia"), "packageList"));
	}

	@Test
	public void badPatternIsAnError() {
		// A malformed pattern fails as a ServiceException in both services.
		assertThrows(ServiceException.class,
				() -> invoke("wia.util.filter:packageList", "packageList", new String[] { "a" }, "filter", "a(b"));
		assertThrows(ServiceException.class,
				() -> invoke("wia.util.filter:documentTypeList", "DocTypes", NAMED, "filter", "[a"));
	}
}
