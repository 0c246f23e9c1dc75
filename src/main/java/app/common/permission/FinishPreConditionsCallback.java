/*
 * Handles the server's finish-preconditions response. When a designation condition is present it
 * submits the finish through ContactDialogHelper.finishOrder and then opens the designation step,
 * either as the new-UI finish-way dialog or as a routed screen; otherwise it logs and tells the
 * rider the order does not support designation. Two static helpers open the one-stop camera for a
 * condition and post OrderFinishPreDoneEvent after a submission. Failures show the server's error
 * message.
 */
package app.common.permission;

import app.net.subscriber.DadaProgressSubscriber;
import android.app.Activity;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.deliveryfinish.dialog.DeliveryFinishWayDialogManager;
import com.velvafen.mobile.delivery.deliveryfinish.dialog.ShowDeliveryFinishDialogScene;
import com.velvafen.mobile.delivery.pojo.FinishPreConditions;
import com.velvafen.mobile.delivery.pojo.OrderFinishPreDoneEvent;
import com.velvafen.mobile.delivery.pojo.PreCondition;
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder;
import com.pelbeza.commons.view.DDToast;

import app.navigation.RouteNavigator;
import app.delivery.finish.mapping.DeliveryFinishInitData;
import app.order.precondition.PopupHelper;
import app.mvp.BaseView;
import app.util3.EventParams;

/**
 * <p><b>描述：</b> 前置操作接口回调
 */
public class FinishPreConditionsCallback extends DadaProgressSubscriber<FinishPreConditions> {
    /**
     * Kept from construction so the response handler knows which order and screen to act on.
     */
    public final BaseOrder order;
    public final Activity activity;

    public FinishPreConditionsCallback(BaseView baseView, BaseOrder order, Activity activity) {
        super(baseView);
        this.order = order;
        this.activity = activity;
    }

    /**
     * The finish request is submitted before the designation UI opens, so the UI follows an
     * already-sent finish.
     */
    @Override
    public void onDadaSuccess(FinishPreConditions e) {
        PreCondition designationCondition = PopupHelper.INSTANCE.findDesignationCondition(e);
        if (designationCondition != null) {
            // 走代签收流程
            ContactDialogHelper.finishOrder(order, activity);

            // The server flag picks the UI: true opens the finish-way dialog with the response's
            // titles, false routes to the designation finish screen.
            if (e.getPhotoNewUi()) {
                new DeliveryFinishWayDialogManager(
                        new DeliveryFinishInitData(order.getId(), ShowDeliveryFinishDialogScene.NORMAL_DELIVERY.getMark(), true, e.getMainTitle(), e.getSubTitle()),
                        null,
                        designationCondition,
                        () -> null,
                        new PreConditionCallback(designationCondition, order, e),
                        null,
                        null,
                        new OrderActionCallback(order)

                ).showDialogSafely(activity, order.getId(), "AlertUtil.requestFinishPreConditions");
            } else {
                RouteNavigator.openDesignationFinish(designationCondition, order.getId(), 1, null);
            }
        } else {
            // 未返回代签收条件时给出提示
            AppLogSender.setRealTimeLog("1006545", EventParams
                    .of("orderId", null != order ? order.getId() : -1L)
                    .getParams());
            DDToast.showLong("由于平台规则更新，当前订单不支持代签收，请点击送达重试并关闭弹框");
        }
    }

    /**
     * Opens the one-stop camera for the condition, passing the order's together-order ids so the
     * photo can cover the whole batch.
     */
    public static void submitPreConditions(PreCondition designationCondition, BaseOrder order, FinishPreConditions e, String photoScene) {
        RouteNavigator.openOneStopCamera(designationCondition, order.getId(), e.getPhotoDesc(), photoScene, null, order.getTogetherOrderIds());
    }

    /**
     * Nothing is posted when submitted is false.
     */
    public static void publishPreDoneEvent(BaseOrder order, boolean submitted, String designationName) {
        if (submitted) {
            OrderFinishPreDoneEvent event = new OrderFinishPreDoneEvent();
            event.setDesignationName(designationName);
            event.setOrderId(order.getId());
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
        }
    }

    /**
     * Shows the server's error message instead of the base subscriber's default handling.
     */
    @Override
    public void onDadaFailure(ApiResponse response) {
        DDToast.showShort(response.getErrorMsg());
    }
}
