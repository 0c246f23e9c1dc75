/*
 * Routes the result of a request: a successful body goes with the stored auto-order choice to
 * OrderDialogs.callAutoOrderStatus, while an error or a failed response falls back to
 * OrderDialogs.callStartWork with true.
 */
package app.common.permission;

import android.app.Activity;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;

public class ResponseBodyCallback2 extends OrderDialogs.ResponseBodyCallback {

    public final Activity activity;

    public final boolean autoOrderChecked;
    public final OrderDialogs orderDialogs;

    public ResponseBodyCallback2(OrderDialogs orderDialogs, Activity activity, boolean autoOrderChecked) {
        // OrderDialogs.ResponseBodyCallback is an inner class, so the super call is qualified with
        // the enclosing OrderDialogs instance.
        orderDialogs.super();
        this.orderDialogs = orderDialogs;
        this.activity = activity;
        this.autoOrderChecked = autoOrderChecked;
    }

    @Override
    public void onDadaSuccess(ResponseBody responseBody) {
        OrderDialogs.callAutoOrderStatus(orderDialogs, activity, this.autoOrderChecked, responseBody);
    }

    @Override
    public void onDadaError(Throwable th) {
        OrderDialogs.callStartWork(orderDialogs, activity, true);
    }

    @Override
    public void onDadaFailure(ApiResponse apiResponse) {
        OrderDialogs.callStartWork(orderDialogs, activity, true);
    }

}
