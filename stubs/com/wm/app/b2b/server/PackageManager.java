// Stand-in for the host server's packages, held in memory.
package com.wm.app.b2b.server;

import java.util.LinkedHashMap;
import java.util.Map;

public class PackageManager {
	static final Map<String, Package> packages = new LinkedHashMap<>();

	/** The package, or null when unknown. */
	public static Package getPackage(String name) {
		return packages.get(name);
	}

	/** Setup: adds a package, enabled or disabled, and returns it. */
	public static Package addPackage(String name, boolean enabled) {
		Package pkg = new Package(name, enabled);
		packages.put(name, pkg);
		return pkg;
	}
}
