/*
 * Checks the stateful item services. create returns an object under "stringOfItems", and each
 * later call puts that same object back into the pipeline, so a change made by one call is seen by
 * the next within a test. The @Before method rebuilds it from "a=1,b=2" so every test starts from
 * the same two items.
 */
package wia.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static wia.util.TestServer.doc;
import static wia.util.TestServer.get;
import static wia.util.TestServer.invoke;

import com.wm.app.b2b.server.Service;
import com.wm.data.IData;

import org.junit.Before;
import org.junit.Test;

public class ItemsInstanceTest {
	private Object items;

	@Before
	public void create() throws Exception {
		items = get(invoke("wia.util.items.instance:create", "source", "a=1,b=2"), "stringOfItems");
	}

	private IData call(String service, Object... keyValues) throws Exception {
		IData in = doc(keyValues);
		in.getCursor().insertAfter("stringOfItems", items);
		return Service.doInvoke("wia.util.items.instance", service, in);
	}

	private Object string() throws Exception {
		return get(call("convertToString"), "result");
	}

	@Test
	public void createAddAndConvert() throws Exception {
		assertEquals("a=1,b=2", string());
		call("addItem", "key", "c", "value", "3");
		// An existing key keeps its place and takes the new value.
		call("addItem", "key", "a", "value", "9");
		// A blank key adds a keyless item, written as a bare "d".
		call("addItem", "key", " ", "value", "d");
		assertEquals("a=9,b=2,c=3,d", string());
		IData out = call("convertToArray");
		// The keyless item's key comes back as "".
		assertArrayEquals(new String[] { "a", "b", "c", "" }, (String[]) get(out, "keys"));
		assertArrayEquals(new String[] { "9", "2", "3", "d" }, (String[]) get(out, "values"));
		assertEquals("", get(invoke("wia.util.items.instance:create"), "stringOfItems").toString());
	}

	@Test
	public void getItemByKeyOrIndex() throws Exception {
		// Given a key, the index is ignored and the key's position, 1, is returned.
		IData out = call("getItem", "key", "b", "index", 0);
		assertEquals("2", get(out, "value"));
		assertEquals(1, get(out, "index"));
		out = call("getItem", "index", 0);
		assertEquals("a", get(out, "key"));
		assertEquals("1", get(out, "value"));
		// An index out of range gives a null value and index -1.
		out = call("getItem", "index", 5);
		assertNull(get(out, "value"));
		assertEquals(-1, get(out, "index"));
		assertEquals(-1, get(call("getItem", "key", "zz"), "index"));
	}

	@Test
	public void removeItemByKeyOrIndexAndRemoveAll() throws Exception {
		call("addItem", "value", "c");
		call("removeItem", "key", "a");
		assertEquals("b=2,c", string());
		// After "a" is gone, index 1 is "c".
		call("removeItem", "index", 1);
		assertEquals("b=2", string());
		call("removeAll");
		assertEquals("", string());
	}

	@Test
	public void reconfigureThenConvert() throws Exception {
		// The separator "; " is written as given, and keeping the last separator adds a trailing
		// "; ".
		call("reconfigure", "config", doc("separator", "; ", "keyValueSeparator", ":",
				"isDropLastSeparator", false));
		assertEquals("a:1; b:2; ", string());
	}
}
