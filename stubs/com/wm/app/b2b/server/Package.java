// Stand-in for the host server's package.
package com.wm.app.b2b.server;

public class Package {
	private final String name;
	final boolean enabled;
	private final PackageState state = new PackageState(this);

	Package(String name, boolean enabled) {
		this.name = name;
		this.enabled = enabled;
	}

	public String getName() {
		return name;
	}

	public PackageState getState() {
		return state;
	}
}
