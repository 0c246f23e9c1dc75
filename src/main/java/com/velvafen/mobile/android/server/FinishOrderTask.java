/*
 * Runs the finish-order request for DadaApiV3Service.finishOrder as a background HTTP task and
 * reacts on completion. In the background it finishes the task and, if that succeeds, fetches the
 * finish-order dialog content. On success it advances the order's process step, opens the photo
 * notice or the order detail or posts the event, schedules a training check three seconds later
 * and settles the progress dialog. On failure it sets the event status and passes the order to
 * FailOperation, with a separate path for error 319 under the derived force codes.
 */
package com.velvafen.mobile.android.server;

import android.app.Activity;

import com.velvafen.mobile.android.activity.ActivityNoticeTakePhoto;
import com.velvafen.mobile.delivery.pojo.NoticePhotoInfo;
import com.velvafen.mobile.android.activity.orderdetail.ActivityNewOrderDetail;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.operation.FailOperation;
import com.velvafen.mobile.android.orderprocess.OrderProcessManager;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.utils.AppLogUtil;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.HttpAsyTask;
import com.pelbeza.commons.progress.DialogProgress;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.LocationUtil;
import com.pelbeza.commons.tools.Toasts;

import retrofit.RetrofitError;

class FinishOrderTask extends HttpAsyTask<Void, Void> {
    final Activity activity;
    final int orderNowNum;
    final OrderOperationEvent event;
    final DadaApiV3Service service;
    final DialogProgress dialogProgress;
    /**
     * Force code chosen by finishOrder: a caller value, or 10 or 11 derived from finishCode.
     */
    final String finalForceCode;
    final double similarReceiverLng;
    final double similarReceiverLat;
    final String finishCode;
    final double lng;
    final double lat;
    final int userId;
    final Order order;

    FinishOrderTask(final DadaApiV3Service dadaApiV3Service, Activity activity, boolean needContext, Order
            order, int userId, double lat, double lng, String forceCode, final String finishCode, double
                            similarReceiverLat, double similarReceiverLng, Activity activity2, int orderNowNum,
                    OrderOperationEvent event, DialogProgress dialogProgress) {
        super(activity, needContext);
        service = dadaApiV3Service;
        this.order = order;
        this.userId = userId;
        this.lat = lat;
        this.lng = lng;
        finalForceCode = forceCode;
        this.finishCode = finishCode;
        this.similarReceiverLat = similarReceiverLat;
        this.similarReceiverLng = similarReceiverLng;
        this.activity = activity2;
        this.orderNowNum = orderNowNum;
        this.event = event;
        this.dialogProgress = dialogProgress;
    }

    @Override
    protected ResponseBody workInBackground(Void... params) {
        // Both client calls return their ResponseBody directly, so they run one after the other on
        // the background thread.
        ResponseBody responseBody = service.restClientV3_0.finishTask(order.getId(), userId, lat, lng,
                finalForceCode, finishCode, LocationUtil.isGPSEnableValue(), PhoneInfo.locationProvider,
                PhoneInfo.accuracy, similarReceiverLat, similarReceiverLng);
        if (responseBody.isOk()) {
            responseBody = service.restClientV1_0.getFinishOrderDialog(Transporter.get().getId(), order.getId());
            // A failed dialog fetch is replaced by ResponseBody.success(), so the order still
            // counts as finished and onOk runs; only the finish call's own failure reaches
            // onFailed.
            if (!responseBody.isOk()) {
                responseBody = ResponseBody.success();
            }
        }
        return responseBody;
    }

    @Override
    public void onOk(ResponseBody responseBody) {
        Toasts.shortToast("送达成功！");
        // Advances the order's process from the step captured before the request was made.
        OrderProcessManager.getInstance().goNextOrderProcessNum(activity, order, orderNowNum);
        DevUtil.d("qw", responseBody.getContent() + "  force" + finalForceCode);
        IDadaApiV1.ToDetailOptions detailOptions = new IDadaApiV1.ToDetailOptions().withOrderEvent(event);
        NoticePhotoInfo info;
        // Content that cannot be parsed falls back to an empty NoticePhotoInfo, so the branch
        // below still runs.
        try {
            info = responseBody.getContentAs(NoticePhotoInfo.class);
        } catch (Throwable e) {
            info = new NoticePhotoInfo();
        }

        // One follow-up happens: the photo notice screen, the event for an open order detail
        // screen, or a jump to the order detail with the recommendation flag set.
        if (info.needShow()) {
            activity.startActivity(ActivityNoticeTakePhoto.getStartIntent(activity, info));
        } else if (activity instanceof ActivityNewOrderDetail) {
            service.eventBus.post(event);
        } else {
            detailOptions.withStartRecommend(true);
            service.dadaApiV1.toDetailByOrderId(order.getId(), userId, activity, null, detailOptions);
        }

        // The training check runs 3000 ms later through FinishOrderTaskRunnable on Container's
        // handler.
        Container.getHandler().postDelayed(new FinishOrderTaskRunnable(this), 3000);

        AppLogUtil.logOrderAction(Integer.valueOf(4), order);
        dialogProgress.showContent();
    }

    @Override
    public void onFailed(ResponseBody responseBody) {
        event.setStatus(responseBody.getErrorCode());
        DevUtil.d("qw", responseBody.getErrorCode() + " " + responseBody.getErrorMsg() + " force" +
                finalForceCode);
        FailOperation.FailOptions options = new FailOperation.FailOptions();
        options.withLat(lat);
        options.withLng(lng);
        // The original server code is kept in the options before any rewrite below.
        options.withForceCode(responseBody.getErrorCode());
        // The event is posted and the dialog shows failure unless the force code is 10 or 11 and
        // the code is 319. Example: force 11 with error 319 rewrites the code to -319 and gives
        // the dialog to FailOperation without posting; force 11 with error 320, or a caller force
        // value with 319, takes the first branch.
        if (!("11".equals(finalForceCode) || "10".equals(finalForceCode)) || !"319".equals
                (responseBody.getErrorCode())) {
            dialogProgress.showFailed();
            service.eventBus.post(event);
        } else {
            responseBody.setErrorCode("-319");
            options.withDialog(dialogProgress);
        }

        options.withFinishCode(finishCode);
        if (!FailOperation.getInstance().handleOrderFailed(activity, responseBody, order, options)) {
            super.onFailed(responseBody);
        }
    }

    @Override
    protected void onError(RetrofitError retrofitError) {
        super.onError(retrofitError);
        dialogProgress.showFailed();
    }
}
