/**
 * Stand-in for the broker of the app's MQTT long connection, which can't be had here: the served Moquette broker, run
 * in the test JVM on a free port of localhost, beside the backend stand-in. start() hands its address to the backend
 * stand-in, whose config then names it ("{mqtt}" in a_mqtt_host_params), so that the app's MqttManager reaches it
 * through its own setting. It lets a courier in whose user name and password are its id and a login token that the
 * backend stand-in holds for it, and publishes the server's messages on a courier's topic in the form the app reads
 * (a wire TransPack).
 */
package server;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoWriter;

import io.moquette.broker.Server;
import io.moquette.broker.config.IConfig;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.PermitAllAuthorizatorPolicy;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import okio.Buffer;
import okio.ByteString;

public final class MqttBroker {

    private static MqttBroker running;

    private final Server server = new Server();
    /** The subscriptions made, oldest first: {user name, client id, topic}. */
    private final List<String[]> subscriptions = new ArrayList<>();

    /** Starts the broker once in this JVM and has the backend stand-in's config name it. */
    public static synchronized MqttBroker start(BackendServer backend) throws IOException {
        if (running == null) {
            running = new MqttBroker(backend);
        }
        return running;
    }

    private MqttBroker(BackendServer backend) throws IOException {
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        Properties settings = new Properties();
        settings.setProperty(IConfig.HOST_PROPERTY_NAME, host);
        // A free port, chosen here: on port 0 Moquette records the bound port from its event loop, in a map that
        // getPort() writes too, so that asking for it meanwhile could fail.
        int port;
        try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        settings.setProperty(IConfig.PORT_PROPERTY_NAME, String.valueOf(port));
        settings.setProperty(IConfig.WEB_SOCKET_PORT_PROPERTY_NAME, "disabled");
        settings.setProperty(IConfig.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
        settings.setProperty(IConfig.ENABLE_TELEMETRY_NAME, "false");
        settings.setProperty(IConfig.ALLOW_ANONYMOUS_PROPERTY_NAME, "false");
        server.startServer(new MemoryConfig(settings), List.of(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "subscriptions";
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage message) {
                synchronized (MqttBroker.this) {
                    subscriptions.add(new String[]{message.getUsername(), message.getClientID(), message.getTopicFilter()});
                }
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }
        }), null, (clientId, user, password) -> password != null
                && backend.holdsSession(user, new String(password, StandardCharsets.UTF_8)), new PermitAllAuthorizatorPolicy());
        // startServer returns once the port is bound.
        backend.brokerAt("tcp://" + host + ":" + port);
    }

    /** How many times the courier with this id has subscribed to its topic ("/transporter/ID/toapp"). */
    public synchronized int subscriptions(int courierId) {
        return (int) subscriptions.stream().filter(s -> s[0].equals(String.valueOf(courierId))
                && s[2].equals("/transporter/" + courierId + "/toapp")).count();
    }

    /** Drops the connection of the courier's last subscribing client, as a lost network would. */
    public void drop(int courierId) {
        String clientId = null;
        synchronized (this) {
            for (String[] s : subscriptions) {
                if (s[0].equals(String.valueOf(courierId))) {
                    clientId = s[1];
                }
            }
        }
        server.disconnectClient(clientId);
    }

    /** Publishes a message of the server to the courier (on its topic "/transporter/ID/toapp"), as a TransPack. */
    public void push(int courierId, String transId, String action, String actionData) throws IOException {
        server.internalPublish(MqttMessageBuilders.publish().topicName("/transporter/" + courierId + "/toapp")
                .retained(false).qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.wrappedBuffer(pack(courierId, transId, action, actionData))).build(), "backend");
    }

    /**
     * The pack as the app's TransPack.ADAPTER reads it: a header naming the courier, the id, the type (1, a request)
     * and the data. Wire's own encoder sizes strings with okio 2, and the build has okio 1.17.6 (third-party.md), so
     * the fields are written one by one through its ProtoWriter, each string as its UTF-8 bytes.
     */
    private static byte[] pack(int courierId, String transId, String action, String actionData) throws IOException {
        Buffer header = new Buffer();
        ProtoAdapter.INT32.encodeWithTag(new ProtoWriter(header), 3, courierId);
        Buffer data = new Buffer();
        ProtoWriter dataWriter = new ProtoWriter(data);
        ProtoAdapter.BYTES.encodeWithTag(dataWriter, 1, ByteString.encodeUtf8(action));
        ProtoAdapter.BYTES.encodeWithTag(dataWriter, 2, ByteString.encodeUtf8(actionData));
        Buffer pack = new Buffer();
        ProtoWriter packWriter = new ProtoWriter(pack);
        ProtoAdapter.BYTES.encodeWithTag(packWriter, 1, header.readByteString());
        ProtoAdapter.BYTES.encodeWithTag(packWriter, 2, ByteString.encodeUtf8(transId));
        ProtoAdapter.INT32.encodeWithTag(packWriter, 3, 1);
        ProtoAdapter.BYTES.encodeWithTag(packWriter, 4, data.readByteString());
        return pack.readByteArray();
    }
}
