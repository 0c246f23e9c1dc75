/*
 * Handles the response of an order request (the success toast reports that an addition was
 * accepted) and posts the captured OrderOperationEvent on the service's event bus in every
 * outcome. On success it opens the order detail through the service's toDetailByOrderId, warns
 * when pickup is overdue, then posts the event. On a server failure or a transport error it marks
 * the progress dialog failed and sets the event status before posting.
 */
package com.velvafen.mobile.android.server;

import android.app.Activity;

import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.operation.FailOperation;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.utils.ACRU;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.progress.DialogProgress;
import com.pelbeza.commons.progress.ProgressOperation;
import com.pelbeza.commons.tools.Toasts;

import retrofit.RetrofitError;

class DadaApiV1Service$1 extends ResponseCallback {
    final DadaApiV1Service this$0;
    final OrderOperationEvent val$event;
    final Order val$order;
    final int val$userId;
    final DialogProgress val$pd;
    final Activity val$activity;

    /**
     * The first activity and the progress operation go to ResponseCallback. The rest are kept so
     * the outcome methods can reach the order, user, dialog and event.
     */
    DadaApiV1Service$1(final DadaApiV1Service this$0, final Activity activity, final ProgressOperation progressOperation, final OrderOperationEvent val$event, final Order val$order, final int val$userId, final Activity val$activity2, final DialogProgress val$pd) {
        super(activity, progressOperation);
        this.this$0 = this$0;
        this.val$event = val$event;
        this.val$order = val$order;
        this.val$userId = val$userId;
        this.val$activity = val$activity2;
        this.val$pd = val$pd;
    }

    @Override
    public void onOk(final ResponseBody responseBody) {
        Toasts.shortToast("接受追加成功！");
        // The same event object is put into the detail options and is also posted at the end of
        // onOk.
        final IDadaApiV1.ToDetailOptions withOrderEvent = new IDadaApiV1.ToDetailOptions().withOrderEvent(this.val$event);
        this.this$0.toDetailByOrderId(this.val$order.getId(), this.val$userId, this.val$activity, this.val$pd, withOrderEvent);
        // expected fetch time is in seconds; warn once it is more than two hours past
        if (System.currentTimeMillis() / 1000L - this.val$order.getExpect_fetch_time() > 7200L) {
            // For example, with expect_fetch_time 10000 and a current time of 17300 s, the gap is
            // 7300, which is above 7200, so the long toast shows. A gap of exactly 7200 does not
            // show it.
            Toasts.longToast("已超过预订取货时间2小时，请尽快和商家确认订单是否还有效!");
        }
        this.this$0.eventBus.post(this.val$event);
        ACRU.ncr();
    }

    @Override
    public void onFailed(final ResponseBody responseBody) {
        this.val$pd.showFailed();
        // The server's error code becomes the event status, so subscribers can tell which failure
        // occurred; onError sets the literal "fail" instead.
        this.val$event.setStatus(responseBody.getErrorCode());
        // FailOperation gets the first chance, with no options. Only when it reports the failure
        // as unhandled does the base ResponseCallback handling run.
        if (!FailOperation.getInstance().handleOrderFailed(this.val$activity, responseBody, this.val$order, null)) {
            super.onFailed(responseBody);
        }
        this.this$0.eventBus.post(this.val$event);
    }

    @Override
    protected void onError(final RetrofitError retrofitError) {
        // Base error handling runs before the dialog and event are updated.
        super.onError(retrofitError);
        this.val$pd.showFailed();
        this.val$event.setStatus("fail");
        this.this$0.eventBus.post(this.val$event);
    }
}
