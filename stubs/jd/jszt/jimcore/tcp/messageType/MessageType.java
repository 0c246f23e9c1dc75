/**
 * Stand-in for the core's packet type registry of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves:
 * packet type to packet class, for down (received) and up (sent) packets, and down packet type to body class, as
 * the wrapper's MessageType (in the tree) fills them and the parsers read them.
 */
package jd.jszt.jimcore.tcp.messageType;

import java.util.HashMap;

import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

public class MessageType {
    public static final HashMap<String, Class<? extends BaseMessage>> tcpDownProtocolTypeClasses = new HashMap<>();
    public static final HashMap<String, Class<? extends BaseMessage.BaseBody>> tcpDownProtocolTypeBodyClasses = new HashMap<>();
    public static final HashMap<String, Class<? extends BaseMessage>> tcpUpProtocolTypeClasses = new HashMap<>();

    public static void addTcpDownProtocolClass(String type, Class<? extends BaseMessage> clazz) {
        tcpDownProtocolTypeClasses.put(type, clazz);
    }

    @SuppressWarnings("unchecked")
    public static void addTcpDownProtocolBodyClass(String type, Class<?> clazz) {
        tcpDownProtocolTypeBodyClasses.put(type, (Class<? extends BaseMessage.BaseBody>) clazz);
    }

    public static void addTcpUpProtocolClass(String type, Class<? extends BaseMessage> clazz) {
        tcpUpProtocolTypeClasses.put(type, clazz);
    }
}
