/*
 * Tests the object helpers: comparing two Comparable values, converting any object to its string,
 * and choosing a default when a value is null.
 */
package wia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static wia.util.TestServer.get;
import static wia.util.TestServer.invoke;

import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;

import java.util.ArrayList;

import org.junit.Test;

public class ObjTest {
	@Test
	public void compare() throws Exception {
		// The output keeps both inputs and adds only the flag that holds. Here "greater" is added,
		// while "smaller" and "equal" stay absent.
		assertEquals("{left=2, right=1, greater=true}", invoke("wia.util.obj:compare", "left", 2, "right", 1).toString());
		assertEquals(true, get(invoke("wia.util.obj:compare", "left", "a", "right", "b"), "smaller"));
		assertEquals(true, get(invoke("wia.util.obj:compare", "left", 1L, "right", 1L), "equal"));
	}

	@Test
	public void compareNeedsTwoComparables() {
		// Leaving out "right" fails.
		assertThrows(ServiceException.class, () -> invoke("wia.util.obj:compare", "left", 1));
		// A right value that is not Comparable throws. The message carries the
		// ClassCastException's class name in front of its text.
		assertEquals("java.lang.ClassCastException: Objects are not comparable.", assertThrows(ServiceException.class,
				() -> invoke("wia.util.obj:compare", "left", 1, "right", new Object())).getMessage());
	}

	@Test
	public void convertToString() throws Exception {
		assertEquals("42", get(invoke("wia.util.obj:convertToString", "inputObject", 42), "stringValue"));
		assertEquals("text", get(invoke("wia.util.obj:convertToString", "inputObject", "text"), "stringValue"));
		// With no input object, the string output is null.
		assertNull(get(invoke("wia.util.obj:convertToString"), "stringValue"));
	}

	@Test
	public void nullValue() throws Exception {
		// A non-null source is returned as it is, and valueOnNull is ignored.
		assertEquals("set", get(invoke("wia.util.obj:nullValue", "source", "set", "valueOnNull", "7"), "result"));
		// With no source, valueOnNull is turned into the named class: "12" with Integer gives the
		// number 12, while with ArrayList the test expects an empty list whatever the text.
		assertEquals(12, get(invoke("wia.util.obj:nullValue", "className", "java.lang.Integer", "valueOnNull", "12"),
				"result"));
		assertEquals(new ArrayList<>(), get(invoke("wia.util.obj:nullValue", "className", "java.util.ArrayList",
				"valueOnNull", "x"), "result"));
		// A class name with no valueOnNull gives a null result.
		IData none = invoke("wia.util.obj:nullValue", "className", "java.lang.Integer");
		assertNull(get(none, "result"));
		// valueOnNull with no class name throws.
		assertThrows(ServiceException.class, () -> invoke("wia.util.obj:nullValue", "valueOnNull", "12"));
	}
}
