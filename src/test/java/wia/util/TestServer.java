package wia.util;

import com.wm.app.b2b.server.Service;
import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.data.IDataUtil;
import com.wm.lang.ns.NSName;

/** Test helper: builds pipelines, invokes services as the server does, and holds two calling services. */
public final class TestServer {
	/**
	 * Goes through Service.doInvoke, so each service sees the call stack and caching of a server
	 * invoke.
	 */
	public static IData invoke(String service, Object... keyValues) throws ServiceException {
		return Service.doInvoke(NSName.create(service), doc(keyValues));
	}

	public static IData doc(Object... keyValues) {
		IData doc = IDataFactory.create();
		IDataCursor c = doc.getCursor();
		// keyValues alternate key and value. An odd count throws ArrayIndexOutOfBoundsException,
		// and a non-String key throws ClassCastException.
		for (int i = 0; i < keyValues.length; i += 2) {
			IDataUtil.put(c, (String) keyValues[i], keyValues[i + 1]);
		}
		return doc;
	}

	public static Object get(IData doc, String key) {
		return IDataUtil.get(doc.getCursor(), key);
	}

	/** A service that invokes inner with its pipeline. */
	public static void outer(IData pipeline) throws ServiceException {
		Service.doInvoke("wia.util.TestServer", "inner", pipeline);
	}

	/** A service that invokes the service named in "$service" with its pipeline. */
	public static void inner(IData pipeline) throws ServiceException {
		// The whole pipeline is passed on, $service included.
		Service.doInvoke(NSName.create(IDataUtil.getString(pipeline.getCursor(), "$service")), pipeline);
	}
}
