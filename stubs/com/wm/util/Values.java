// Stand-in for the host server's pipeline document: the one IData implementation of the stand-in.
package com.wm.util;

import com.wm.data.IData;
import com.wm.data.IDataCursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Values implements IData {
	private final List<String> keys = new ArrayList<>();
	private final List<Object> values = new ArrayList<>();

	/** The value of the first entry with that key, or null. */
	public Object get(String key) {
		int i = keys.indexOf(key);
		return i < 0 ? null : values.get(i);
	}

	public IDataCursor getCursor() {
		return new Cursor();
	}

	/** One entry a key, arrays shown element by element: readable, and equal for equal contents. */
	public String toString() {
		StringBuilder text = new StringBuilder("{");
		for (int i = 0; i < keys.size(); i++) {
			Object value = values.get(i);
			text.append(i > 0 ? ", " : "").append(keys.get(i)).append('=')
					.append(value instanceof Object[] ? Arrays.deepToString((Object[]) value) : value);
		}
		return text.append('}').toString();
	}

	private class Cursor implements IDataCursor {
		private int position = -1;

		public boolean first(String key) {
			int i = keys.indexOf(key);
			if (i >= 0) {
				position = i;
			}
			return i >= 0;
		}

		public boolean next() {
			if (position + 1 >= keys.size()) {
				return false;
			}
			position++;
			return true;
		}

		public String getKey() {
			return position < 0 ? null : keys.get(position);
		}

		public Object getValue() {
			return position < 0 ? null : values.get(position);
		}

		public void setValue(Object value) {
			values.set(position, value);
		}

		public boolean delete() {
			keys.remove(position);
			values.remove(position--);
			return true;
		}

		public void insertAfter(String key, Object value) {
			keys.add(++position, key);
			values.add(position, value);
		}

		public void destroy() {
		}
	}
}
