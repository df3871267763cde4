// Stand-in for the host server's package list and error log.
package com.wm.app.b2b.server;

public class ServerAPI {
	public static String[] getPackages() {
		return PackageManager.packages.keySet().toArray(new String[0]);
	}

	public static String[] getEnabledPackages() {
		return PackageManager.packages.values().stream().filter(p -> p.enabled).map(Package::getName)
				.toArray(String[]::new);
	}

	public static void logError(Throwable error) {
		// Prints only to standard error, where the host server would write the error to its own
		// error log.
		System.err.println(error);
	}
}
