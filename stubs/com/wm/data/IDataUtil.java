// Stand-in for the host server's pipeline API: typed reads and writes through a cursor.
package com.wm.data;

import java.util.Arrays;
import java.util.Comparator;

public class IDataUtil {
	public static Object get(IDataCursor c, String key) {
		return c.first(key) ? c.getValue() : null;
	}

	/** Replaces the first entry with that key, else appends one. */
	public static void put(IDataCursor c, String key, Object value) {
		if (c.first(key)) {
			c.setValue(value);
		} else {
			while (c.next()) {
			}
			c.insertAfter(key, value);
		}
	}

	public static void remove(IDataCursor c, String key) {
		if (c.first(key)) {
			c.delete();
		}
	}

	public static String getString(IDataCursor c, String key) {
		return get(c, key, String.class);
	}

	public static String[] getStringArray(IDataCursor c, String key) {
		return get(c, key, String[].class);
	}

	public static IData getIData(IDataCursor c, String key) {
		return get(c, key, IData.class);
	}

	public static IData[] getIDataArray(IDataCursor c, String key) {
		return get(c, key, IData[].class);
	}

	public static Object[] getObjectArray(IDataCursor c, String key) {
		return get(c, key, Object[].class);
	}

	/** The value when it is of that type, else null. */
	private static <T> T get(IDataCursor c, String key, Class<T> type) {
		Object value = get(c, key);
		return type.isInstance(value) ? type.cast(value) : null;
	}

	public static int getInt(IDataCursor c, String key, int defaultValue) {
		Object value = get(c, key);
		if (value instanceof Integer) {
			return (Integer) value;
		}
		try {
			return value instanceof String ? Integer.parseInt(((String) value).trim()) : defaultValue;
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static boolean getBoolean(IDataCursor c, String key) {
		return getBoolean(c, key, false);
	}

	public static boolean getBoolean(IDataCursor c, String key, boolean defaultValue) {
		Object value = get(c, key);
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		String text = value instanceof String ? ((String) value).trim() : "";
		return text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false") ? Boolean.parseBoolean(text) : defaultValue;
	}

	/**
	 * A sorted copy, ordered by the text of each document's value for the key (missing first). The
	 * stand-in always compares text: compareType and pattern are not used.
	 */
	public static IData[] sortIDataArrayByKey(IData[] array, String key, int compareType, String pattern,
			boolean descending) {
		Comparator<IData> order = Comparator.comparing(d -> {
			Object value = get(d.getCursor(), key);
			return value == null ? null : value.toString();
		}, Comparator.nullsFirst(Comparator.<String>naturalOrder()));
		IData[] sorted = array.clone();
		Arrays.sort(sorted, descending ? order.reversed() : order);
		return sorted;
	}
}
