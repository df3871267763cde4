// Stand-in for the host server's built-in service information, over the stand-in Namespace.
package wm.server;

import com.wm.app.b2b.server.BaseService;
import com.wm.app.b2b.server.ServiceException;
import com.wm.app.b2b.server.ns.Namespace;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataUtil;
import com.wm.lang.ns.NSName;

public final class services {
	/** {service} -> package, the name of the service's package; left out when there is no such service. */
	public static final void serviceInfo(IData pipeline) throws ServiceException {
		IDataCursor c = pipeline.getCursor();
		BaseService service = Namespace.getService(NSName.create(IDataUtil.getString(c, "service")));
		if (service != null && service.getPackage() != null) {
			IDataUtil.put(c, "package", service.getPackage().getName());
		}
		c.destroy();
	}
}
