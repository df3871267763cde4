// Stand-in for the host server's audit settings of a service: nothing is audited at first but
// errors.
package com.wm.lang.ns;

public class AuditSettings {
	private int documentAudit;
	private boolean completeAudit;
	private boolean startAudit;
	private boolean errorAudit = true;

	public int isDocumentAuditEnabled() {
		return documentAudit;
	}

	public boolean isCompleteAuditEnabled() {
		return completeAudit;
	}

	public boolean isStartAuditEnabled() {
		return startAudit;
	}

	public boolean isErrorAuditEnabled() {
		return errorAudit;
	}

	public void enableDocumentAudit(int state) {
		documentAudit = state;
	}

	public void enableCompleteAudit(boolean enabled) {
		completeAudit = enabled;
	}

	public void enableStartAudit(boolean enabled) {
		startAudit = enabled;
	}

	public void enableErrorAudit(boolean enabled) {
		errorAudit = enabled;
	}
}
