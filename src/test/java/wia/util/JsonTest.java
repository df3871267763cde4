/*
 * Checks the JSON that fromIData builds for each kind of value, and the defaults for its name and
 * document inputs.
 */
package wia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static wia.util.TestServer.doc;
import static wia.util.TestServer.get;
import static wia.util.TestServer.invoke;

import com.wm.data.IData;

import java.util.Locale;

import org.junit.Test;

public class JsonTest {
	@Test
	public void fromIData() throws Exception {
		IData document = doc("text", "say \"hi\"\n<a>", "count", 3, "ok", true, "none", null,
				"inner", doc("list", new Object[] { "x", 1.5, doc("y", false) }), "locale", Locale.UK);
		// Quotes and the newline are escaped but "<a>" is not, null is kept, and the Locale is
		// written as its text, "en_GB".
		assertEquals("{\"order\":{\"text\":\"say \\\"hi\\\"\\n<a>\",\"count\":3,\"ok\":true,\"none\":null,"
				+ "\"inner\":{\"list\":[\"x\",1.5,{\"y\":false}]},\"locale\":\"en_GB\"}}",
				get(invoke("wia.util.json:fromIData", "Document", document, "name", "order"), "json"));
	}

	@Test
	public void fromIDataDefaultsTheName() throws Exception {
		// Without a name, the wrapper key is "Document".
		assertEquals("{\"Document\":{}}", get(invoke("wia.util.json:fromIData", "Document", doc()), "json"));
		// Without a Document there is no json.
		assertNull(get(invoke("wia.util.json:fromIData", "name", "x"), "json"));
	}
}
