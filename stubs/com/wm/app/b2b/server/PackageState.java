// Stand-in for the host server's package state: the package's services in the namespace are its
// loaded ones; getNotLoaded() is filled by whoever sets the server up.
package com.wm.app.b2b.server;

import com.wm.app.b2b.server.ns.Namespace;
import com.wm.lang.ns.NSService;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;

public class PackageState {
	private final Package pkg;
	private final Hashtable<String, String> notLoaded = new Hashtable<>();

	PackageState(Package pkg) {
		this.pkg = pkg;
	}

	/** The full names of the package's services. */
	public Enumeration<String> getLoaded() {
		return Collections.enumeration(Namespace.getNodes().stream()
				.filter(n -> n instanceof NSService && n.getPackage() == pkg).map(n -> n.toString()).toList());
	}

	/** Service name to the reason it did not load. */
	public Hashtable<String, String> getNotLoaded() {
		return notLoaded;
	}
}
