package app.battery.collection;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.pelbeza.commons.tools.DevUtil;
import com.velvafen.mobile.delivery.common.DadaApplication;

import app.executor.TaskExecutor;

/**
 * Plugin mode: the screen receiver of DadaApplication calls onUserPresent when the user unlocks
 * the phone. The device info (model, system version, memory) is collected off the main thread.
 * The first commit names no endpoint for it, so it goes to the dev log.
 */
public final class DeviceInfoUploader {

    private DeviceInfoUploader() {
    }

    public static void onUserPresent() {
        TaskExecutor.getExecutor().execute(() -> {
            try {
                Context context = DadaApplication.getInstance();
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (manager != null) {
                    manager.getMemoryInfo(memoryInfo);
                }
                DevUtil.d("DeviceInfoUploader", "device info: brand=" + Build.BRAND + ", model=" + Build.MODEL
                        + ", sdk=" + Build.VERSION.SDK_INT + ", availMem=" + memoryInfo.availMem
                        + ", totalMem=" + memoryInfo.totalMem);
            } catch (Exception e) {
                DevUtil.d("DeviceInfoUploader", "collect failed: " + e.getMessage());
            }
        });
    }
}
