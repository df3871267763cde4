// Stand-in for the host server's pipeline API.
package com.wm.data;

import com.wm.util.Values;

public class IDataFactory {
	public static IData create() {
		return new Values();
	}
}
