package mqtt.client;

import java.util.Iterator;

import t.e.a.b.a.p_2;

public interface MqttChannel {
    public String publish(String topic, String localId, p_2 message);

    public boolean addSubscription(String topic, String clientId);

    public Iterator<MessageRecord> fetchMessages(String clientId);

    public void unsubscribe(String clientId);

    public void close();

    interface MessageRecord {
        public String getId();

        public p_2 getMessage();

        public String getTopic();
    }
}
