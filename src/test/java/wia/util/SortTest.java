/*
 * Checks that documents are sorted by a key, ascending or descending, with documents missing the
 * key counted as smallest. It also checks that strings are sorted in natural or reversed order.
 */
package wia.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static wia.util.TestServer.doc;
import static wia.util.TestServer.get;
import static wia.util.TestServer.invoke;

import com.wm.data.IData;

import java.util.Arrays;

import org.junit.Test;

public class SortTest {
	/**
	 * The empty document has no "n", which shows where a missing key sorts.
	 */
	private static final IData[] DOCUMENTS = { doc("n", "b"), doc("n", "c"), doc(), doc("n", "a") };

	private static String sorted(IData config) throws Exception {
		return Arrays.toString((IData[]) get(invoke("wia.util.sort:documentList", "documents", DOCUMENTS,
				"config", config), "documents"));
	}

	@Test
	public void documentList() throws Exception {
		// The missing key sorts first when ascending and last when descending. With "isAscending"
		// absent, the order is ascending.
		assertEquals("[{}, {n=a}, {n=b}, {n=c}]", sorted(doc("key", "n", "isAscending", true)));
		assertEquals("[{n=c}, {n=b}, {n=a}, {}]", sorted(doc("key", "n", "isAscending", false)));
		assertEquals("[{}, {n=a}, {n=b}, {n=c}]", sorted(doc("key", "n")));
		// With no config, the very same array comes back.
		assertSame(DOCUMENTS, get(invoke("wia.util.sort:documentList", "documents", DOCUMENTS), "documents"));
	}

	@Test
	public void stringList() throws Exception {
		assertArrayEquals(new String[] { "a", "b", "c" }, (String[]) get(invoke("wia.util.sort:stringList",
				"strings", new String[] { "b", "c", "a" }), "strings"));
		// "reversed" is given as the string "true", and the order is then descending.
		assertArrayEquals(new String[] { "c", "b", "a" }, (String[]) get(invoke("wia.util.sort:stringList",
				"strings", new String[] { "b", "c", "a" }, "reversed", "true"), "strings"));
	}
}
