// Stand-in for the host server's namespace name: "folder.sub:node", or a folder's "folder.sub".
package com.wm.lang.ns;

public class NSName {
	private final String fullName;

	private NSName(String fullName) {
		this.fullName = fullName;
	}

	public static NSName create(String fullName) {
		return new NSName(fullName);
	}

	public String getFullName() {
		return fullName;
	}

	public String toString() {
		return fullName;
	}
}
