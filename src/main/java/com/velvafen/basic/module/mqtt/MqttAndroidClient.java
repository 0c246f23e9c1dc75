package com.velvafen.basic.module.mqtt;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * The MQTT client of the push connection: an asynchronous Paho client (in memory, no Android
 * service) under the calls of Paho's Android client, so callers get their results through
 * IMqttActionListener callbacks.
 */
public class MqttAndroidClient {

    private final MqttAsyncClient client;
    private boolean closed = false;

    /**
     * @throws IllegalArgumentException when the server URI or the client id is not valid
     */
    public MqttAndroidClient(Context context, String serverURI, String clientId) {
        try {
            client = new MqttAsyncClient(serverURI, clientId, new MemoryPersistence());
        } catch (MqttException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public boolean isConnected() {
        return !closed && client.isConnected();
    }

    public void setCallback(MqttCallback callback) {
        client.setCallback(callback);
    }

    public IMqttToken connect(MqttConnectOptions options, Object userContext, IMqttActionListener callback)
            throws MqttException {
        return client.connect(options, userContext, callback);
    }

    public IMqttDeliveryToken publish(String topic, MqttMessage message, Object userContext,
                                      IMqttActionListener callback) throws MqttException {
        return client.publish(topic, message, userContext, callback);
    }

    public IMqttToken subscribe(String topic, int qos, Object userContext, IMqttActionListener callback)
            throws MqttException {
        return client.subscribe(topic, qos, userContext, callback);
    }

    public void setBufferOpts(DisconnectedBufferOptions options) {
        client.setBufferOpts(options);
    }

    /** Nothing to release: no Android service is bound. */
    public void unregisterResources() {
    }

    /** Drops the connection at once (if any) and frees the client; later calls do nothing. */
    public void close() {
        if (closed) {
            return;
        }
        try {
            if (client.isConnected()) {
                client.disconnectForcibly();
            }
        } catch (MqttException ignored) {
        }
        try {
            client.close(true);
            closed = true;
        } catch (MqttException ignored) {
        }
    }

    public IMqttToken disconnect() throws MqttException {
        if (closed || !client.isConnected()) {
            return null;
        }
        return client.disconnect();
    }
}
