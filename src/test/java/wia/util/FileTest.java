/*
 * Checks the file close service. It closes the stream passed as $filestream, and an exception from
 * closing is added to "message" instead of being thrown.
 */
package wia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static wia.util.TestServer.get;
import static wia.util.TestServer.invoke;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class FileTest {
	@Test
	public void closeClosesTheStream() throws Exception {
		Path path = Files.createTempFile("close", ".txt");
		FileInputStream stream = new FileInputStream(path.toFile());
		invoke("wia.util.file:close", "$filestream", stream);
		// Reading a closed FileInputStream throws, which shows the service did close it.
		assertThrows(IOException.class, stream::read);
		Files.delete(path);
	}

	@Test
	public void closeErrorsAreAddedToMessage() throws Exception {
		// The exception's text is appended to the earlier message after a line break.
		InputStream failing = new ByteArrayInputStream(new byte[0]) {
			public void close() throws IOException {
				throw new IOException();
			}
		};
		assertEquals("earlier\njava.io.IOException",
				get(invoke("wia.util.file:close", "$filestream", failing, "message", "earlier"), "message"));
	}
}
