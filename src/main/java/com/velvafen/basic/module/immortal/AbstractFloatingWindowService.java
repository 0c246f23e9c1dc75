package com.velvafen.basic.module.immortal;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.velvafen.basic.module.R;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;

import app.util3.AppContextHolder;
import app.util3.DisplayUtils;
import app.util3.SystemLogger;

/**
 * Service that places a draggable square overlay on screen. Subclasses supply its size, starting
 * y, view and click/show callbacks.
 */
abstract public class AbstractFloatingWindowService extends Service {

    public AbstractFloatingWindowService() {
    }

    public WindowManager windowManager;
    public View floatView;
    public WindowManager.LayoutParams layoutParams;
    /**
     * Set in onCreate and cleared in onDestroy. It is static, so it reflects any instance of any
     * subclass.
     */
    public static boolean running;


    /**
     * Read at construction, so the application context must already be held when the service is
     * instantiated.
     */
    public int touchSlop = ViewConfiguration.get(AppContextHolder.requireContext()).getScaledTouchSlop();

    public class FloatingTouchListener implements View.OnTouchListener {

        /**
         * The last position drives drag deltas. The start position is kept to tell a click from a
         * drag on release.
         */
        public int lastRawX, lastRawY;
        public int startRawX, startRawY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    startRawX = (int) event.getRawX();
                    startRawY = (int) event.getRawY();
                    lastRawX = startRawX;
                    lastRawY = startRawY;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {

                    // Moves the window by the finger's travel since the previous event. Raw
                    // coordinates are screen-relative, so the window's own movement does not skew
                    // them.
                    layoutParams.x += event.getRawX() - lastRawX;
                    layoutParams.y += event.getRawY() - lastRawY;
                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();

                    windowManager.updateViewLayout(view, layoutParams);

                    break;
                }
                case MotionEvent.ACTION_UP: {

                    // a release within the touch slop of the press point counts as a click
                    double dis = Math.pow(event.getRawX() - startRawX, 2) + Math.pow(event.getRawY() - startRawY, 2);
                    // Squared distances avoid a square root. For example, a slop of 8 px accepts a
                    // release less than 8 px away (distance² < 64).
                    if (dis < Math.pow(touchSlop, 2)) {
                        try {
                            // Exceptions from the subclass click handler are caught so they don't
                            // escape touch dispatch.
                            onClick();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                }
                default:
                    break;
            }

            // Returning false passes each event on to the view's own onTouchEvent. Moves and
            // releases keep arriving only if the view consumes ACTION_DOWN itself.
            return false;
        }
    }

    /**
     * Does nothing if the window service is unavailable. The view is attached only on API 23+ with
     * overlay permission granted.
     */
    public final void addFloatWindowView() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (windowManager != null) {
            layoutParams = new WindowManager.LayoutParams();
            // TYPE_APPLICATION_OVERLAY is required from API 26; older releases use TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            layoutParams.format = PixelFormat.TRANSPARENT;
            layoutParams.gravity = Gravity.TOP | Gravity.START;
            // Not focusable and not touch-modal, so key input and touches outside the square reach
            // whatever lies underneath.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

            layoutParams.width = getFloatSize();
            layoutParams.height = getFloatSize();

            // Starts flush with the right screen edge. For example, a 1080 px wide screen and a
            // 150 px float size give x = 930.
            layoutParams.x = DisplayUtils.getRealScreenWidth(this) - getFloatSize();
            layoutParams.y = getInitialY();

            // Settings.canDrawOverlays exists only from API 23; the version test must stay first
            // so && short-circuits.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && canDrawOverlays()) {
                try {
                    floatView = createFloatView();

                    floatView.setOnTouchListener(new FloatingTouchListener());
                    windowManager.addView(floatView, layoutParams);
                } catch (Throwable e) {
                    // Failures are reported rather than thrown, so service creation continues
                    // without an overlay.
                    AppLogSender.sendThrowableMonitor("AbstractFloatingWindowService.addFloatWindowViewKeepAppBgActive", e);
                }
            }
        }
        DevUtil.releaseLog("AppKeepAlive", "FloatingWindowService addFloatWindowViewKeepAppBgActive");
    }

    public abstract int getInitialY();

    public abstract int getFloatSize();

    public abstract View createFloatView();

    public abstract void onShown();

    public abstract void onClick();

    /**
     * Any exception from the permission check counts as no permission.
     */
    public final boolean canDrawOverlays() {
        try {
            return Settings.canDrawOverlays(this);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        DevUtil.releaseLog("AppKeepAlive", "FloatingWindowService onCreate");
        running = true;
        // The overlay is attached once per instance; later start commands only toggle its
        // visibility.
        addFloatWindowView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DevUtil.d("AppKeepAlive", "FloatingWindowService onDestroy");
        running = false;
        if (windowManager != null && floatView != null) {
            windowManager.removeView(floatView);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DevUtil.releaseLog("AppKeepAlive", "FloatingWindowService onStartCommand");
        // From API 24, every start command promotes the service to foreground with notification id
        // 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            SystemLogger.startForegroundNotification(getApplicationContext(), this, 1, "com.velvafen.mobile.android.FloatingButtonService.notification",
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
        }
        // Without a view (no permission, or creation failed) there is nothing to show or hide.
        if (floatView == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // Shown only while the app is not in the foreground. onShown runs each time it is shown.
        if (!PhoneInfo.isForeGround) {
            floatView.setVisibility(View.VISIBLE);
            onShown();
        } else {
            floatView.setVisibility(View.GONE);
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
