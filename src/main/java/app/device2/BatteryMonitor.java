package app.device2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reads a battery snapshot once; getters return the values from the last broadcast, or 0 before
 * any has arrived.
 */
public class BatteryMonitor {
    public BroadcastReceiver receiver;
    public volatile boolean received = false;
    public int scale;
    public int status;
    public int health;
    public int voltage;
    public int level;

    /**
     * 获取单例实例（内部类实现）
     * 线程安全、延迟加载，无同步开销
     */
    public static BatteryMonitor getInstance() {
        return InstanceHolder.instance;
    }

    public BatteryMonitor() {
    }

    /**
     * 注册系统广播 Intent.ACTION_BATTERY_CHANGED 读取电池信息，最多等待约 1 秒
     */
    public void startMonitoring(Context context) {
        // A non-null receiver means a read is already in progress, so a second call returns at
        // once.
        if (receiver != null) {
            return;
        }

        receiver = new BroadcastReceiver() {
            public void onReceive(Context ctx, Intent intent) {
                int rawLevel = intent.getIntExtra("level", -1);
                scale = intent.getIntExtra("scale", -1);
                status = intent.getIntExtra("status", -1);
                health = intent.getIntExtra("health", -1);
                voltage = intent.getIntExtra("voltage", -1);
                // Stays -1 when the level is missing or the scale is not positive, which avoids
                // dividing by zero.
                level = -1;
                if (rawLevel >= 0 && scale > 0) {
                    // Integer percent: a level of 57 on a scale of 200 gives 28.
                    level = rawLevel * 100 / scale;
                }
                received = true;
            }
        };

        IntentFilter filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        // BATTERY_CHANGED is sticky, so its last value is usually delivered soon after
        // registering.
        received = false;
        Intent sticky = context.registerReceiver(receiver, filter);
        if (sticky != null) {
            receiver.onReceive(context, sticky);
        }

        long startTime = System.currentTimeMillis();
        // Spins until the broadcast arrives or just over 1000 ms pass, blocking the calling thread
        // for that time.
        while (!received) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1000) {
                // On timeout the fields keep their earlier values.
                received = true;
            }
            Thread.yield();
        }

        context.unregisterReceiver(receiver);
        receiver = null;
    }

    public int getHealth() {
        return health;
    }

    public int getVoltage() {
        return voltage;
    }

    public int getStatus() {
        return status;
    }

    public int getLevel() {
        return level;
    }

    /**
     * 单例静态内部类
     * JVM 保证类只加载一次，天然线程安全
     */
    public static class InstanceHolder {
        public static final BatteryMonitor instance = new BatteryMonitor();
    }
}
