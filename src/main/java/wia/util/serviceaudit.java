/*
 * Translates service audit settings between the numeric form stored on a server service and three
 * display labels, and reads or writes those settings on a named service. getConfig and setConfig
 * look a service up in the namespace by its full name and read or change its AuditSettings and
 * audit option; both consult isLocked, which invokes the server's getNodeLockStatus service.
 * getConfigFromTextual and getTextualFromConfig only convert between labels and numbers without
 * touching any service. A caller can chain getConfig into getTextualFromConfig to display
 * settings, and getConfigFromTextual into setConfig to save edited ones. Each public method works
 * only through the pipeline cursor and destroys it before returning.
 */
package wia.util;

import com.wm.app.b2b.server.BaseService;
import com.wm.app.b2b.server.Service;
import com.wm.app.b2b.server.ServiceException;
import com.wm.app.b2b.server.ns.Namespace;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.data.IDataUtil;
import com.wm.lang.ns.AuditSettings;
import com.wm.lang.ns.NSName;

public final class serviceaudit

{
	// ---( internal utility methods )---

	final static serviceaudit _instance = new serviceaudit();

	static serviceaudit _newInstance() { return new serviceaudit(); }

	static serviceaudit _cast(Object o) { return (serviceaudit)o; }

	// ---( server methods )---

	private static final int K_AUDIT_ENABLE_OPTION_NEVER = 0;
	private static final int K_AUDIT_ENABLE_OPTION_ALWAYS = 1;
	private static final int K_AUDIT_ENABLE_OPTION_TLS = 2;    // audit the top-level service (TLS) only
	/**
	 * These numbers are passed to setAuditOption; an enable label that matches none of the known
	 * labels falls back to this default, 0.
	 */
	private static final int K_AUDIT_ENABLE_OPTION_DEFAULT = K_AUDIT_ENABLE_OPTION_NEVER;

	private static final int K_INCLUDE_PIPELINE_NEVER = 0;
	private static final int K_INCLUDE_PIPELINE_ONERROR = 1;
	private static final int K_INCLUDE_PIPELINE_ALWAYS = 2;
	/**
	 * The pipeline label maps onto these values, which setConfig hands to enableDocumentAudit; an
	 * unrecognised pipeline label maps to 0.
	 */
	private static final int K_INCLUDE_PIPELINE_DEFAULT = K_INCLUDE_PIPELINE_NEVER;	

	/**
	 * K_ALWAYS and K_NEVER serve both the enable and the pipeline choices, while each other label
	 * belongs to a single choice; matching uses equals, so case and spacing must be exact.
	 */
	private static final String K_NEVER = "Never";
	private static final String K_ALWAYS = "Always";
	private static final String K_TLS = "When top-level service only";
	private static final String K_ERR_SUCC_START = "Error, success and start";
	private static final String K_ERR_SUCC = "Error and success";
	private static final String K_ERR_ONLY = "Error only";
	private static final String K_ON_ERRORS_ONLY = "On errors only";

	public static final void getConfig (IData pipeline)
        throws ServiceException
	{
		// @sigtype java 3.5
		// [i] field:0:required serviceName
		// [o] field:0:required documentAuditState
		// [o] field:0:required isCompleteAuditEnabled
		// [o] field:0:required isStartAuditEnabled
		// [o] field:0:required isErrorAuditEnabled
		// [o] field:0:required auditOption
  		// [o] field:0:required isLocked

		IDataCursor pc = pipeline.getCursor();
		// A null name, or a name the namespace does not resolve, leaves the pipeline without any
		// output field instead of failing.
		String serviceName = IDataUtil.getString( pc, "serviceName" );
        try {
  	        if (null != serviceName) {
  	        	BaseService svc = Namespace.getService(NSName.create(serviceName));
  	        	if (null != svc) {
  	        		AuditSettings audit = svc.getAuditSettings();
  	                // isDocumentAuditEnabled returns an int, so the document state goes out as an
  	                // Integer rather than a Boolean.
  	                IDataUtil.put(pc, "documentAuditState", new Integer(audit.isDocumentAuditEnabled()));
  	                IDataUtil.put(pc, "isCompleteAuditEnabled", new Boolean(audit.isCompleteAuditEnabled()));
  	                IDataUtil.put(pc, "isStartAuditEnabled", new Boolean(audit.isStartAuditEnabled()));
  	                IDataUtil.put(pc, "isErrorAuditEnabled", new Boolean(audit.isErrorAuditEnabled()));
  	                IDataUtil.put(pc, "auditOption", new Integer(svc.getAuditOption()));
  	      		  // Reading the settings also costs one invoke of the lock-status service per
  	      		  // call.
  	      		  IDataUtil.put(pc, "isLocked", new Boolean(isLocked(svc)));
  	        	}
  	        }
        }
        catch (Exception x) {
        	// Any failure, including one from the lock-status invoke, surfaces as a
        	// ServiceException carrying the cause.
        	throw new ServiceException(x);
        }
        finally {
        	pc.destroy();
        }
	}

	public static final void getConfigFromTextual (IData pipeline)
        throws ServiceException
	{
		// @sigtype java 3.5
		// [i] field:0:required enable
		// [i] field:0:required log
		// [i] field:0:required pipeline
		// [o] field:0:required documentAuditState
		// [o] field:0:required isCompleteAuditEnabled
		// [o] field:0:required isStartAuditEnabled
		// [o] field:0:required isErrorAuditEnabled
		// [o] field:0:required auditOption

		IDataCursor pc = pipeline.getCursor();
		// Missing inputs are null and fall into each chain's final else, giving never enabled,
		// error-only logging and no pipeline.
		String enable = IDataUtil.getString( pc, "enable" );
		String log = IDataUtil.getString( pc, "log" );
		String includePipeline = IDataUtil.getString( pc, "pipeline" );
        try {
            int option = K_AUDIT_ENABLE_OPTION_DEFAULT;
            boolean complete = false;
            boolean start = false;
            // Error auditing ends up true on every branch below, so the textual form cannot switch
            // it off.
            boolean error = true;
            int documentAuditState = K_INCLUDE_PIPELINE_DEFAULT;
            
            if (K_TLS.equals(enable)) {
            	option = K_AUDIT_ENABLE_OPTION_TLS;
            }
            else if (K_ALWAYS.equals(enable)) {
            	option = K_AUDIT_ENABLE_OPTION_ALWAYS;
            }
            else {
            	option = K_AUDIT_ENABLE_OPTION_DEFAULT;
            }
            
            // For example, log "Error and success" gives complete true, start false, error true.
            if (K_ERR_ONLY.equals(log)) {
            	complete = false;
            	start = false;
            	error = true;
            }
            else if (K_ERR_SUCC.equals(log)) {
            	complete = true;
            	start = false;
            	error = true;
            }
            else if (K_ERR_SUCC_START.equals(log)) {
            	complete = true;
            	start = true;
            	error = true;
            }
            else {
            	complete = false;
            	start = false;
            	error = true;
            }
            
            if (K_ON_ERRORS_ONLY.equals(includePipeline)) {
            	documentAuditState = K_INCLUDE_PIPELINE_ONERROR;
            }
            else if (K_ALWAYS.equals(includePipeline)) {
            	documentAuditState = K_INCLUDE_PIPELINE_ALWAYS;
            }
            else {
            	documentAuditState = K_INCLUDE_PIPELINE_NEVER;
            }

            IDataUtil.put(pc, "auditOption", new Integer(option));
            IDataUtil.put(pc, "isCompleteAuditEnabled", new Boolean(complete));
            IDataUtil.put(pc, "isStartAuditEnabled", new Boolean(start));
            IDataUtil.put(pc, "isErrorAuditEnabled", new Boolean(error));
            IDataUtil.put(pc, "documentAuditState", new Integer(documentAuditState));
        }
        catch (Exception x) {
        	throw new ServiceException(x);
        }
		finally {
			pc.destroy();
		}
	}

	
	/**
	 * Builds a new record holding the three labels and stores it at textual. Example: auditOption
	 * 2, complete true, start false, error true, documentAuditState 1 gives enable "When top-level
	 * service only", log "Error and success", pipeline "On errors only", which
	 * getConfigFromTextual maps back to the same values.
	 */
	public static final void getTextualFromConfig (IData pipeline)
        throws ServiceException
	{
		// @sigtype java 3.5
		// [i] field:0:required auditOption
		// [i] field:0:required isCompleteAuditEnabled
		// [i] field:0:required isStartAuditEnabled
		// [i] field:0:required isErrorAuditEnabled
		// [i] field:0:required documentAuditState
		// [o] recref:1:required textual com.wm.util.Table:Record
		IDataCursor pc = pipeline.getCursor();
		// These defaults mirror getConfigFromTextual's, so an empty pipeline yields Never, Error
		// only and Never.
		int auditOption = IDataUtil.getInt( pc, "auditOption", K_AUDIT_ENABLE_OPTION_DEFAULT );
		boolean isCompleteAuditEnabled = IDataUtil.getBoolean( pc, "isCompleteAuditEnabled", false );
		boolean isStartAuditEnabled = IDataUtil.getBoolean( pc, "isStartAuditEnabled", false );
		boolean isErrorAuditEnabled = IDataUtil.getBoolean( pc, "isErrorAuditEnabled", true );
		int documentAuditState = IDataUtil.getInt( pc, "documentAuditState", K_INCLUDE_PIPELINE_DEFAULT );

        try {
    		// $textual
    		// $textual.enable (string) 
    		// $textual.log (string) 
    		// $textual.pipeline (string) 

        	IData textual = IDataFactory.create();
        	IDataCursor tc = textual.getCursor();
        	
        	String enable = K_NEVER;
        	// Any auditOption other than 1 or 2, negatives included, shows as Never.
        	if (auditOption == K_AUDIT_ENABLE_OPTION_TLS) {
        		enable = K_TLS;
        	}
        	else if (auditOption == K_AUDIT_ENABLE_OPTION_ALWAYS) {
        		enable = K_ALWAYS;
        	}
        	tc.insertAfter("enable", enable);
        	

        	String log = K_ERR_ONLY;
        	// Start counts only together with complete, so complete false with start true still
        	// reads Error only; with error auditing off, no log entry is inserted at all.
        	if (isErrorAuditEnabled) {
        		if (isCompleteAuditEnabled) {
        			if (isStartAuditEnabled) {
        	        	log = K_ERR_SUCC_START;
        			} else {
        	        	log = K_ERR_SUCC;
        			}
        		}
        		tc.insertAfter("log", log);
        	}

        	String pipe = K_NEVER;
        	if (documentAuditState == K_INCLUDE_PIPELINE_ONERROR) {
        		pipe = K_ON_ERRORS_ONLY;
        	}
        	else if (documentAuditState == K_INCLUDE_PIPELINE_ALWAYS) {
        		pipe = K_ALWAYS;
        	}
        	tc.insertAfter("pipeline", pipe);

        
        	// The record's cursor is released before the record is stored; the inserted values
        	// stay in textual.
        	tc.destroy();
   		
        
        	IDataUtil.put(pc, "textual", textual);
        }
        catch (Exception x) {
        	throw new ServiceException(x);
        }
		finally {
			pc.destroy();
		}
	}
	
	/**
	 * Writes only when the service is not locked; each input missing from the pipeline falls back
	 * to the service's current value, so a caller can change one setting and leave the rest as
	 * they are.
	 */
	public static final void setConfig (IData pipeline)
        throws ServiceException
	{
		// @sigtype java 3.5
		// [i] field:0:required serviceName
		// [i] field:0:required documentAuditState
		// [i] field:0:required isCompleteAuditEnabled
		// [i] field:0:required isStartAuditEnabled
		// [i] field:0:required isErrorAuditEnabled
		// [i] field:0:required auditOption
		// [o] field:0:required isLocked
		
		IDataCursor pc = pipeline.getCursor();
		String serviceName = IDataUtil.getString( pc, "serviceName" );
        try {
  	        if (null != serviceName) {
  	        	BaseService svc = Namespace.getService(NSName.create(serviceName));
  	        	if (null != svc) {
  	        		// The lock check comes before any change, so a locked service keeps all of its
  	        		// settings.
  	        		boolean lock = isLocked(svc);
  	        		if (!lock) {
  	        			AuditSettings audit = svc.getAuditSettings();
  	        			
  	        			int auditOption = IDataUtil.getInt( pc, "auditOption", svc.getAuditOption() );
  	        			boolean isCompleteAudit = IDataUtil.getBoolean( pc, "isCompleteAuditEnabled", audit.isCompleteAuditEnabled());
  	        			boolean isStartAudit = IDataUtil.getBoolean( pc, "isStartAuditEnabled", audit.isStartAuditEnabled());
  	        			boolean isErrorAudit = IDataUtil.getBoolean( pc, "isErrorAuditEnabled", audit.isErrorAuditEnabled());
  	        			int documentAuditState = IDataUtil.getInt( pc, "documentAuditState", audit.isDocumentAuditEnabled());
  	        			
  	                	// The four settings are applied to the AuditSettings object and then
  	                	// handed back through setAuditSettings; the audit option is a separate
  	                	// property set on the service itself.
  	                	audit.enableDocumentAudit(documentAuditState);
  	                	audit.enableCompleteAudit(isCompleteAudit);
  	                	audit.enableStartAudit(isStartAudit);
  	                	audit.enableErrorAudit(isErrorAudit);
    
  	                	svc.setAuditSettings(audit);
  	                	svc.setAuditOption(auditOption);
  	        		} else {
                  	  // isLocked is output only in the locked case, so its absence tells the
                  	  // caller the write went ahead.
                  	  IDataUtil.put (pc, "isLocked", new Boolean(lock));
  	        		}
  	        	}
  	        }
        }
        catch (Exception x) {
        	throw new ServiceException(x);
        }
        finally {
        	pc.destroy();
        }
	
	}
	
	/**
	 * Asks the server for the lock status of the service's full namespace name; if the reply lacks
	 * LOCK_STATUS, the service's own lock state is used instead.
	 */
	private static boolean isLocked(BaseService s) throws Exception {
		//-- node_nsName
		IData input = IDataFactory.create();
		IDataCursor inputCursor = input.getCursor();
		IDataUtil.put( inputCursor, "node_nsName", s.getNSName().getFullName());
		// The input cursor is closed before the invoke. The value already put into the input
		// remains there.
		inputCursor.destroy();

		// Any exception from the invoke propagates to the calling method, which wraps it in a
		// ServiceException.
		IData output = Service.doInvoke("wm.server.ns", "getNodeLockStatus", input);
		IDataCursor outCursor = output.getCursor();
		int status = IDataUtil.getInt(outCursor, "LOCK_STATUS", s.getLockState());
		outCursor.destroy();
		// any status other than 2 counts as locked
        return status != 2;
	}
	
	
	// --- <<IS-START-SHARED>> ---
	// --- <<IS-END-SHARED>> ---
}
