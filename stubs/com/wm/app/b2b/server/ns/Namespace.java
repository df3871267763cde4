// Stand-in for the host server's namespace: its nodes by full name, held in memory.
package com.wm.app.b2b.server.ns;

import com.wm.app.b2b.server.BaseService;
import com.wm.lang.ns.NSName;
import com.wm.lang.ns.NSNode;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class Namespace {
	private static final Map<String, NSNode> nodes = new LinkedHashMap<>();

	/** Setup: adds a service, document type or trigger; folders follow from the names. */
	public static void add(NSNode node) {
		nodes.put(node.getNSName().getFullName(), node);
	}

	/** The service of that name, or null when there is none. */
	public static BaseService getService(NSName name) {
		NSNode node = getNode(name.getFullName());
		return node instanceof BaseService ? (BaseService) node : null;
	}

	public static NSNode getNode(String fullName) {
		return nodes.get(fullName);
	}

	public static Collection<NSNode> getNodes() {
		return nodes.values();
	}
}
