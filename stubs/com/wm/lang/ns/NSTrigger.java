// Stand-in for the host server's trigger node; its entries hold "trigger" {conditions: [...]}.
package com.wm.lang.ns;

import com.wm.app.b2b.server.Package;
import com.wm.data.IData;

public class NSTrigger extends NSNode {
	public NSTrigger(NSName name, Package pkg, IData entries) {
		super(name, "webMethods/trigger", pkg, entries);
	}
}
