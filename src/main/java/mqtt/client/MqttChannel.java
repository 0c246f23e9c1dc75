/*
 * Declares a message channel: publishing a message to a topic under a local id, adding and
 * removing a client's subscriptions, iterating records fetched for a client, and closing.
 */
package mqtt.client;

import java.util.Iterator;

import org.eclipse.paho.client.mqttv3.MqttMessage;

public interface MqttChannel {
    public String publish(String topic, String localId, MqttMessage message);

    public boolean addSubscription(String topic, String clientId);

    public Iterator<MessageRecord> fetchMessages(String clientId);

    public void unsubscribe(String clientId);

    public void close();

    interface MessageRecord {
        public String getId();

        public MqttMessage getMessage();

        public String getTopic();
    }
}
