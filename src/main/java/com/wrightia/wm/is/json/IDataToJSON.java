/*
 * Turns a webMethods IData document into JSON text, wrapped in a one-member object under the given
 * name. The constructor builds the tree once through the recursive toJSON, which walks documents
 * with a cursor and arrays element by element. getEncoded renders that tree each time it is
 * called.
 */
package com.wrightia.wm.is.json;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.wm.data.IData;
import com.wm.data.IDataCursor;

/**
 * The JSON of a named document: {"name":{...}}, keys in pipeline order. Documents become objects,
 * arrays arrays, numbers and booleans literals, null null, and anything else its toString() text.
 */
public class IDataToJSON {
	private final JsonObject	json = new JsonObject();

	public IDataToJSON (IData document, String name) {
		json.add (name, toJSON (document));
	}

	public String	getEncoded () {
		// HTML escaping is off, so "<a>" stays as written, and serializeNulls keeps members
		// holding JsonNull, which Gson would otherwise leave out.
		return new GsonBuilder().disableHtmlEscaping().serializeNulls().create().toJson (json);
	}

	private static JsonElement	toJSON (Object value) {
		if ( value == null ) {
			return JsonNull.INSTANCE;
		}
		if ( value instanceof IData ) {
			JsonObject	object = new JsonObject();
			IDataCursor	cursor = ((IData) value).getCursor();

			while ( cursor.next() ) {
				object.add (cursor.getKey(), toJSON (cursor.getValue()));
			}
			cursor.destroy();
			return object;
		}
		if ( value instanceof Object[] ) {
			JsonArray	array = new JsonArray();

			for ( Object item : (Object[]) value ) {
				array.add (toJSON (item));
			}
			return array;
		}
		if ( value instanceof Number ) {
			return new JsonPrimitive ((Number) value);
		}
		if ( value instanceof Boolean ) {
			return new JsonPrimitive ((Boolean) value);
		}
		// Any other type falls through to its text; for example, Locale.UK becomes "en_GB".
		return new JsonPrimitive (value.toString());
	}
}
