package app.rider.mobile.delivery.order.process.arrive;

import android.app.Activity;

/**
 * 订单动作执行前的检查：页面仍然存活时才执行动作，页面已关闭时丢弃。
 */
public final class ActionPreChecker {

    private static final ActionPreChecker INSTANCE = new ActionPreChecker();

    private ActionPreChecker() {
    }

    public static ActionPreChecker getInstance() {
        return INSTANCE;
    }

    public void check(Activity activity, Runnable action) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || action == null) {
            return;
        }
        action.run();
    }
}
