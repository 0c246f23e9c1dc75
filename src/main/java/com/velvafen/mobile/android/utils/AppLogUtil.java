/*
 * Sends order and task event logs tagged with a location fix, plus one call-info log. Each
 * location-based helper builds an OrderLogLocationListener carrying an event code, a task id and
 * order ids, hands it to a new OrderLogLocationUpdator and asks for a single fix. The listener
 * sends its log from onLocationChanged. logOrderAction(Integer, Order) only maps an action number
 * to an event code and forwards to logOrderAction(Order, String).
 */
package com.velvafen.mobile.android.utils;

import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.library.applog.OrderLogLocationUpdator;

public class AppLogUtil {

    public static void logAcceptTask(Task task) {
        // Order ids are copied in list order so the log covers every order of the accepted task.
        final Long[] orderIds = new Long[task.getOrders().size()];
        for (int i = 0; i < task.getOrders().size(); ++i) {
            orderIds[i] = task.getOrders().get(i).getId();
        }

        OrderLogLocationUpdator.OrderLogLocationListener listener =
                new OrderLogLocationUpdator.OrderLogLocationListener("10004",
                        task.getTask_id(), orderIds) {
                    @Override
                    public void onLocationChanged() {
                        sendLog();
                    }
                };
        OrderLogLocationUpdator orderLogLocationUpdator = new OrderLogLocationUpdator(listener);
        // Sending is asynchronous: sendLog runs only when the one-shot fix arrives, not before
        // this method returns.
        orderLogLocationUpdator.startOnceLocation();
    }

    public static void logOrderAction(Integer action, Order order) {
        String logCode = "";
        // The action is unboxed here, so a null action throws. Action 2 gives 10009 when the order
        // status is 8 and 10004 otherwise; 3, 4 and 100 map to 10005, 10006 and 10016, and any
        // other value forwards an empty event code.
        if (action == 2) {
            logCode = (order.getOrder_status() == 8 ? "10009"
                    : "10004");
        } else if (action == 3) {
            logCode = "10005";
        } else if (action == 4) {
            logCode = "10006";
        } else if (action == 100) {
            logCode = "10016";
        }
        logOrderAction(order, logCode);
    }

    public static void logOrderAction(Order order, String event) {
        OrderLogLocationUpdator.OrderLogLocationListener listener =
                new OrderLogLocationUpdator.OrderLogLocationListener(event, order.getTaskId(),
                        order.getId() ) {
                    @Override
                    public void onLocationChanged() {
                        sendLog();
                    }
                };
        OrderLogLocationUpdator orderLogLocationUpdator = new OrderLogLocationUpdator(listener);
        orderLogLocationUpdator.startOnceLocation();
    }

    public static void logOrderForAssignRefuse(long orderId) {
        OrderLogLocationUpdator.OrderLogLocationListener listener =
                new OrderLogLocationUpdator.OrderLogLocationListener("10010",
                        0, orderId) {
                    @Override
                    public void onLocationChanged() {
                        sendLog();
                    }
                };
        OrderLogLocationUpdator orderLogLocationUpdator = new OrderLogLocationUpdator(listener);
        orderLogLocationUpdator.startOnceLocation();
    }


    /**
     * Logs that the courier called the order's supplier (event 10129), with who called and from
     * where (source "1": the detail screen's button).
     */
    public static void callSuppler(Order order, long transporterId, String source) {
        // Builds a map of orderId, taskId, transporterId, the supplier phone and source,
        // serialises it to JSON and queues it under the call-info action.
        com.velvafen.mobile.library.applog.v3.AppLogSender.setAccumulateLog(
                com.velvafen.mobile.library.applog.action.DadaAction.ACTION_MAKE_CALL_INFO,
                app.util3.JsonUtil2.toJson(com.pelbeza.commons.tools.ChainMap
                        .create("orderId", order.getId()).put("taskId", order.getTaskId())
                        .put("transporterId", transporterId).put("phone", order.getSupplier_phone())
                        .put("source", source).map()));
    }
}
