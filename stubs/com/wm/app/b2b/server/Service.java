// Stand-in for the host server's invoke: finds the service's class and static method by
// reflection, keeps the call stack, answers cached services from their cache.
package com.wm.app.b2b.server;

import com.wm.app.b2b.server.ns.Namespace;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.data.IDataUtil;
import com.wm.lang.ns.NSName;
import com.wm.lang.ns.NSNode;
import com.wm.lang.ns.NSService;
import com.wm.net.HttpHeader;

import java.lang.reflect.InvocationTargetException;
import java.util.Stack;

public class Service {
	public static IData doInvoke(NSName service, IData in) throws ServiceException {
		return doInvoke(service.getInterfaceName(), service.getNodeName(), in);
	}

	/** Runs folder:name on the pipeline and returns it; a top-level invoke starts a new HTTP response. */
	public static IData doInvoke(String folder, String name, IData in) throws ServiceException {
		String fullName = folder + ":" + name;
		NSNode node = Namespace.getNode(fullName);
		NSService entry = node instanceof NSService ? (NSService) node : new NSService(NSName.create(fullName), null);
		BaseService counted = entry instanceof BaseService ? (BaseService) entry : null;
		InvokeState state = InvokeState.getCurrentState();
		Stack<NSService> stack = state.getCallStack();
		if (stack.isEmpty()) {
			state.responseHeader = new HttpHeader();
			state.response = null;
		}

		String input = counted != null && counted.cached ? in.toString() : null;
		if (counted != null) {
			counted.invocations++;
			IData hit = input == null ? null : counted.cache.get(input);
			if (hit != null) {
				counted.hits++;
				return copy(hit, in);
			}
		}

		stack.push(entry);
		try {
			Class.forName(folder).getMethod(name, IData.class).invoke(null, in);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			throw cause instanceof ServiceException ? (ServiceException) cause : new ServiceException(cause);
		} catch (ReflectiveOperationException e) {
			throw new ServiceException("Service '" + fullName + "' was not found.");
		} finally {
			stack.pop();
		}

		if (input != null) {
			counted.cache.put(input, copy(in, IDataFactory.create()));
		}
		return in;
	}

	private static IData copy(IData from, IData to) {
		IDataCursor source = from.getCursor();
		IDataCursor target = to.getCursor();
		while (source.next()) {
			IDataUtil.put(target, source.getKey(), source.getValue());
		}
		return to;
	}

	/** The running service, or null outside an invoke. */
	public static NSService getServiceEntry() {
		Stack<NSService> stack = InvokeState.getCurrentState().getCallStack();
		return stack.isEmpty() ? null : stack.peek();
	}

	/** The service that invoked the running one, or null when there is none. */
	public static NSService getCallingService() {
		Stack<NSService> stack = InvokeState.getCurrentState().getCallStack();
		return stack.size() < 2 ? null : stack.get(stack.size() - 2);
	}

	public static HttpHeader getHttpResponseHeader() {
		return InvokeState.getCurrentState().responseHeader;
	}

	public static void setResponse(byte[] body) {
		InvokeState.getCurrentState().response = body;
	}

	/** The body the last top-level invoke set, or null: read by examples/Invoke.java. */
	public static byte[] getResponse() {
		return InvokeState.getCurrentState().response;
	}
}
