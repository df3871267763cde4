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

	/** The folder part, before the last ':' ("" when there is none). */
	public String getInterfaceName() {
		return fullName.substring(0, Math.max(fullName.lastIndexOf(':'), 0));
	}

	/** The part after the last ':'. */
	public String getNodeName() {
		return fullName.substring(fullName.lastIndexOf(':') + 1);
	}

	public String toString() {
		return fullName;
	}
}
