/**
 * Stand-in for the receiver registry of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: the
 * IM service registers here while it runs and unregisters when it stops. The SDK's own receivers are not known, so
 * none is registered on the service's behalf.
 */
package jd.jszt.jimcore.core.tcp.core;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class BroadcastReceiverCenter {
    private static final Set<Context> sRegistered = new CopyOnWriteArraySet<>();

    public static void register(Context context) {
        sRegistered.add(context);
    }

    public static void unRegister(Context context) {
        sRegistered.remove(context);
    }
}
