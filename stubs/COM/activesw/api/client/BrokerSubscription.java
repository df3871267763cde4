// Stand-in for the message broker's subscription: a client's interest in an event type, with a filter.
package COM.activesw.api.client;

public class BrokerSubscription {
	public String eventTypeName;
	public String filter;

	public BrokerSubscription(String eventTypeName, String filter) {
		this.eventTypeName = eventTypeName;
		this.filter = filter;
	}
}
