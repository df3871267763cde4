// Stand-in for the host server's per-thread invoke state: the call stack and the HTTP response of
// the current top-level invoke.
package com.wm.app.b2b.server;

import com.wm.lang.ns.NSService;
import com.wm.net.HttpHeader;

import java.util.Stack;

public class InvokeState {
	private static final ThreadLocal<InvokeState> current = ThreadLocal.withInitial(InvokeState::new);

	private final Stack<NSService> callStack = new Stack<>();
	HttpHeader responseHeader = new HttpHeader();
	byte[] response;

	public static InvokeState getCurrentState() {
		return current.get();
	}

	public Stack<NSService> getCallStack() {
		return callStack;
	}
}
