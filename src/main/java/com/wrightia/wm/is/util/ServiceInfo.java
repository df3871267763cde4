package com.wrightia.wm.is.util;

import com.wm.app.b2b.server.BaseService;
import com.wm.app.b2b.server.ns.Namespace;
import com.wm.lang.ns.NSName;

/**
 * What the server's namespace knows of a service.
 */
public class ServiceInfo {
	/** The service's type in lower case ("java", "flow", "dsp"), "unknown" when there is no such service. */
	public static String	getServiceType (String name) {
		BaseService	service = Namespace.getService (NSName.create (name));

		// Lower-casing turns a type registered as "Flow" into "flow".
		return service == null ? "unknown" : service.getServiceType().toLowerCase();
	}
}
