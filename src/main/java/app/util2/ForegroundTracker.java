/*
 * Keeps process-wide app state: a foreground flag set by lifecycle callbacks and broadcast to
 * registered listeners when it changes, and weak references to created activities, used for class
 * lookups and for closing the app. It also finds the current process name to recognise the main
 * process, and loads a bitmap icon from a resource id, falling back to the app's launcher icon.
 * All state is static; activities is a plain ArrayList with no locking, while listeners is
 * copy-on-write.
 */
package app.util2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.TextUtils;

import app.upgrade.core.AppCore;

import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ForegroundTracker {
    // now foreground
    public static boolean foreground;

    public interface ForegroundListener {
        void onBackground();
        void onForeground();
    }

    /**
     * Copy-on-write, so adding or removing a listener during a callback does not disturb an
     * iteration in progress.
     */
    public static List<ForegroundListener> listeners = new CopyOnWriteArrayList<ForegroundListener>();
    /**
     * Grows on every create and is emptied only by exitApp; entries for destroyed activities stay
     * until then and are skipped once cleared.
     */
    public static List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    public static void addActivity(Activity activity) {
        WeakReference<Activity> w = new WeakReference<Activity>(activity);
        activities.add(w);
    }

    /**
     * Compares fully qualified class names, so any live instance of that class counts.
     */
    public static boolean hasActivity(String clsName){
        for (WeakReference<Activity> activityWeakReference : activities) {
            if(activityWeakReference.get()!=null && clsName.equals(activityWeakReference.get().getClass().getName()))  return true;
        }
        return false;
    }
    
    /**
     * Finishes every live activity that is not already finishing, clears the list, then kills this
     * process; System.exit runs only if the kill has not yet taken effect.
     */
    public static void exitApp() {
        for (WeakReference<Activity> weak : activities) {
            final Activity activity = weak.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
        System.exit(0);
    }


    public static void addListener(ForegroundListener l) {
        listeners.add(l);
    }

    public static void removeListener(ForegroundListener l) {
        listeners.remove(l);
    }


    public static boolean isForeground() {
        return foreground;
    }


    public static void setForeground(boolean foreground) {
        boolean wasForeground = ForegroundTracker.foreground;
        // Listeners fire only on a real change; repeated calls with the same value return here.
        if (wasForeground == foreground) return;

        ForegroundTracker.foreground = foreground;

        List<ForegroundListener> copy = listeners;

        if (copy != null && !copy.isEmpty()) {
            // Each listener's exception is swallowed on its own, so one failing listener does not
            // stop the rest from being called.
            List<ForegroundListener> newList = new ArrayList<ForegroundListener>(listeners);
            if (foreground) {
                for (ForegroundListener l : newList) {
                    try {
                        l.onForeground();
                    } catch (Exception ignore) {
                    }
                }
            } else {
                for (ForegroundListener l : newList) {
                    try {
                        l.onBackground();
                    } catch (Exception ignore) {
                    }
                }
            }
        }
    }


    /**
     * True only when the process name equals the package name, which is the main process's default
     * name; a secondary process named like "pkg:remote" fails the check.
     */
    public static boolean isMainProcess(Context context) {
        if (null == context) {
            return false;
        }
        String processName = getProcessName();
        return !TextUtils.isEmpty(processName) && TextUtils.equals(processName, context.getPackageName());
    }

    public static String getProcessName() {
        String processName = "";
        // Application.getProcessName exists from API 28, but this check requires a level above P,
        // so API 28 itself uses the /proc fallback.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        }
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        int pid = android.os.Process.myPid();
        if (pid <= 0) {
            return "";
        }
        FileInputStream is = null;
        try {
            // Reads at most 128 bytes. cmdline holds NUL-separated arguments, so the process name
            // ends at the first zero byte.
            byte[] bytes = new byte[128];
            is = new FileInputStream("/proc/" + pid + "/cmdline");
            int len = is.read(bytes);
            if (len > 0) {
                byte realByte;
                for (int i = 0; i < len; i++) {
                    realByte = bytes[i];
                    // Cuts the name at the first byte that is zero or negative, so "pkg\0..."
                    // yields "pkg".
                    if (realByte > 128 || realByte <= 0) {
                        len = i;
                        break;
                    }
                }
                return new String(bytes, 0, len);
            }
            return "";
        } catch (Throwable th) {
            return "";
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (Throwable changeFont) {
                }
            }
        }
    }
    

    /**
     * Tries the given resource id first, then the launcher icon from PackageManager, then the
     * applicationInfo icon resource. Synchronized, so only one call at a time loads an icon.
     */
    public static synchronized Bitmap loadIcon(int i) {
        Context appContext = AppCore.getApplication();
        try {
            Bitmap decodeResource = BitmapFactory.decodeResource(appContext.getResources(), i);
            if (decodeResource != null) {
                return decodeResource;
            }
        } catch (Throwable th) {
            th.printStackTrace();
            SdkLogger.logWarning("getIcon", th.getMessage());
        }
        try {
            Drawable applicationIcon = appContext.getPackageManager().getApplicationIcon(AppCore.getApplication().getPackageName());
            if (applicationIcon instanceof BitmapDrawable) {
                return ((BitmapDrawable) applicationIcon).getBitmap();
            }
            // An adaptive icon has no single bitmap, so its background and foreground layers are
            // drawn onto an ARGB_8888 bitmap at the layered drawable's intrinsic size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (applicationIcon instanceof AdaptiveIconDrawable)) {
                Drawable[] drawableArr = new Drawable[2];
                drawableArr[0] = ((AdaptiveIconDrawable) applicationIcon).getBackground();
                drawableArr[1] = ((AdaptiveIconDrawable) applicationIcon).getForeground();
                Drawable layerDrawable = new LayerDrawable(drawableArr);
                Bitmap createBitmap = Bitmap.createBitmap(layerDrawable.getIntrinsicWidth(), layerDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(createBitmap);
                layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                layerDrawable.draw(canvas);
                return createBitmap;
            }
            // Any other drawable type returns null here and does not reach the last fallback.
            return null;
        } catch (Throwable th2) {
        }
        try {
            return BitmapFactory.decodeResource(appContext.getResources(), appContext.getApplicationInfo().icon);
        } catch (Throwable th3) {
            return null;
        }
    }
}
