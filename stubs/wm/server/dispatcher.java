// Stand-in for the host server's built-in broker settings: not connected until setBrokerSettings.
package wm.server;

import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataUtil;

public final class dispatcher {
	private static String[] settings;

	/** Setup: connects the server to the broker brokerName on brokerHost. */
	public static void setBrokerSettings(String brokerHost, String brokerName, String clientGroupName,
			String clientPrefix) {
		settings = new String[] { brokerHost, brokerName, clientGroupName, clientPrefix };
	}

	/** -> isConnected "true" with brokerHost, brokerName, clientGroupName, CLIENTPREFIX; else "false". */
	public static final void getBrokerSettings(IData pipeline) throws ServiceException {
		IDataCursor c = pipeline.getCursor();
		IDataUtil.put(c, "isConnected", String.valueOf(settings != null));
		if (settings != null) {
			IDataUtil.put(c, "brokerHost", settings[0]);
			IDataUtil.put(c, "brokerName", settings[1]);
			IDataUtil.put(c, "clientGroupName", settings[2]);
			IDataUtil.put(c, "CLIENTPREFIX", settings[3]);
		}
		c.destroy();
	}
}
