// Stand-in for the host server's name type, as the service statistics carry it.
package com.wm.util;

public class Name {
	private final String name;

	public Name(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
