/**
 * Stand-in for the core's broadcaster of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves:
 * sends the IM service's commands and state changes, and the packets it received, as local broadcasts (action from
 * jd.jszt.jimcore.core.tcp.TcpConstant, "what" and the serializable arguments "obj1".."obj3" as extras).
 */
package jd.jszt.jimcore.core.tcp.core;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.Serializable;

import jd.jszt.jimcore.application.BaseCoreApplication;
import jd.jszt.jimcore.core.tcp.TcpConstant;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

public class ExBroadcast {

    public static void notifyBroadcastServiceCommand(int what, Object obj1, Object obj2) {
        notifyBroadcastServiceCommand(what, obj1, obj2, null);
    }

    public static void notifyBroadcastServiceCommand(int what, Object obj1, Object obj2, Object obj3) {
        Intent intent = new Intent(TcpConstant.BROADCAST_SERVICE_COMMAND);
        intent.putExtra("what", what);
        put(intent, "obj1", obj1);
        put(intent, "obj2", obj2);
        put(intent, "obj3", obj3);
        send(intent);
    }

    public static void notifyBroadcastPacketReceived(BaseMessage packet) {
        Intent intent = new Intent(TcpConstant.BROADCAST_PACKET_RECEIVED);
        intent.putExtra("packet", packet);
        send(intent);
    }

    private static void put(Intent intent, String key, Object value) {
        if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        }
    }

    private static void send(Intent intent) {
        Context context = BaseCoreApplication.getApplication();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
