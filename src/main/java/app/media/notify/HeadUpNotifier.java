/*
 * Shows in-app message banners by attaching a vertical LinearLayout to the current activity's
 * content view and stacking notification views in it. show posts to the main looper, where
 * showNotification builds the view, drops the oldest child once maxCount is reached, attaches the
 * container when needed and starts a 5-second hide timer. When the timer fires, hideTop slides the
 * first child out. That child's disappear listener then removes it and detaches the container once
 * it is empty. The singleton keeps the application context, while each call passes the activity to
 * attach to, and visible and the container are shared across those calls.
 */
package app.media.notify;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.velvafen.chat.notification.IMHeadUpNotification;

import jd.jszt.chatmodel.bean.BaseMsgBean;

import app.chat.util.ChatUtils;

/**
 * IM头提醒组件
 */
public class HeadUpNotifier {

    public static HeadUpNotifier instance;

    /**
     * 最多同时出现的提醒数量
     */
    public int maxCount = 1;

    /**
     * True while the container is attached to an activity; it is set on attach and cleared when
     * the container empties.
     */
    public boolean visible;
    public WindowManager.LayoutParams windowParams;
    public WindowManager windowManager;
    public Context context;
    public LinearLayout container;

    public LinearLayout.LayoutParams itemParams;

    public static boolean shown = false;

    public HeadUpNotifier(Context context) {
        this.context = context;
        windowParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        initLayout();
        // Both handlers run on the main thread. Keeping them separate lets
        // removeCallbacksAndMessages(null) cancel the hide timer without dropping show posts that
        // are still pending.
        mainHandler = new Handler(Looper.getMainLooper());
        delayHandler = new Handler(Looper.getMainLooper());
    }

    public static HeadUpNotifier getInstance(Context context) {
        if (instance == null) {
            synchronized (HeadUpNotifier.class) {
                if (instance == null) {
                    // The application context is stored, so the singleton does not hold the first
                    // caller's activity; banner views are built with it too.
                    instance = new HeadUpNotifier(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 移除一条通知的视图
     */
    private void removeNotification(IMHeadUpNotification notificationView, Activity activity) {
        // 从依附容器中移除通知视图
        container.removeView(notificationView);
        // 如果所有的通知视图都被移除了，则将依附的容器也移除
        if (container.getChildCount() == 0) {
            removeContainer(activity);
            visible = false;
        }
        // 取消延时隐藏
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void showNotification(Activity activity, BaseMsgBean msg, IMHeadUpNotification.OnClickNotificationListener onClickListener) {
        try {   
            IMHeadUpNotification notificationView = new IMHeadUpNotification(context);
            // 设置显示内容
            notificationView.setIcon(activity);
            notificationView.setAppName(activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString());
            notificationView.setTitle("你收到一条消息");
            notificationView.setContent(ChatUtils.getPreviewText(msg));

            if (onClickListener != null) {
                notificationView.setOnClickNotificationListener(onClickListener);
            }

            // With maxCount 1, a second message arriving while one banner shows hits 1 == 1. The
            // first banner is removed, and the new one becomes the only child.
            if (container.getChildCount() == maxCount) {
                // 超过最大同时提醒次数，需要移除第一个
                container.removeViewAt(0);
            }

            // The container is attached when not visible or not in this activity's window; removing it
            // from its current parent first prevents a "child already has a parent" error.
            if (!visible || container.getRootView() != activity.getWindow().getDecorView()) {
                // The 56 pixels of top padding are applied again on every attach.
                container.setPadding(0, 56, 0, 0);
                if (activity instanceof AppCompatActivity) {
                    ViewGroup parent = ((ViewGroup)(((AppCompatActivity)activity).getDelegate().findViewById(android.R.id.content)));
                    if (container.getParent() instanceof ViewGroup) ((ViewGroup) container.getParent()).removeView(container);
                    ((AppCompatActivity)activity).getDelegate().addContentView(container, itemParams);
                } else {
                    ViewGroup parent = ((ViewGroup)(activity.findViewById(android.R.id.content)));
                    if (container.getParent() instanceof ViewGroup) ((ViewGroup) container.getParent()).removeView(container);
                    activity.getWindow().addContentView(container, itemParams);
                }
                visible = true;
                if (!shown) {
                    shown = true;
                }

            }
            container.addView(notificationView);

            // The listener captures this activity, so removing the banner and detaching the
            // container target the activity it was shown in.
            notificationView.setOnDisappearListener(() -> removeNotification(notificationView, activity));

            // 延时隐藏
            scheduleHide();
        } catch (Exception e) {
        }
    }

    private void hideTop() {
        // Only the first, oldest child is slid out; its removal happens later through its
        // disappear listener.
        if (container.getChildCount() > 0) {
            ((IMHeadUpNotification) container.getChildAt(0)).slideOut();
        }
    }

    /**
     * 主线程的Handler
     */
    public Handler mainHandler;
    public Handler delayHandler; // 将展示切换到主线程

    /**
     *
     * @param activity Activity环境，默认显示在顶部
     * @param msg  要展示的消息
     * @param onClickListener 点击事件
     */
    public void show(Activity activity, BaseMsgBean msg, IMHeadUpNotification.OnClickNotificationListener onClickListener) {
        // Posting lets show be called from any thread; the banner appears on a later pass of the
        // main loop, not during this call.
        delayHandler.post(() -> showNotification(activity, msg, onClickListener));
    }

    /**
     * 5秒后自动隐藏消息提醒
     */
    public final void scheduleHide() {
        // Clearing first restarts the 5000 ms window, so each new banner gets a full five seconds
        // from its arrival.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(this::hideTop, 5000);
    }

    public final void initLayout() {
        // Full width, content height, top gravity; these params are used each time the container
        // is attached.
        itemParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        itemParams.gravity = Gravity.TOP;
    }

    /**
     * 关闭最新的消息提醒
     */
    public void dismissLatest(Activity activity) {
        if (container != null && container.getChildCount() > 0) {
            // Removes index 0, the first child added; with maxCount 1 that is the only banner.
            container.removeViewAt(0);
            // 如果所有的通知视图都被移除了，则将依附的容器也移除
            if (container.getChildCount() == 0) {
                removeContainer(activity);
                visible = false;
            }
            // 取消延时隐藏
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 移除容器
     */
    public final void removeContainer(Activity activity) {
        try {
            // Exceptions, such as a missing content view, are swallowed, and callers reset visible
            // themselves.
            if (activity instanceof AppCompatActivity) {
                ((ViewGroup)(((AppCompatActivity)activity).getDelegate().findViewById(android.R.id
                        .content)))
                        .removeView(container);

            } else {
                ViewGroup parent = ((ViewGroup)(activity.findViewById(android.R.id.content)));
                parent.removeView(container);
            }
        } catch (Exception e) {
        }
    }
}
