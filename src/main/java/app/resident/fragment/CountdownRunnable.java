/*
 * Counts an order's remaining seconds down once per second on the fragment's main handler. When
 * the count goes below zero, it either shows the order's timeout text and refreshes the item, or
 * clears the text and posts a delayed order refresh.
 */
package app.resident.fragment;

import com.velvafen.mobile.delivery.pojo.v2.Order;

/**
 * 订单超时倒计时
 */
public class CountdownRunnable implements Runnable {

    final ResidentHomeFragment fragment;
    /**
     * One-element array that showOrders seeds and shares with this task; each run decrements it
     * first. Example: a seed of 3 gives runs at 2, 1 and 0, each reposting, and expiry on the
     * fourth run at -1.
     */
    final long[] remainingSeconds;
    final Order order;

    public CountdownRunnable(ResidentHomeFragment fragment, long[] remainingSeconds, Order order) {
        this.fragment = fragment;
        this.remainingSeconds = remainingSeconds;
        this.order = order;
    }

    @Override
    public void run() {
        remainingSeconds[0]--;
        if (remainingSeconds[0] >= 0) {
            // 倒计时未结束：1秒后继续
            fragment.mainHandler.postDelayed(this, 1000);
        } else if (order.getFixed_time_on_count_down()) {
            // 倒计时结束：显示超时文案并刷新订单
            order.setOrder_time_limit_string(order.getTimeout_limit_string());
            fragment.refreshOrderItem(order);
        } else {
            order.setOrder_time_limit_string("");
            // 清空剩余时间文案，1秒后刷新订单
            fragment.mainHandler.postDelayed(new ClearCountdownRunnable(this), 1000);
        }
    }
}
