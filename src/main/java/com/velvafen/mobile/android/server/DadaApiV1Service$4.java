/*
 * Loads an order by id and opens the new order detail screen with it. onOk decodes the Order,
 * merges the caller's options and the locally stored photo data into it, starts the screen and
 * posts the caller's event. onFailed and onError also restore the progress view and post the
 * event, so a subscriber waiting on ToDetailOptions.event is notified on each outcome handled
 * here. The progress and event steps are shared through the two private helpers.
 */
package com.velvafen.mobile.android.server;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.activity.orderdetail.ActivityNewOrderDetail;
import com.velvafen.mobile.android.db.DBInstance;
import com.velvafen.mobile.android.operation.FailOperation;
import com.velvafen.mobile.android.pojo.LocalPhoto;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.lidroid.xutils.exception.DbException;
import com.pelbeza.commons.progress.DialogProgress;

import retrofit.RetrofitError;

class DadaApiV1Service$4 extends ResponseCallback {
    final DadaApiV1Service service;
    /**
     * Optional; when null, no overtime allowance is applied and no event is posted.
     */
    final IDadaApiV1.ToDetailOptions options;
    /**
     * Used only on failure, where the response carries no order, to build an Order holding just
     * this id for FailOperation.
     */
    final long orderId;
    final DialogProgress progress;

    DadaApiV1Service$4(DadaApiV1Service service, Activity activity, IDadaApiV1.ToDetailOptions options, long orderId, DialogProgress progress) {
        super(activity);
        this.service = service;
        this.options = options;
        this.orderId = orderId;
        this.progress = progress;
    }

    @Override
    public void onOk(ResponseBody body) {
        this.dismisssProgress();
        Order order = body.getContentAs(Order.class);
        Intent intent = ActivityNewOrderDetail.getStartIntent(this.getActivity(), com.velvafen.mobile.android.activity.orderdetail.OrderContactHelper.from(order));
        // CLEAR_TOP brings an existing detail screen in the task to the front and finishes the
        // activities above it, instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (this.options != null) {
            // An empty allowance string counts as none and leaves the server's value in place.
            if (!TextUtils.isEmpty(this.options.taskOverTimeAllowace)) {
                order.setTask_order_over_time_allowance(this.options.taskOverTimeAllowace);
            }
            if (this.options.startScenceRecommend) {
            }
        }
        // Status 2 or 3 attaches a photo path kept in the local database; status 4 or 5 deletes
        // that record and clears the path; any other status leaves the order untouched.
        switch (order.getOrder_status()) {
            default: {
                break;
            }
            case 2: 
            case 3: {
                LocalPhoto localPhoto = DBInstance.getLocalpPhoto(order.getId());
                if (localPhoto == null || TextUtils.isEmpty(localPhoto.getFilePath())) break;
                order.setPhotoFilePath(localPhoto.getFilePath());
                break;
            }
            case 4: 
            case 5: {
                // If the delete throws, the exception is only printed and control leaves the
                // switch, so the photo path from the server is kept.
                try {
                    DBInstance.get().deleteById(LocalPhoto.class, order.getId());
                    order.setPhotoFilePath(null);
                    break;
                }
                catch (DbException dbException) {
                    dbException.printStackTrace();
                }
            }
        }
        BaseToolbarActivity.startWithNewAnimation(this.getActivity(), intent, R.anim.fade_in_center_300_new_order_detail, R.anim.fade_out_center_200_new_order_detail);
        this.postEvent();
    }

    @Override
    public void onFailed(ResponseBody body) {
        this.dismisssProgress();
        // The event is posted before FailOperation runs, unlike the success path, where it is
        // posted last.
        this.postEvent();
        Order order = new Order();
        order.setId(this.orderId);
        if (!FailOperation.getInstance().handleOrderFailed(this.getActivity(), body, order, null)) {
            super.onFailed(body);
        }
    }

    @Override
    protected void onError(RetrofitError error) {
        super.onError(error);
        this.dismisssProgress();
        this.postEvent();
    }

    private void dismisssProgress() {
        if (this.progress != null) {
            try {
                this.progress.showContent();
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    private void postEvent() {
        if (this.options != null && this.options.event != null) {
            this.service.eventBus.post(this.options.event);
        }
    }
}
