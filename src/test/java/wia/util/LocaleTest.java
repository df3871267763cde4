/*
 * Checks that the locale service builds a Locale from a language and country, or from a language,
 * country and variant, and returns it under "locale".
 */
package wia.util;

import static org.junit.Assert.assertEquals;
import static wia.util.TestServer.get;
import static wia.util.TestServer.invoke;

import java.util.Locale;

import org.junit.Test;

public class LocaleTest {
	@Test
	public void getNewLocale() throws Exception {
		assertEquals(new Locale("de", "CH"),
				get(invoke("wia.util.locale:getNewLocale", "language", "de", "country", "CH"), "locale"));
		// Giving a variant as well must yield a Locale with that variant; it equals only a Locale
		// built from the same three parts.
		assertEquals(new Locale("no", "NO", "NY"), get(invoke("wia.util.locale:getNewLocale", "language", "no",
				"country", "NO", "variant", "NY"), "locale"));
	}
}
