/*
 * Runs the same tick loop as DedupTransferOrderTimer but with no duplicate check. A Handler
 * runnable reposts itself every intervalMillis, then calls onAction on each listener, or stops
 * when none remain. Adding starts the loop if it is idle, removing the last listener stops it, and
 * stop clears the whole list.
 */
package app.common.permission;

import android.os.Handler;

import com.pelbeza.commons.tools.DevUtil;

import java.util.concurrent.CopyOnWriteArrayList;

import app.util3.CollectionUtils;

/**
 * 按固定间隔通知已注册的监听器，监听器为空时自动停止
 */
public class TransferOrderTimer {

    private CopyOnWriteArrayList<TransferActionListener> listeners;

    /**
     * Bound to the Looper of the constructing thread, which is where every tick and onAction call
     * runs.
     */
    private Handler handler = new Handler();
    private long intervalMillis = 1000l;
    private boolean running = false;

    public TransferOrderTimer() {
    }

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposted before the listeners run, so a stop() reached during this tick removes the
            // pending post.
            handler.postDelayed(tickRunnable, intervalMillis);
            if (CollectionUtils.isNotEmpty(listeners)) {
                for (TransferActionListener listener : listeners) {
                    listener.onAction();
                }
            } else {
                if (running) {
                    stop();
                }
            }
        }
    };

    public void addActionListener(TransferActionListener content) {
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }
        // With no duplicate check, a listener added twice is called twice per tick, and one remove
        // takes out only its first occurrence.
        listeners.add(content);
        DevUtil.d("transferOrderTimer", "addActionListener actionList.size=" + listeners.size());

        if (CollectionUtils.isNotEmpty(listeners)) {
            if (!running) {
                start();
            }
        }
    }

    /**
     * 是否包含ActionListener
     *
     * @param content 对象
     * @return true 包含 | false 否
     */
    public boolean containsActionListener(TransferActionListener content) {
        // False when no listener was ever added, since the list is created only on the first add.
        return listeners != null && listeners.contains(content);
    }

    public boolean isRunning() {
        return running;
    }

    public void removeActionListener(TransferActionListener content) {
        if (listeners != null) {
            listeners.remove(content);
            DevUtil.d("transferOrderTimer", "removeActionListener actionList.size=" + listeners.size());
        }
        if (CollectionUtils.isEmpty(listeners)) {
            if (running) {
                stop();
            }
        }
    }

    public void start() {
        DevUtil.d("transferOrderTimer", "start");
        running = true;
        handler.post(tickRunnable);
    }

    public void stop() {
        DevUtil.d("transferOrderTimer", "stop");
        running = false;
        handler.removeCallbacks(tickRunnable);
        if (listeners != null) {
            listeners.clear();
        }
    }

    public interface TransferActionListener {
        void onAction();
    }
}
