// Stand-in for the host server's service: its type (java, flow, dsp), audit settings, lock state,
// and, when cached, its cache and statistics.
package com.wm.app.b2b.server;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.lang.ns.AuditSettings;
import com.wm.lang.ns.NSName;
import com.wm.lang.ns.NSService;
import com.wm.util.Name;
import com.wm.util.Values;

import java.util.HashMap;
import java.util.Map;

public class BaseService extends NSService {
	private final String serviceType;
	final boolean cached;
	final Map<String, IData> cache = new HashMap<>();
	int invocations;
	int hits;
	private AuditSettings auditSettings = new AuditSettings();
	private int auditOption;
	private int lockState = 2;

	/** Setup: add it to the namespace with Namespace.add. */
	public BaseService(NSName name, Package pkg, String serviceType, boolean cached) {
		super(name, pkg);
		this.serviceType = serviceType;
		this.cached = cached;
	}

	public String getServiceType() {
		return serviceType;
	}

	public AuditSettings getAuditSettings() {
		return auditSettings;
	}

	public void setAuditSettings(AuditSettings settings) {
		auditSettings = settings;
	}

	public int getAuditOption() {
		return auditOption;
	}

	public void setAuditOption(int option) {
		auditOption = option;
	}

	/** 2: not locked. */
	public int getLockState() {
		return lockState;
	}

	/** Setup: locks (any value but 2) or unlocks (2) the service. */
	public void setLockState(int state) {
		lockState = state;
	}

	/** This service's entry of the server statistics; counts read "&nbsp;" until it was invoked. */
	public Values getStatValues() {
		Values stats = new Values();
		IDataCursor c = stats.getCursor();
		c.insertAfter("ifc", new Name(getNSName().getInterfaceName()));
		c.insertAfter("svc", new Name(getNSName().getNodeName()));
		c.insertAfter("isCached", cached ? "Y" : "N");
		c.insertAfter("cEntries", invocations == 0 ? "&nbsp;" : String.valueOf(cache.size()));
		c.insertAfter("cHitTotal", invocations == 0 ? "&nbsp;" : String.valueOf(hits));
		return stats;
	}
}
