/*
 * Shows an order's remaining time limit as text, refreshed by ticks from a SharedOrderTimer the
 * view registers with. bind stores the order, timer and finish listener, then restart registers
 * only when the view is attached and time remains. Each onAction tick rebuilds the text, or
 * unregisters and notifies the listener once time runs out. Attach, detach and lifecycle
 * ON_DESTROY start or stop the registration. Start, finish and cancel events are logged, and
 * tick-count drift and listener-state mismatches are reported as errors.
 */
package com.velvafen.mobile.delivery.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Lifecycle;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.log.recycle.LogRecycleManager;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.pelbeza.commons.tools.DevUtil;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.TimeUnit;

import app.common.permission.DedupTransferOrderTimer;
import app.common.permission.SharedOrderTimer;
import app.util3.EventParams;
import app.util3.RemoteConfig;

/**
 * 订单限时倒计时文本，由共享计时器驱动刷新
 */
public class CountDownTimeTextView extends AppCompatTextView implements
        DedupTransferOrderTimer.DedupActionListener, LifecycleEventObserver {
    public Order order;
    public SharedOrderTimer monitor;
    public OnFinishListener finishListener;

    /**
     * Ticks received since the last restart, or -1 when not registered, so stopTimer can compare
     * them with elapsed seconds.
     */
    public int tickCount = -1;
    public long startTimeMillis = -1;
    /**
     * Read from remote config in every constructor, and only controls whether trackEvent writes to
     * the recycle log.
     */
    public boolean oomFixMonitor;

    public CountDownTimeTextView(Context context) {
        super(context);
        oomFixMonitor = RemoteConfig.getInt("a_list_card_oom_fix_monitor", 0) == 1;
    }

    public CountDownTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        oomFixMonitor = RemoteConfig.getInt("a_list_card_oom_fix_monitor", 0) == 1;
    }

    public CountDownTimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        oomFixMonitor = RemoteConfig.getInt("a_list_card_oom_fix_monitor", 0) == 1;
    }

    @Override
    public void onAction() {
        // Counted before the null check, so ticks after the order is cleared still count toward
        // the drift comparison.
        tickCount++;
        if (order == null) {
            return;
        }
        long millisUntilFinished = order.getOrder_time_limit_second_mill() - System.currentTimeMillis();
        if (millisUntilFinished <= 0) {
            stopTimer(true);
            if (finishListener != null) {
                finishListener.onFinish(order);
            }
        } else {
            if (this.order.getDisplayDemandTime() == 1) // 展示需求时长
                setText(this.order.getOrder_time_limit_string());
            else {
                StringBuffer sb = new StringBuffer("还剩");
                // Hours are taken modulo 24 and minutes modulo 60. For example, 3,725,000 ms gives
                // "还剩1小时2分钟", and the seconds are dropped unless the threshold applies.
                long hour = TimeUnit.MILLISECONDS.toHours(millisUntilFinished) % 24;
                long minute = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60;
                if (hour > 0) sb.append(hour).append("小时");
                if (minute > 0) sb.append(minute).append("分钟");
                // The threshold is in seconds. With a threshold of 120 and 65,000 ms left, the
                // text becomes "还剩1分钟5秒".
                if (millisUntilFinished <= order.getCountdown_threshold() * 1000) {
                    long second = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;
                    sb.append(second).append("秒");
                }
                if (!TextUtils.isEmpty(order.getOrder_time_limit_suffix()))
                    sb.append(order.getOrder_time_limit_suffix());
                setText(String.valueOf(sb));
            }
        }
    }

    public final void startTimer() {
        // The start event is logged only when addActionListener returns true.
        if (monitor != null && monitor.addActionListener(this)) {
            trackEvent("start");
        }
    }

    public void bind(Order order,  SharedOrderTimer monitor, OnFinishListener finishListener) {
        this.order = order;
        this.monitor = monitor;
        this.finishListener = finishListener;

        // restart needs order and monitor already set, so it must run after the assignments above.
        restart();
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE:
                break;
            case ON_START:
                break;
            case ON_RESUME:
                break;
            case ON_PAUSE:
                break;
            case ON_STOP:
                break;
            case ON_DESTROY:
                stopTimer(false);
                break;
        }
    }

    public final boolean isCountingDown() {
        return order != null && order.getOrder_time_limit_second_mill() - System.currentTimeMillis() > 0;
    }

    /**
     * stopTimer runs before monitor is cleared, because it unregisters through monitor.
     */
    public void release() {
        stopTimer(false);
        order = null;
        monitor = null;
        finishListener = null;
    }

    public final void trackError(int errorType) {
        EventParams eventParams = EventParams.of("errorType", errorType)
                .put("scene", "timeLimit");
        if (order != null) {
            eventParams.put("orderId", order.getId());
            eventParams.put("taskId", order.getTaskId());
        }
        eventParams.put("isFixOOM", Boolean.TRUE);
        eventParams.put("isOldCard", Boolean.TRUE);

        DevUtil.d("trackCountDown", eventParams.getParams());
        AppLogSender.setRealTimeLog("1202094", eventParams.getParams());

    }

    public final void trackEvent(String event) {
        EventParams eventParams = EventParams.of("type", event)
                .put("scene", "timeLimit");
        if (order != null) {
            eventParams.put("orderId", order.getId());
            eventParams.put("taskId", order.getTaskId());
        }
        eventParams.put("isFixOOM", Boolean.TRUE);
        eventParams.put("isOldCard", Boolean.TRUE);

        String params = eventParams.getParams().toString();
        if(oomFixMonitor) LogRecycleManager.Companion.getInstance().logI(com.velvafen.log.recycle.Module.LOG, "trackCountDown", params);
        DevUtil.d("trackCountDown", params);
    }

    /**
     * Resets the drift counters before registering. If the order has expired or the view is
     * detached, it unregisters instead.
     */
    public final void restart() {
        if (isCountingDown() && isAttachedToWindow()) {
            tickCount = 0;
            startTimeMillis = System.currentTimeMillis();
            startTimer();
        } else {
            stopTimer(false);
        }
    }

    public final void stopTimer(boolean isFinished) {
        // Everything below runs only when removeActionListener returns true. For example, a timer
        // stopped 10 s after restart with tickCount 6 gives |10-6| = 4 > 3, which reports error 1.
        // The counters then go back to -1.
        if (monitor != null && monitor.removeActionListener(this)) {
            trackEvent(isFinished ? "finish" : "cancel");
            if (Math.abs(((int)((System.currentTimeMillis() - startTimeMillis) /1000)) - tickCount ) > 3) {
                //心跳差与间隔差超过3，上报
                trackError(1);
            }
            tickCount = -1;
            startTimeMillis = -1;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
        // Error 2 means the shared instance still holds this view after restart even though
        // nothing is counting down. The check uses the singleton, not the bound monitor.
        if (!isCountingDown() && SharedOrderTimer.getInstance().containsActionListener(this)) {
            trackError(2);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Error 3 means time remains but the view is no longer registered with the shared instance
        // at detach.
        if (isCountingDown() && !SharedOrderTimer.getInstance().containsActionListener(this)) {
            trackError(3);
        }
        stopTimer(false);
    }

    public interface OnFinishListener {
        void onFinish(Order model);
    }

    /**
     * Registering makes onStateChanged receive lifecycle events, so ON_DESTROY can unregister the
     * view. A null lifecycle is ignored.
     */
    public void setLoopIfNeeded(Lifecycle lifecycle) {
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
    }
}
