/*
 * Checks the services that report a calling service's name. As the assertions show, TestServer's
 * outer service reaches the service named by $service through inner, giving a chain of two
 * callers.
 */
package wia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static wia.util.TestServer.get;
import static wia.util.TestServer.invoke;

import com.wm.app.b2b.server.ServiceException;

import org.junit.Test;

public class FlowTest {
	@Test
	public void getThisServiceNameIsTheCaller() throws Exception {
		// getThisServiceName reports its direct caller, inner, not itself.
		assertEquals("wia.util.TestServer:inner", get(invoke("wia.util.TestServer:outer",
				"$service", "wia.util.flow:getThisServiceName"), "serviceName"));
	}

	@Test
	public void getParentServiceNameIsTheCallersCaller() throws Exception {
		assertEquals("wia.util.TestServer:outer", get(invoke("wia.util.TestServer:outer",
				"$service", "wia.util.flow:getParentServiceName"), "serviceName"));
	}

	@Test
	public void calledDirectlyOrWithoutParentIsAnError() {
		// Invoked from the test with no calling service, both fail with a message naming
		// themselves.
		assertEquals("This Service must be called from another service: 'wia.util.flow:getThisServiceName'.",
				assertThrows(ServiceException.class, () -> invoke("wia.util.flow:getThisServiceName")).getMessage());
		assertEquals("This Service must be called from another service: 'wia.util.flow:getParentServiceName'.",
				assertThrows(ServiceException.class, () -> invoke("wia.util.flow:getParentServiceName")).getMessage());
		// Inner called directly is a caller with no parent above it, so the message names inner.
		assertEquals("This Service must be called from another service: 'wia.util.TestServer:inner'.",
				assertThrows(ServiceException.class, () -> invoke("wia.util.TestServer:inner",
						"$service", "wia.util.flow:getParentServiceName")).getMessage());
	}
}
