// Stand-in for the host server's HTTP response header: fields by name, case-insensitive.
package com.wm.net;

import java.util.Map;
import java.util.TreeMap;

public class HttpHeader {
	private final Map<String, String> fields = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	/** The field's value, or null when unset. */
	public String getFieldValue(String name) {
		return fields.get(name);
	}

	public void setField(String name, String value) {
		fields.put(name, value);
	}

	/** One "name: value" line a field. */
	public String toString() {
		StringBuilder text = new StringBuilder();
		fields.forEach((name, value) -> text.append(name).append(": ").append(value).append('\n'));
		return text.toString();
	}
}
