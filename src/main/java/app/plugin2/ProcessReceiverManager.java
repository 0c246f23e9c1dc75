/*
 * Registers and unregisters one shared broadcast receiver for the plugin process resume action
 * against the application context. A static flag makes repeat register calls return early. The
 * receiver is created lazily once and kept across register and unregister cycles. Each failure is
 * printed and swallowed rather than thrown to the caller.
 */
package app.plugin2;

import android.content.IntentFilter;

import com.velvafen.mobile.plugin.ProcessUpdateBroadcastReceiver;
import com.pelbeza.commons.tools.DevUtil;

import app.util3.AppContextHolder;

public final class ProcessReceiverManager {
    public static ProcessUpdateBroadcastReceiver receiver;
    public static boolean registered;
    public static final ProcessReceiverManager INSTANCE = new ProcessReceiverManager();

    public final void registerProcessReceiver() {
        try {
            if (registered) {
                return;
            }
            if (receiver == null) {
                receiver = new ProcessUpdateBroadcastReceiver();
            }
            IntentFilter intentFilter = new IntentFilter("com.velvafen.mobile.android.ACTION_PLUGIN_PROCESS_RESUME");
            AppContextHolder.INSTANCE.getContext().registerReceiver(receiver, intentFilter);
            // The flag is set only after registerReceiver returns, so an exception leaves it false
            // and the next call tries again.
            registered = true;
            DevUtil.d("ProcessBroadcastReceiverManager", "registerProcessReceiver ProcessUpdateBroadcastReceiver=" + receiver, new Object[0]);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public final void unregisterProcessReceiver() {
        try {
            if (registered) {
                if (receiver != null) {
                    AppContextHolder.INSTANCE.getContext().unregisterReceiver(receiver);
                    // The flag is cleared only after a successful unregister; if the receiver is
                    // null, the flag stays true and later register calls return early.
                    registered = false;
                    DevUtil.d("ProcessBroadcastReceiverManager", "unregisterProcessReceiver ProcessUpdateBroadcastReceiver=" + receiver, new Object[0]);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
