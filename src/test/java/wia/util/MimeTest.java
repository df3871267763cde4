/*
 * Tests two multipart helpers. One finds the multipart separator in a MIME document's headers. The
 * other strips the closing separator marker from the end of the content stream.
 */
package wia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static wia.util.TestServer.doc;
import static wia.util.TestServer.get;
import static wia.util.TestServer.invoke;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;

public class MimeTest {
	@Test
	public void getMultipartSeparator() throws Exception {
		// The headers hold a multipart Content-Type and a "--b1" entry, and the service must
		// answer "--b1".
		Object mimeData = doc("headers", doc("Content-Type", "multipart/mixed", "--b1", "--b1"));
		assertEquals("--b1", get(invoke("wia.util.mime:getMultipartSeparator", "mimeData", mimeData),
				"multipartSeparator"));
		// Headers with no multipart type give no separator, so the output key reads null.
		assertNull(get(invoke("wia.util.mime:getMultipartSeparator", "mimeData", doc("headers", doc("a", "b"))),
				"multipartSeparator"));
	}

	/**
	 * Wraps the text in a byte stream, cleans it with separator "--b", and reads the cleaned
	 * stream back as a string.
	 */
	private static String cleanup(String content) throws Exception {
		InputStream out = (InputStream) get(invoke("wia.util.mime:multipartContentCleanup",
				"content", new ByteArrayInputStream(content.getBytes()), "multipartSeparator", "--b"), "content");
		return new String(out.readAllBytes());
	}

	@Test
	public void multipartContentCleanup() throws Exception {
		// The closing marker "--b--" is removed whether or not a CRLF follows it, and the CRLF
		// before it stays. A marker of another separator, or no marker at all, leaves the text
		// unchanged.
		assertEquals("part\r\n", cleanup("part\r\n--b--\r\n"));
		assertEquals("part\r\n", cleanup("part\r\n--b--"));
		assertEquals("part\r\n--c--\r\n", cleanup("part\r\n--c--\r\n"));
		assertEquals("no marker here", cleanup("no marker here"));
	}
}
