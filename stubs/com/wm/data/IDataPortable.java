// Stand-in for the host server's pipeline API: an object that gives its data as an IData.
package com.wm.data;

public interface IDataPortable {
	IData getAsData();
}
