/*
 * Runs once after an order countdown expires: it asks the presenter to refresh that order in real
 * time, then takes itself off the main handler.
 */
package app.resident.fragment;

/**
 * 订单超时清除倒计时
 */
public class ClearCountdownRunnable implements Runnable {
    private final CountdownRunnable countdown;

    public ClearCountdownRunnable(CountdownRunnable countdown) {
        this.countdown = countdown;
    }

    @Override
    public void run() {
        // 刷新订单
        countdown.fragment.workPresenter.refreshOrderRealTime(countdown.order);
        // 移除当前任务
        countdown.fragment.mainHandler.removeCallbacks(this);
    }
}
