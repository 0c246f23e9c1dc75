/*
 * Runs a repeating tick on an Android Handler and calls onAction on every registered listener on
 * each tick. The tick runnable reposts itself before doing any work. Adding the first listener
 * starts the ticking. Removing the last listener, or finding the list empty on a tick, stops it.
 * stop also clears every listener, so after a stop each user must register again.
 */
package app.common.permission;

import android.os.Handler;

import com.pelbeza.commons.tools.DevUtil;

import java.util.concurrent.CopyOnWriteArrayList;

import app.util3.CollectionUtils;

/**
 * 按固定间隔通知已注册的监听器，同一监听器只添加一次，监听器为空时自动停止
 */
public class DedupTransferOrderTimer {

    /**
     * Created lazily on the first add; the copy-on-write list lets listeners add or remove
     * themselves inside onAction, because iteration runs over a snapshot.
     */
    private CopyOnWriteArrayList<DedupActionListener> listeners;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this timer, so
     * ticks and listener calls run on that thread.
     */
    private Handler handler = new Handler();
    private long intervalMillis = 1000l;
    private boolean running = false;

    public DedupTransferOrderTimer() {
    }

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Posting the next tick first matters: if a listener leads to stop(), removeCallbacks
            // then removes this fresh post and the chain ends.
            handler.postDelayed(tickRunnable, intervalMillis);
            if (CollectionUtils.isNotEmpty(listeners)) {
                for (DedupActionListener listener : listeners) {
                    listener.onAction();
                }
            } else {
                if (running) {
                    stop();
                }
            }
        }
    };

    /**
     * Returns true only when the listener was not present and was appended; a duplicate is ignored
     * and returns false, though the start check still runs.
     */
    public boolean addActionListener(DedupActionListener content) {
        boolean exist = false;
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }

        if (!listeners.contains(content)) {
            exist = true;
            listeners.add(content);
        }

        DevUtil.d("transferOrderTimer", "addActionListener actionList.size=" + listeners.size());

        if (CollectionUtils.isNotEmpty(listeners)) {
            if (!running) {
                start();
            }
        }
        return exist;
    }

    /**
     * 是否包含ActionListener
     *
     * @param content 对象
     * @return true 包含 | false 否
     */
    public boolean containsActionListener(DedupActionListener content) {
        if (listeners == null) {
            return false;
        }
        if (content == null) {
            return false;
        }

        return listeners.contains(content);
    }

    public boolean isRunning() {
        return running;
    }

    public boolean removeActionListener(DedupActionListener content) {
        boolean exist = false;
        if (listeners != null) {
            // True only if the listener was found and removed; with no list yet the result stays
            // false.
            exist = listeners.remove(content);
            DevUtil.d("transferOrderTimer", "removeActionListener actionList.size=" + listeners.size());
        }
        if (CollectionUtils.isEmpty(listeners)) {
            if (running) {
                stop();
            }
        }
        return exist;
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

    public interface DedupActionListener {
        void onAction();
    }
}
