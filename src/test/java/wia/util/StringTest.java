/*
 * Checks that a string survives a round trip through toStream and fromStream, including non-ASCII
 * text and a long stream. It also tests regular-expression matching against a whole value.
 */
package wia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static wia.util.TestServer.get;
import static wia.util.TestServer.invoke;

import com.wm.app.b2b.server.ServiceException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;

public class StringTest {
	@Test
	public void toStreamAndFromStream() throws Exception {
		InputStream stream = (InputStream) get(invoke("wia.util.string:toStream", "string", "line 1\nline 2"), "stream");
		assertEquals("line 1\nline 2", get(invoke("wia.util.string:fromStream", "stream", stream), "string"));
		// The euro sign and "ü" survive the round trip, so both services must use the same
		// charset.
		stream = (InputStream) get(invoke("wia.util.string:toStream", "string", "\u20ac \u00fc"), "stream");
		assertEquals("\u20ac \u00fc", get(invoke("wia.util.string:fromStream", "stream", stream), "string"));
		// A stream of 20,000 bytes must come back in full, not just its first part.
		byte[] large = new byte[20_000];
		java.util.Arrays.fill(large, (byte) 'x');
		assertEquals(new String(large), get(invoke("wia.util.string:fromStream", "stream",
				new ByteArrayInputStream(large)), "string"));
		// A missing input gives a null output in both directions.
		assertNull(get(invoke("wia.util.string:toStream"), "stream"));
		assertNull(get(invoke("wia.util.string:fromStream"), "string"));
	}

	@Test
	public void matchRegexp() throws Exception {
		assertEquals(true, get(invoke("wia.util.string:matchRegexp", "value", "abc123", "regexp", "^[a-z]+[0-9]+$"),
				"isMatched"));
		assertEquals(false, get(invoke("wia.util.string:matchRegexp", "value", "abc", "regexp", "^[0-9]+$"),
				"isMatched"));
		// With no pattern given, any value counts as a match.
		assertEquals(true, get(invoke("wia.util.string:matchRegexp", "value", "anything"), "isMatched"));
		// An invalid pattern such as "a(b" makes the service throw.
		assertThrows(ServiceException.class, () -> invoke("wia.util.string:matchRegexp", "value", "a", "regexp", "a(b"));
	}
}
