/*
 * Registers which message class decodes each TCP packet type string. The static block runs once,
 * when the class is first loaded. It places four down types (failure, auth result, ack, server
 * message) and one up type (auth) into the maps held by the core library's MessageType. The
 * getters hand back those same core maps, not copies, so later registrations through the add
 * methods are visible through them.
 */
package jd.jszt.jimcorewrapper.tcp.messageType;

import java.util.HashMap;

import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcorewrapper.tcp.protocol.common.basicMessage.down.TcpDownAck;
import jd.jszt.jimcorewrapper.tcp.protocol.common.basicMessage.down.TcpDownAuthResult;
import jd.jszt.jimcorewrapper.tcp.protocol.common.basicMessage.down.TcpDownFailure;
import jd.jszt.jimcorewrapper.tcp.protocol.common.basicMessage.down.TcpDownServerMsg;
import jd.jszt.jimcorewrapper.tcp.protocol.common.basicMessage.up.TcpUpAuth;

/** 注册协议消息，在当前进程内注册类型通知包处理器，同时在消息管道服务线程中注册这类通知包 */
public class MessageType {

    public static final String TAG = "MessageType";

    /**
     * These strings are the keys the static block registers classes under, and they must match the
     * type names the decoder looks up.
     */
    public static final String MESSAGE_DOWN_FAILURE = "failure";
    public static final String MESSAGE_DOWN_AUTH = "auth_result";
    public static final String MESSAGE_DOWN_ACK = "ack";
    public static final String MESSAGE_OUT = "out";
    public static final String MESSAGE_DOWN_SERVER_MSG = "server_msg";

    public static final String MESSAGE_HEARTBEAT = "client_heartbeat";
    /**
     * Both down handlers compare a failed packet's body type against this value to pick out auth
     * failures for codes 197 and 199.
     */
    public static final String MESSAGE_UP_AUTH = "auth";

    static {
        // The registrations happen during class initialisation, so the down map a getter returns
        // already holds these four entries.
        addTcpDownProtocolClass(MESSAGE_DOWN_FAILURE, TcpDownFailure.class);
        addTcpDownProtocolClass(MESSAGE_DOWN_AUTH, TcpDownAuthResult.class);
        addTcpDownProtocolClass(MESSAGE_DOWN_ACK, TcpDownAck.class);
        addTcpDownProtocolClass(MESSAGE_DOWN_SERVER_MSG, TcpDownServerMsg.class);

        addTcpUpProtocolClass(MESSAGE_UP_AUTH, TcpUpAuth.class);
    }

    /**
     * Pure delegation: body classes go only into the core's body-class map, which
     * getTcpDownProtocolTypeBodyClasses exposes.
     */
    public static void addTcpDownProtocolBodyClass(String type, Class<?> clazz) {
        jd.jszt.jimcore.tcp.messageType.MessageType.addTcpDownProtocolBodyClass(type, clazz);
    }

    /**
     * clazz must not be null: getSimpleName is called on it before the core registration runs. The
     * log strings and the loop over declared classes produce nothing the caller sees.
     */
    public static void addTcpDownProtocolClass(String type, Class<? extends BaseMessage> clazz) {
        String log = "addTcpDownProtocolClass() called with: type = [" + type + "], clazz = [" + clazz.getSimpleName() + "]";
        jd.jszt.jimcore.tcp.messageType.MessageType.addTcpDownProtocolClass(type, clazz);
        Class<?>[] classes = clazz.getDeclaredClasses();
        for (Class c :
                classes) {
            String log2 = "addTcpDownProtocolClass() called with: Declared clazz = [" + c.getSimpleName() + "]";
        }
    }

    /**
     * Unlike the down variant, this writes straight into the core's public up map rather than
     * calling a core method. clazz must not be null, because getDeclaredClasses is called on it
     * after the put.
     */
    public static void addTcpUpProtocolClass(String type, Class<? extends BaseMessage> clazz) {
        jd.jszt.jimcore.tcp.messageType.MessageType.tcpUpProtocolTypeClasses.put(type, clazz);
        Class<?>[] classes = clazz.getDeclaredClasses();
        for (Class c : classes) {
        }
    }

    /**
     * Returns the core's own map object, so any caller that modifies it changes the live
     * registrations.
     */
    public static HashMap<String, Class<? extends BaseMessage>> getTcpDownProtocolTypeClasses() {
        return jd.jszt.jimcore.tcp.messageType.MessageType.tcpDownProtocolTypeClasses;
    }

    public static HashMap<String, Class<? extends BaseMessage.BaseBody>> getTcpDownProtocolTypeBodyClasses() {
        return jd.jszt.jimcore.tcp.messageType.MessageType.tcpDownProtocolTypeBodyClasses;
    }
}
