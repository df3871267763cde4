// Stand-in for the host server's statistics: "SvcStats" holds one Values a service.
package com.wm.app.b2b.server.stats;

import com.wm.app.b2b.server.BaseService;
import com.wm.app.b2b.server.ns.Namespace;
import com.wm.data.IDataUtil;
import com.wm.util.Values;

public class Statistics {
	/** The stand-in keeps its counts: reset is not used. */
	public static Values getSvcStatValues(boolean reset) {
		Values result = new Values();
		IDataUtil.put(result.getCursor(), "SvcStats", Namespace.getNodes().stream()
				.filter(n -> n instanceof BaseService).map(n -> ((BaseService) n).getStatValues()).toArray(Values[]::new));
		return result;
	}
}
