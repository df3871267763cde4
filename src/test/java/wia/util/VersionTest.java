/*
 * Checks dotted version comparison, which answers ">", "<" or "=", and the five boolean services
 * built on it, which answer under "matches".
 */
package wia.util;

import static org.junit.Assert.assertEquals;
import static wia.util.TestServer.get;
import static wia.util.TestServer.invoke;

import org.junit.Test;

public class VersionTest {
	/**
	 * Returns the comparison symbol.
	 */
	private static Object compare(String left, String right) throws Exception {
		return get(invoke("wia.util.version:compare", "left", left, "right", right), "result");
	}

	@Test
	public void compareNumbersTextAndMissingParts() throws Exception {
		// Parts compare as numbers, so 10 beats 9. Missing parts count as zero, and leading zeros
		// are ignored.
		assertEquals(">", compare("1.10", "1.9"));
		assertEquals("<", compare("1.9", "1.10"));
		assertEquals("=", compare("1.2", "1.2.0"));
		assertEquals("=", compare("01.2", "1.2"));
		// Non-numeric parts compare as text, so "b" beats "a".
		assertEquals(">", compare("1.2.b", "1.2.a"));
		// A null version equals "0".
		assertEquals("=", compare(null, "0"));
	}

	@Test
	public void theFiveBooleans() throws Exception {
		// The three arrays line up by index. "greater" holds each expected answer for 2.0.1
		// against 2, and "equal" holds each expected answer for 2.0 against 2.
		String[] services = { "isEqual", "isEqualOrGreater", "isGreater", "isLess", "isLessOrEqual" };
		Boolean[] greater = { false, true, true, false, false };
		Boolean[] equal = { true, true, false, false, true };
		for (int i = 0; i < services.length; i++) {
			String service = "wia.util.version:" + services[i];
			assertEquals(services[i], greater[i], get(invoke(service, "left", "2.0.1", "right", "2"), "matches"));
			assertEquals(services[i], equal[i], get(invoke(service, "left", "2.0", "right", "2"), "matches"));
			// With no versions at all, both sides compare equal.
			assertEquals(services[i], equal[i], get(invoke(service), "matches"));
		}
	}
}
