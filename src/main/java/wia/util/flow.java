package wia.util;

import com.wm.app.b2b.server.InvokeState;
import com.wm.app.b2b.server.Service;
import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataUtil;
import com.wm.lang.ns.NSService;

import java.util.Stack;

/**
 * Utility functions for the logic/flow of services
 *
 */
public final class flow
{

    /**
     * Shared instance of this stateless utility class; every service below is static.
     */
    static final flow _instance = new flow();

    static flow _newInstance()
    {
        return new flow();
    }

    static flow _cast(Object o)
    {
        return (flow) o;
    }

/**
 * Returns the parent service name of this running service if it is immediately called by a parent service.
 * To get this service's name, use getThisServiceName.
 *
 * @param data
 *     serviceName/String The parent name of this service.
 *
 */
public static final void getParentServiceName (IData data) throws ServiceException
{
    NSService thisService = Service.getServiceEntry();

    Stack<NSService> callStack = InvokeState.getCurrentState().getCallStack();
    int i = callStack.indexOf(thisService);
    // i - 1 is the direct caller and i - 2 its caller, so a grandparent exists only when i is at
    // least 2.
    if (i > 1) // there is a parent service
    {
        NSService parentService = callStack.elementAt(i - 2);
        IDataCursor pipeCursor = data.getCursor();
        IDataUtil.put(pipeCursor, "serviceName", parentService.toString());
        pipeCursor.destroy();
    }
    else
    {
        NSService callingService = null;
        // With i of 1 the error names the direct caller; with -1 the error names this service.
        if (i > 0) // only the direct caller is on the stack
            callingService = callStack.elementAt(i - 1); // the direct caller of this service
        else // this service is not on the call stack
            callingService = Service.getServiceEntry();

        throw new ServiceException("This Service must be called from another service: '" +  callingService.toString() + "'.");
    }
}

/**
 * Returns the name of the service that called this service.
 *
 * @param data
 *     serviceName/String The name of the calling service.
 *
 */
public static final void getThisServiceName (IData data) throws ServiceException
{
    // The calling service is reported here, not the entry of this service.
    NSService callingService = Service.getCallingService();
    if (callingService != null)
    {
	IDataCursor pipeCursor = data.getCursor();
	IDataUtil.put(pipeCursor, "serviceName", callingService.toString());
	pipeCursor.destroy();
    }
    else
	throw new ServiceException("This Service must be called from another service: '" +  Service.getServiceEntry().toString() + "'.");
}

}
