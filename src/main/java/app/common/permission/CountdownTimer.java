package app.common.permission;

import android.os.Handler;

/**
 * 倒计时器类，按固定间隔扣减剩余时间并回调
 */
public class CountdownTimer {
    /**
     * 用于回调定时器事件的监听器接口
     */
    public interface TickListener {
        /**
         * 定时器每个时间间隔触发时的回调方法
         * @param timer 触发事件的计时器实例
         */
        void onTick(CountdownTimer timer);
    }

    /**
     * 剩余时间（毫秒）
     */
    public long elapsed = 0L;

    /**
     * 定时器间隔时间（毫秒）
     */
    public long interval = 1000L;

    /**
     * 用于安排任务的Handler实例
     */
    public Handler handler = new Handler();
    
    /**
     * 事件监听器
     */
    public TickListener listener;
    
    /**
     * 关联的数据对象
     */
    public Object data = null;

    /**
     * 定时任务Runnable，负责更新时间并触发事件
     */
    public Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // 安排下一次执行
            handler.postDelayed(tickTask, interval);
            
            // 扣减剩余时间，减到零或负数时归零并停止
            elapsed -= interval;
            if (elapsed <= 0) {
                elapsed = 0;
                CountdownTimer.this.stop();
            }
            
            // 通知监听器
            if (listener != null) {
                listener.onTick(CountdownTimer.this);
            }
        }
    };

    /**
     * 开始计时
     * @param listener 定时器事件监听器
     */
    public void start(CountdownTimer.TickListener listener) {
        this.listener = listener;
        // The first tick runs at once, without waiting one interval, so the first callback already
        // shows one interval taken off.
        handler.post(this.tickTask);
    }

    /**
     * 停止计时
     */
    public void stop() {
        handler.removeCallbacks(this.tickTask);
    }

    /**
     * 获取剩余时间
     * @return 剩余时间（毫秒）
     */
    public long getElapsedTime() {
        return elapsed;
    }

    /**
     * 获取关联的数据
     * @return 数据对象
     */
    public Object getData() {
        return data;
    }

    /**
     * 设置剩余时间
     * @param elapsed 毫秒
     * @return 当前定时器实例，支持链式调用
     */
    public CountdownTimer withElapsed(long elapsed) {
        this.elapsed = elapsed;
        return this;
    }

    /**
     * 设置定时器间隔
     * @param interval 毫秒
     * @return 当前定时器实例，支持链式调用
     */
    public CountdownTimer withInterval(long interval) {
        this.interval = interval;
        return this;
    }

    /**
     * 设置关联数据
     * @param data 要关联的数据对象
     * @return 当前定时器实例，支持链式调用
     */
    public CountdownTimer withData(Object data) {
        this.data = data;
        return this;
    }
}
