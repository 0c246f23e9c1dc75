/*
 * Shows a draggable overlay button while the app is in the background, and opens the main screen
 * when the button is tapped. onCreate logs a start event, runs the service in the foreground with
 * a notification on Android O and later, then builds the window parameters and adds the button
 * only when overlay drawing is allowed. Each onStartCommand hides the icon while the app is in the
 * foreground, or shows it and refreshes its badge and icon for the current work mode.
 * FloatingTouchListener moves the window with the finger and shares the isTapPending flag with the
 * service to tell a tap from a drag.
 */
package com.velvafen.mobile.delivery.common.floatingwindow;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.velvafen.mobile.delivery.R;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.home.ActivityMain;
import app.common.permission.WorkModeUtils;
import app.safety.config.FloatingWindowPermission;
import app.util3.DisplayUtils;
import app.util3.EventParams;
import app.util3.JsonUtil2;
import com.velvafen.mobile.delivery.view.DadaIconView;
import com.pelbeza.commons.pojo.PhoneInfo;
import app.util3.SharedPrefs;

public class FloatingButtonService extends Service {
    /**
     * Static flag set in onCreate and cleared in onDestroy, so other code can read whether the
     * service is alive.
     */
    public static boolean isRunning = false;
    private View floatingView;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private DadaIconView iconView;
    /**
     * The largest movement in pixels from the press point, on either axis, that still counts as a
     * tap.
     */
    private int touchSlop = 5;
    /**
     * Set on press, cleared once the finger leaves the touch slop, and read on release to decide
     * whether to open the main screen.
     */
    private boolean isTapPending = false;
    public FloatingButtonService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Event 1102000 marks service creation, 1102001 destruction and 1102002 a badge refresh,
        // each sent through AppLogSender.sendLogNew.
        AppLogSender.sendLogNew(1102000, "");
        // From Android O a started service must call startForeground with a notification, so a
        // high-importance channel is created first.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "com.velvafen.mobile.android.FloatingButtonService.notification";

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ONE_ID).build();
            startForeground(1, notification);

        }
        isRunning = true;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Without a WindowManager the service keeps running with no button; onDestroy and
        // onStartCommand then see null views and do nothing.
        if (windowManager == null) {
            return;
        }
        layoutParams = new WindowManager.LayoutParams();

        //设置窗口类型, 当是8.0的时候必须使用TYPE_APPLICATION_OVERLAY
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.TRANSPARENT; //设置窗口显示格式

        layoutParams.gravity = Gravity.TOP | Gravity.START; //设置窗口位置

        /**
         * 这里设置FLAG_NOT_TOUCH_MODAL的原因是，由于设置了TYPE_PHONE，所以窗口为独立window,
         * 不属于某个Activity，不设置此参数时手机将无法进行其它操作.
         *
         * 另外在view中如果设置了setOnTouchListener,刚该View将不可点击
         */
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // The button is 200 × 200 px. Setting x to the screen width minus 200 puts it flush with
        // the right edge, and y = 200 + 200 / 2 = 300 px from the top.
        layoutParams.width = 200;
        layoutParams.height = 200;

        layoutParams.x = DisplayUtils.getScreenWidth(this) - 200; //刚进入时出现的位置

        layoutParams.y = layoutParams.width + layoutParams.width / 2;

        //判断是否有权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && FloatingWindowPermission.canDrawOverlays(this)) { //有权限
            floatingView = LayoutInflater.from(this).inflate(R.layout.layout_floating_window, null);
            floatingView.setOnTouchListener(new FloatingTouchListener());
            iconView = floatingView.findViewById(R.id.div_floating_window);

            // The drawable id is stored as the view's tag so that onStartCommand can tell which
            // icon is shown.
            if (WorkModeUtils.isResidentMode()) {
                iconView.setImageIcon(R.drawable.resident_dada_floating_window);
                iconView.setTag(R.drawable.resident_dada_floating_window);
            } else {
                iconView.setImageIcon(R.drawable.dada_floating_window);
                iconView.setTag(R.drawable.dada_floating_window);
            }
            windowManager.addView(floatingView, layoutParams);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogSender.sendLogNew(1102001, "");
        isRunning = false;
        // removeView is only called when onCreate actually added a view.
        if (floatingView != null) {
            windowManager.removeView(floatingView);
        }

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // In the foreground the icon is hidden. In the background it is shown, its badge is
        // refreshed, and the icon is replaced only if the tag differs from the current mode's
        // drawable; an error from a missing or non-integer tag is caught.
        if (iconView != null) {
            if (PhoneInfo.isForeGround) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.VISIBLE);
                refreshBadge();
                try {
                    if (WorkModeUtils.isResidentMode()) {
                        //常驻模式
                        if ((int) iconView.getTag() != R.drawable.resident_dada_floating_window) {
                            iconView.setImageIcon(R.drawable.resident_dada_floating_window);
                            iconView.setTag(R.drawable.resident_dada_floating_window);
                        }
                    } else {
                        //点击模式
                        if ((int) iconView.getTag() != R.drawable.dada_floating_window) {
                            iconView.setImageIcon(R.drawable.dada_floating_window);
                            iconView.setTag(R.drawable.dada_floating_window);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void refreshBadge() {
        // Logs the count before drawing it. A count of 0 or less clears the bubble with style 0; 1
        // to 99 shows the number with style 2, e.g. 7 shows "7"; above 99, e.g. 150, shows "99+"
        // with style 4.
        int count = SharedPrefs.getDefaultInstance().getInt("back_floating_window_count", 0);

        AppLogSender.sendLogNew(1102002, JsonUtil2.toJsonString(EventParams.of("count", count).getParams()));
        if (count <= 0) {
            iconView.setBubbleStyle(0);
        } else {
            String badge = count > 99 ? "99+" : String.valueOf(count);
            int style = count > 99 ? 4 : 2;
            iconView.setBubbleText(badge, style);
        }

    }

    /**
     * ********************************** 窗口拖动处理 ********************************************
     */
    private class FloatingTouchListener implements View.OnTouchListener {

        /**
         * lastRawX and lastRawY hold the previous event's screen position for incremental moves;
         * downRawX and downRawY hold the press position for the tap test.
         */
        private int lastRawX;
        private int lastRawY;
        private int downRawX;
        private int downRawY;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: { //按下

                    lastRawX = (int) motionEvent.getRawX();
                    lastRawY = (int) motionEvent.getRawY();
                    downRawX = lastRawX;
                    downRawY = lastRawY;
                    isTapPending = true;
                    break;
                }

                case MotionEvent.ACTION_MOVE: {//移动中

                    int currentRawX = (int) motionEvent.getRawX();
                    int currentRawY = (int) motionEvent.getRawY();
                    // The window moves by the change since the last event, not since the press, so
                    // each move event adds only its own delta.
                    int xOffset = currentRawX - lastRawX;
                    int yOffset = currentRawY - lastRawY;
                    lastRawX = currentRawX;
                    lastRawY = currentRawY;
                    layoutParams.x = layoutParams.x + xOffset;
                    layoutParams.y = layoutParams.y + yOffset;
                    windowManager.updateViewLayout(view, layoutParams);
                    // Once either axis has moved more than touchSlop from the press point, the
                    // flag stays false for the rest of the gesture, even if the finger returns.
                    // Example: with a press at (100,100), a move to (104,100) keeps the flag,
                    // while a move to (106,100) clears it.
                    isTapPending = isTapPending && !(Math.abs(currentRawX - downRawX) > touchSlop || Math.abs(currentRawY - downRawY) > touchSlop);
                    break;
                }

                case MotionEvent.ACTION_UP: //移动结束
                {
                    if (isTapPending) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(FloatingButtonService.this, ActivityMain.class);
                            // A service context has no task, so FLAG_ACTIVITY_NEW_TASK is needed
                            // to start the activity; launch errors are printed and dropped.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }


                default:
                    break;
            }
            // Returning false leaves the event to the view's own handling.
            return false;
        }
    }
}
