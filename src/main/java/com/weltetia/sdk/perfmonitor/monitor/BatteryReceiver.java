/*
 * Single shared receiver that turns ACTION_BATTERY_CHANGED broadcasts into a JSON object of string
 * values and passes it to one listener. getInstance creates the instance lazily under a class
 * lock, register subscribes it to the broadcast at most once, and setListener chooses who gets
 * each reading. On each broadcast, level, scale, temperature, status, health and plug state come
 * from the intent extras, and the current comes from BatteryManager divided by 1000. Readings that
 * arrive while no listener is set are built and then dropped.
 */
package com.weltetia.sdk.perfmonitor.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import org.json.JSONObject;

public class BatteryReceiver extends BroadcastReceiver {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static BatteryReceiver instance = null;
    /**
     * Nothing here resets this flag, so once a register call succeeds, later calls do nothing.
     */
    private boolean registered = false;
    public BatteryListener listener;

    public static BatteryReceiver getInstance() {
        if (instance == null) {
            synchronized (BatteryReceiver.class) {
                if (instance == null) {
                    instance = new BatteryReceiver();
                }
            }
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            // Missing level, scale or plugged extras show up as -1; the other fields default to 0.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

            BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            // The platform gives CURRENT_NOW in microamperes, so dividing by 1000 gives
            // milliamperes, e.g. -250000 becomes -250.0.
            int current = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);

            float makedCurrent = Float.valueOf(current) / 1000.0f;

            try {
                JSONObject jsonObject = new JSONObject();
                // Every value is stored as a string, e.g. level 57 becomes "57", so the listener
                // must parse them back to numbers itself.
                jsonObject.put("level", String.valueOf(level));
                jsonObject.put("scale", String.valueOf(scale));
                jsonObject.put("temperature", String.valueOf(temperature));
                jsonObject.put("status", String.valueOf(status));
                jsonObject.put("health", String.valueOf(health));
                jsonObject.put("plugged", String.valueOf(plugged));
                jsonObject.put("current", String.valueOf(makedCurrent));

                if (listener != null) {
                    listener.onBatteryChanged(jsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void register(Context context) {
        try {
            // The flag is set only after registerReceiver returns, so a call with a null context,
            // or one that throws, leaves it false and a later call can try again.
            if (!registered) {
                if (context != null) {
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
                    context.registerReceiver(this, intentFilter);
                    registered = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(BatteryListener listener) {
        this.listener = listener;
    }

    /**
     * Called on whatever thread delivers the broadcast; for a receiver registered without a
     * Handler, that is the main thread.
     */
    public interface BatteryListener {
        void onBatteryChanged(JSONObject jsonObject);
    }
}
