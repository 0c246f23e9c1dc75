/*
 * Second stage after a successful finish, run directly or after the uniform picture dialog. It
 * closes the dialog, clears navigation for the order, returns to route planning and logs. It then
 * schedules the delayed task and requests spot-check tasks, so onFinishSuccess runs only after
 * routing, once fetchRandomCheckTasks gets a reply.
 */
package app.delivery.api;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager;
import com.velvafen.mobile.delivery.pojo.landdelivery.DeliveryFinishResult;
import com.velvafen.mobile.delivery.pojo.randomcheck.RandomCheckTask;
import com.pelbeza.commons.pojo.PhoneInfo;

import java.util.ArrayList;

import app.util3.EventParams;
import app.net.subscriber.RequestBuilder;
import app.net.api.ApiContainer;
import app.timeout.DelayedTask;
import app.dialog.callback.ConfirmCallback;

public class PostFinishAction implements ConfirmCallback {
    public final FinishRequestCallback callback;
    public final DelayedTask delayedTask;
    public final String workMode;
    public final DeliveryFinishResult deliveryFinishResult;

    public PostFinishAction(FinishRequestCallback callback, DelayedTask delayedTask, String workMode, DeliveryFinishResult deliveryFinishResult) {
        this.callback = callback;
        this.delayedTask = delayedTask;
        this.workMode = workMode;
        this.deliveryFinishResult = deliveryFinishResult;
    }
    @Override
    public void onConfirm() {
        callback.view.dismissDialog();
        MapNaviManager.INSTANCE.clearNaviOrder(callback.order.getId());

        DeliveryFinishPresenter.routeAfterFinish(callback.presenter, callback.activity, callback.data.finishFromType);
        AppLogSender.setRealTimeLog("1006518", EventParams.of("orderId", callback.order.getId())
                .put("node", 2)
                .put("source", callback.force).build());
        // Scheduled before the request is sent, so every reply can cancel it; it is given the
        // order id and force code.
        delayedTask.schedulePending(callback.order.getId(), callback.force);
        // Spot-check request for delivery node 2, in the current work mode and city.
        RequestBuilder<ArrayList<RandomCheckTask>> requestBuilder = ApiContainer.getInstance().getDeliveryApi().getRandomCheckTasks(EventParams.create()
                .put("orderId", callback.order.getId())
                .put("workmode", workMode)
                .put("deliveryNode", 2)
                .put("cityId", PhoneInfo.cityId).build());
        DeliveryFinishPresenter.runRandomCheck(callback.presenter, requestBuilder, delayedTask, callback.order, callback.force, callback.orderNowNum, callback.event, workMode, deliveryFinishResult);
    }
}
