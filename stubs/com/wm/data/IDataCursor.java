// Stand-in for the host server's pipeline API: a position in an IData, on no entry when new.
package com.wm.data;

public interface IDataCursor {
	/** Moves onto the first entry with that key. */
	boolean first(String key);

	boolean next();

	String getKey();

	Object getValue();

	/** Used by IDataUtil.put to replace the current entry's value. */
	void setValue(Object value);

	/** Used by IDataUtil.remove: deletes the current entry, the cursor then stands before the next one. */
	boolean delete();

	/** Inserts after the current entry (at the front when on none) and moves onto it. */
	void insertAfter(String key, Object value);

	void destroy();
}
