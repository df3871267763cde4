// Stand-in for the message broker's admin client: brokers, their clients and subscriptions are held
// in memory; a broker exists once a subscription was added to it.
package COM.activesw.api.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BrokerAdminClient {
	/** "host/broker" to client ID to the client's subscriptions. */
	private static final Map<String, Map<String, List<BrokerSubscription>>> brokers = new LinkedHashMap<>();

	private final Map<String, List<BrokerSubscription>> clients;

	public BrokerAdminClient(String brokerHost, String brokerName, String clientId, String clientGroup,
			String appName, Object connectionDescriptor) throws BrokerException {
		clients = brokers.get(brokerHost + "/" + brokerName);
		if (clients == null) {
			throw new BrokerException("No broker '" + brokerName + "' on '" + brokerHost + "'.");
		}
	}

	/** Setup: subscribes the client (created when new) of that broker. */
	public static void addSubscription(String brokerHost, String brokerName, String clientId,
			BrokerSubscription subscription) {
		brokers.computeIfAbsent(brokerHost + "/" + brokerName, b -> new LinkedHashMap<>())
				.computeIfAbsent(clientId, c -> new ArrayList<>()).add(subscription);
	}

	public String[] getClientIdsWhichAreSubscribed(String eventTypeName) throws BrokerException {
		return clients.entrySet().stream()
				.filter(e -> e.getValue().stream().anyMatch(s -> s.eventTypeName.equals(eventTypeName)))
				.map(Map.Entry::getKey).toArray(String[]::new);
	}

	public BrokerSubscription[] getClientSubscriptionsById(String clientId) throws BrokerException {
		List<BrokerSubscription> subscriptions = clients.get(clientId);
		if (subscriptions == null) {
			throw new BrokerException("No client '" + clientId + "'.");
		}
		return subscriptions.toArray(new BrokerSubscription[0]);
	}

	public void destroy() throws BrokerException {
	}
}
