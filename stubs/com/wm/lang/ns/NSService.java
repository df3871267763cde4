// Stand-in for the host server's service node.
package com.wm.lang.ns;

import com.wm.app.b2b.server.Package;

public class NSService extends NSNode {
	public NSService(NSName name, Package pkg) {
		super(name, "service", pkg, null);
	}
}
