/*
 * Checks the stateless item services. They join parallel keys and values arrays into one string,
 * split a string back into those arrays, and report the default settings; an optional config
 * document shapes each of them.
 */
package wia.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static wia.util.TestServer.doc;
import static wia.util.TestServer.get;
import static wia.util.TestServer.invoke;

import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;

import org.junit.Test;

public class ItemsDirectTest {
	private static Object join(Object... keyValues) throws Exception {
		return get(invoke("wia.util.items.direct:convertToString", keyValues), "result");
	}

	@Test
	public void convertToStringWithAndWithoutKeys() throws Exception {
		assertEquals("a,b", join("values", new String[] { "a", "b" }));
		// A blank key counts as none, so "b" is written without "=".
		assertEquals("k=a,b", join("values", new String[] { "a", "b" }, "keys", new String[] { "k", " " }));
		// No values give a null result rather than an empty string.
		assertNull(join("values", new String[0]));
		// Fewer keys than values is an error.
		assertThrows(ServiceException.class,
				() -> join("values", new String[] { "a", "b" }, "keys", new String[] { "k" }));
	}

	@Test
	public void convertToStringSettings() throws Exception {
		IData config = doc("separator", ";", "keyValueSeparator", ":", "isDropLastSeparator", false,
				"valueDelimiters", doc("start", "[", "end", "]"));
		// Trace: "k" gets ":" and "[a]", the null key gives a bare "[b]", and with
		// isDropLastSeparator false a ";" follows the last item too.
		assertEquals("k:[a];[b];", join("values", new String[] { "a", "b" }, "keys", new String[] { "k", null },
				"config", config));
		String[] twice = { "k", "k" };
		// Duplicate keys are checked by default, so the second "k" replaces the first value.
		assertEquals("k=2", join("values", new String[] { "1", "2" }, "keys", twice));
		assertEquals("k=1,k=2", join("values", new String[] { "1", "2" }, "keys", twice,
				"config", doc("checkDuplicateKeys", false)));
	}

	@Test
	public void parseIntoKeysAndValues() throws Exception {
		// Keys and values are trimmed, a keyless item gets "" as its key, and the empty tail after
		// the last comma yields no item.
		IData out = invoke("wia.util.items.direct:parse", "source", " a = 1 ,b,c=3,");
		assertArrayEquals(new String[] { "a", "", "c" }, (String[]) get(out, "keys"));
		assertArrayEquals(new String[] { "1", "b", "3" }, (String[]) get(out, "values"));
		out = invoke("wia.util.items.direct:parse", "source", "x,y");
		// With no key anywhere, no keys array is returned.
		assertNull(get(out, "keys"));
		assertArrayEquals(new String[] { "x", "y" }, (String[]) get(out, "values"));
		// An empty separator never matches, so the whole source is one value.
		out = invoke("wia.util.items.direct:parse", "source", "x,y", "config", doc("separator", ""));
		assertArrayEquals(new String[] { "x,y" }, (String[]) get(out, "values"));
	}

	@Test
	public void parseDelimitedValuesLiterally() throws Exception {
		// With only a start delimiter, "'" also ends a value. Between the quotes the comma, "="
		// and trailing space are kept, and " 'd'" is trimmed before unwrapping.
		IData out = invoke("wia.util.items.direct:parse", "source", "k='a,b=c ', 'd'",
				"config", doc("valueDelimiters", doc("start", "'")));
		assertArrayEquals(new String[] { "k", "" }, (String[]) get(out, "keys"));
		assertArrayEquals(new String[] { "a,b=c ", "d" }, (String[]) get(out, "values"));
	}

	@Test
	public void getPropertyDefaults() throws Exception {
		IData defaults = (IData) get(invoke("wia.util.items.direct:getPropertyDefaults"), "default");
		assertEquals(",", get(defaults, "separator"));
		assertEquals("=", get(defaults, "keyValueSeparator"));
		assertEquals(true, get(defaults, "isDropLastSeparator"));
		assertEquals(true, get(defaults, "checkDuplicateKeys"));
		assertEquals("{start=null, end=null}", get(defaults, "valueDelimiters").toString());
	}
}
