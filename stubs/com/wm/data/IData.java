// Stand-in for the host server's pipeline API: an ordered list of key/value pairs.
package com.wm.data;

public interface IData {
	IDataCursor getCursor();
}
