/*
 * Accepts and fetches an order in one background run, then reports the outcome as an
 * OrderOperationEvent on the service's event bus. workInBackground first accepts the order, and
 * only after a successful accept does it call fetchTask. Each successful stage publishes progress,
 * which onProgressUpdate records in step. onFailed reads step to tell a failure before acceptance
 * apart from a fetch failure after the order was already accepted. Only the final response body
 * reaches onOk or onFailed.
 */
package com.velvafen.mobile.android.server;

import android.app.Activity;
import android.app.ProgressDialog;

import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.operation.FailOperation;
import com.velvafen.mobile.android.operation.RefreshIdGenerator;
import com.velvafen.mobile.delivery.pojo.SupplierDistance;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.utils.ACRU;
import com.velvafen.mobile.android.utils.AppLogUtil;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.HttpAsyTask;
import com.pelbeza.commons.progress.DialogProgress;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.LocationUtil;
import com.pelbeza.commons.tools.Toasts;

import java.util.ArrayList;
import java.util.Map;

class DadaApiV1Service$2 extends HttpAsyTask<Order, Integer> {
    final DadaApiV1Service this$0;
    final Order val$order;
    final double val$lat;
    final double val$lng;
    final int val$userId;
    final DialogProgress val$pd;
    final Activity val$activity;
    /**
     * These are the progress codes published by workInBackground.
     */
    private final int ACCEPT_FINISH;
    private final int FETCH_FINISH;
    /**
     * Written by onProgressUpdate and read in onFailed. It keeps the int default 0 when the accept
     * itself fails, so the accepted-order branch is skipped.
     */
    private int step;

    DadaApiV1Service$2(final DadaApiV1Service this$0, final Activity activity, final ProgressDialog progressDialog, final Order val$order, final double val$lat, final double val$lng, final int val$userId, final Activity val$activity2, final DialogProgress val$pd) {
        super(activity, progressDialog);
        this.this$0 = this$0;
        this.val$order = val$order;
        this.val$lat = val$lat;
        this.val$lng = val$lng;
        this.val$userId = val$userId;
        this.val$activity = val$activity2;
        this.val$pd = val$pd;
        this.ACCEPT_FINISH = 1;
        this.FETCH_FINISH = 2;
    }

    @Override
    protected ResponseBody workInBackground(final Order... array) {
        // Ids for the v1 accept and for the fetch come from this passed order. The task id, the
        // distances and the flags come from the captured val$order.
        final Order order = array[0];
        ChainMap chainMap;
        ResponseBody key;
        // A positive task id selects taskAccept on restClientV3, using the signed-in user's id
        // from User.get(). Zero or a negative value falls back to the v1 order accept with the
        // captured userId.
        if (this.val$order.getTaskId() > 0L) {
            // is_scan_code is 1 for scanned orders and 0 otherwise, and RefreshId comes from the
            // shared RefreshIdGenerator.
            chainMap = ChainMap.create().put("userid", User.get().getUserid()).put("taskid", this.val$order.getTaskId()).put("lat", this.val$lat).put("lng", this.val$lng).put("gps_enable", LocationUtil.isGPSEnableValue()).put("location_provider", PhoneInfo.locationProvider).put("accuracy", PhoneInfo.accuracy).put("over_time_one_allowance", this.val$order.getTask_order_over_time_allowance()).put("is_scan_code", this.val$order.isFromScan() ? 1 : 0).put("from", this.val$order.getTaskSource()).put("earnings", this.val$order.getEarnings()).put("RefreshId", RefreshIdGenerator.getInstance().getRefreshId());
            // A positive distance to the supplier is sent as a one-element supplier_distances list
            // keyed by order id. For example, order 42 at 350.0 gives [{order_id 42, distance
            // 350.0}]; a distance of 0 or less sends nothing.
            if (this.val$order.getDistanceBetweenYouAndSupplier() > 0.0f) {
                final ArrayList<SupplierDistance> supplierDistances = new ArrayList<>();
                final SupplierDistance supplierDistance = new SupplierDistance();
                supplierDistance.setOrder_id(this.val$order.getId());
                supplierDistance.setDistance(this.val$order.getDistanceBetweenYouAndSupplier());
                supplierDistances.add(supplierDistance);
                chainMap.put("supplier_distances", supplierDistances);
            }
            key = this.this$0.restClientV3.taskAccept(chainMap.map());
        }
        else {
            chainMap = ChainMap.create().put("userid", this.val$userId).put("order_id", order.getId()).put("lat", this.val$lat).put("lng", this.val$lng).put("gps_enable", LocationUtil.isGPSEnableValue()).put("location_provider", PhoneInfo.locationProvider).put("accuracy", PhoneInfo.accuracy);
            // The v1 endpoint takes the same distance as a single supplier_distance value instead
            // of a list.
            if (this.val$order.getDistanceBetweenYouAndSupplier() > 0.0f) {
                chainMap.put("supplier_distance", this.val$order.getDistanceBetweenYouAndSupplier());
            }
            key = this.this$0.restClientV1.orderAcceptByJDOrderId(chainMap.map());
        }
        // once accepted, fetch the order right away
        if (key.isOk()) {
            // Publishing ACCEPT_FINISH before the fetch lets onFailed see that the order is
            // already accepted if the fetch then fails.
            this.publishProgress(new Integer[]{this.ACCEPT_FINISH});
            AppLogUtil.logOrderAction(2, this.val$order);
            final Map map = ChainMap.create("userid", this.val$userId).put("orderid", order.getId()).put("lat", this.val$lat).put("lng", this.val$lng).put("gps_enable", LocationUtil.isGPSEnableValue()).put("location_provider", PhoneInfo.locationProvider).put("accuracy", PhoneInfo.accuracy).map();
            // For the fetch, is_scan_code is fixed at 1 regardless of isFromScan.
            map.put("is_scan_code", 1);
            key = this.this$0.restClientV1.fetchTask(map);
            if (key.isOk()) {
                this.publishProgress(new Integer[]{this.FETCH_FINISH});
                AppLogUtil.logOrderAction(2, this.val$order);
            }
        }
        // This holds the fetch response when the accept succeeded, and the failed accept response
        // otherwise, so a failed accept never triggers the fetch.
        return key;
    }

    @Override
    public void onOk(final ResponseBody responseBody) {
        Toasts.shortToastSuccess("接单取货成功了");
        // The event carries the success status together with order status 1 and next status 4.
        final OrderOperationEvent orderOperationEvent = new OrderOperationEvent(this.val$order.getId(), OrderOperationEvent.getSuccessStatus());
        orderOperationEvent.setOrderStatus(1);
        orderOperationEvent.setNextStatus(4);
        this.this$0.eventBus.post(orderOperationEvent);
        ACRU.ncr();
    }

    @Override
    public void onFailed(final ResponseBody responseBody) {
        // The event starts with the error code, order status 1 and next status 2. The branch below
        // changes these to 2 and 3 when acceptance had already succeeded.
        final OrderOperationEvent orderOperationEvent = new OrderOperationEvent(this.val$order.getId(), responseBody.getErrorCode());
        orderOperationEvent.setOrderStatus(1);
        orderOperationEvent.setNextStatus(2);
        // This branch needs step to equal ACCEPT_FINISH, which is published once the accept
        // succeeded. When the fetch after it fails, step stays ACCEPT_FINISH and this branch
        // runs.
        if (this.step == this.ACCEPT_FINISH) {
            Toasts.shortToastWarn("您己接收此单，请继续完成取货操作");
            orderOperationEvent.setOrderStatus(2);
            orderOperationEvent.setNextStatus(3);
            // Opens the order detail with the signed-in user's id and no options, so the user can
            // continue the pickup from there, as the warning toast asks.
            this.this$0.toDetailByOrderId(this.val$order.getId(), User.get().getUserid(), this.val$activity, this.val$pd, null);
        }
        final FailOperation.FailOptions failOptions = new FailOperation.FailOptions();
        // The error code is passed as the finish code. If FailOperation reports the failure as
        // unhandled, the base HttpAsyTask handling runs.
        failOptions.withFinishCode(responseBody.getErrorCode());
        if (!FailOperation.getInstance().handleOrderFailed(this.val$activity, responseBody, this.val$order, failOptions)) {
            super.onFailed(responseBody);
        }
        // Posted last, after any status change and failure handling, so subscribers see the final
        // statuses.
        this.this$0.eventBus.post(orderOperationEvent);
    }

    @Override
    protected void onProgressUpdate(final Integer... array) {
        super.onProgressUpdate(array);
        // Only the first value of each update is kept; with the two publish calls above, step
        // becomes 1 after the accept and 2 after the fetch.
        this.step = array[0];
    }
}
