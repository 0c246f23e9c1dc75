package com.velvafen.mobile.android.utils;

import android.content.Context;

import com.velvafen.mobile.monitor.MonitorManager;
import com.velvafen.mobile.monitor.MonitorsUtil;
import com.velvafen.mobile.monitor.pojo.EventInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Reports the order list's actions (a manual refresh, an accept) to the monitor, as the monitor's
 * click aspects do: only events that the server's monitor rules name are posted.
 */
public class MonitorActionsUtil {

    private static final MonitorActionsUtil INSTANCE = new MonitorActionsUtil();

    public static MonitorActionsUtil getInstance() {
        return INSTANCE;
    }

    /** The rider refreshed the order list by hand. */
    public void monitorNotificationRefresh(Context context) {
        monitor(context, "notificationRefresh");
    }

    /** The rider accepted an order from the list. */
    public void monitorNotificationOrder(Context context) {
        monitor(context, "notificationOrder");
    }

    private void monitor(Context context, String target) {
        EventInfo info = new EventInfo();
        info.setEventType("20000");
        info.setPage(MonitorsUtil.getInstance().findActivity(context));
        info.setTarget(target);
        if (MonitorManager.getInstance().ifEventInRule(info)) {
            info.setTimeStamp(System.currentTimeMillis() / 1000 + "");
            EventBus.getDefault().post(info);
        }
    }
}
