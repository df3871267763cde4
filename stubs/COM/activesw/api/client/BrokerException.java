// Stand-in for the message broker's client error.
package COM.activesw.api.client;

public class BrokerException extends Exception {
	public BrokerException(String message) {
		super(message);
	}
}
