/*
 * Declares a fourth group of calls: two heat-map requests with identical parameters, a
 * detail-screen opener keyed by task id, register and login, and its own ToDetailOptions holder.
 */
package com.velvafen.mobile.android.server;

import android.app.Activity;

import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.pelbeza.commons.progress.ProgressOperation;

public interface IDadaApiV4 {

    void dadaHeatMap(Activity activity, int cityId, double lon, double lat);

    void dadaFarDistanceHeatMap(Activity activity, int cityId, double lon, double lat);
    /**
     * ToDetailOptions resolves to the class nested in this interface, which carries taskSource
     * instead of the first group's scan flags, so IDadaApiV1's holder does not fit here.
     */
    void toDetailByTaskId(long taskId, int transporterId, Activity activity, ProgressOperation dialog, ToDetailOptions options);
    void register(Activity activity, String mobile, String imei, String authCode, String password);

    void login(Activity activity, String mobile, String imei, String authCode, String password);

    /**
     * An option bag in builder style: each with method sets one public field and returns this, and
     * fields never set stay 0 or null.
     */
    class ToDetailOptions {
        public int taskSource;
        public String taskOverTimeAllowce;
        public OrderOperationEvent event;

        public ToDetailOptions withTaskSource(int taskSource) {
            this.taskSource = taskSource;
            return this;
        }

        public ToDetailOptions withTaskOverTimeAllowce(String taskOverTimeAllowce) {
            this.taskOverTimeAllowce = taskOverTimeAllowce;
            return this;
        }

        public ToDetailOptions withOrderEvent(OrderOperationEvent event) {
            this.event = event;
            return this;
        }
    }
}
