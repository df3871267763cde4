/*
 * Checks two DSP helper services. One reduces a checkbox value to "true" or "false"; the other
 * clears named parameters or wraps them in arrays, together with their List companions.
 */
package wia.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static wia.util.TestServer.get;
import static wia.util.TestServer.invoke;

import com.wm.data.IData;

import org.junit.Test;

public class DspTest {
	@Test
	public void checkboxBooleanValue() throws Exception {
		// Only "ON" and "true" give "true" here; "yes" and an absent value give "false".
		assertEquals("true", get(invoke("wia.util.dsp:checkboxBooleanValue", "value", "ON"), "value"));
		assertEquals("true", get(invoke("wia.util.dsp:checkboxBooleanValue", "value", "true"), "value"));
		assertEquals("false", get(invoke("wia.util.dsp:checkboxBooleanValue", "value", "yes"), "value"));
		assertEquals("false", get(invoke("wia.util.dsp:checkboxBooleanValue"), "value"));
	}

	@Test
	public void clearOptionalParams() throws Exception {
		// The blank "a" is cleared along with "aList", while "b" with text and "c" holding a
		// non-String are kept as they are.
		IData out = invoke("wia.util.dsp:clearOptionalParams", "paramNames", new String[] { "a", "b", "c" },
				"a", " ", "aList", new String[] { "x" }, "b", "kept", "bList", new String[] { "y" }, "c", 3);
		assertNull(get(out, "a"));
		assertNull(get(out, "aList"));
		assertEquals("kept", get(out, "b"));
		assertArrayEquals(new String[] { "y" }, (String[]) get(out, "bList"));
		assertEquals(3, get(out, "c"));
	}

	@Test
	public void confirmArrayParams() throws Exception {
		// A lone String becomes a one-element array, "b" takes the fuller "bList", an existing
		// array is kept, and the blank name " " causes no error.
		IData out = invoke("wia.util.dsp:confirmArrayParams", "paramNames", new String[] { "a", "b", "c", " " },
				"a", "one", "b", "first", "bList", new String[] { "first", "second" }, "c", new String[] { "z" });
		assertArrayEquals(new String[] { "one" }, (String[]) get(out, "a"));
		assertArrayEquals(new String[] { "first", "second" }, (String[]) get(out, "b"));
		assertArrayEquals(new String[] { "z" }, (String[]) get(out, "c"));
	}
}
