/*
 * Handles the broadcast sent when a delivery order notification is tapped. It unwraps the activity
 * Intent carried under the "intent" extra and launches it only if it resolves to an activity in
 * this app's own package, then logs the tap.
 */
package com.velvafen.mobile.delivery.push.notification;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velvafen.basic.module.applog.v3.AppLogSender;

public class LandDeliveryNotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.velvafen.mobile.landDelivery.order.notification.action".equals(action)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Intent startIntent = bundle.getParcelable("intent");
                if (startIntent != null) {
                    ComponentName component = startIntent.resolveActivity(context.getPackageManager());
                    if (component != null && context.getPackageName().equals(component.getPackageName())) {
                        // Clears any URI grant flags carried in the supplied Intent, so starting
                        // it passes no URI read or write permission on to the activity.
                        startIntent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                        // Pins the Intent to the component just checked, so the launch cannot
                        // resolve to a different activity.
                        startIntent.setComponent(component);
                        context.startActivity(startIntent);
                    }
                }
            }
            // Sent for every broadcast with the matching action, even when no activity was
            // started.
            AppLogSender.sendLogNew(1106041, "");
        }
    }
}
