/*
 * Drives a cash-on-delivery payment screen. It reads the order from a bundle, asks the server for
 * payment info, and lets the courier pay by cash or by another method. It also reacts to bus
 * events for pay results, position errors and finished operations. loadOrderFromBundle registers
 * the presenter on EventBus and must run before the request methods, since they all read order;
 * unregisterBus undoes the registration. A pay success that the server confirms with curStatus 2
 * completes the delivery process step kept in processStatus, then tells the view.
 */
package app.order.barcode;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.event.OrderFailEvent;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.event.PayResultEvent;
import com.velvafen.mobile.delivery.pojo.CodPayDialogInfo;
import com.velvafen.mobile.delivery.pojo.LuodiCodePayInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import app.base.mvp.BasePresenter;
import app.util3.EventParams;
import app.util3.JsonUtil2;
import app.net.subscriber.DadaProgressSubscriber;
import app.net.subscriber.LegacyApiSubscriber;
import app.net.subscriber.RxHelper;
import app.net.api.ApiContainer;
import k.i.g.f.w.p.delivery.CodPayView;
import app.delivery.process.DeliveryProcessManager;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CodPayPresenter extends BasePresenter<CodPayView> {
    /**
     * Order being paid. loadOrderFromBundle sets it; when the bundle lacks it, the field stays
     * null and the view is closed.
     */
    public Order order;
    /**
     * Process step code for this order, stored at load so onPaySuccess completes the same step.
     */
    public int processStatus;

    public void unregisterBus() {
        EventBus.getDefault().unregister(this);
    }

    public void loadOrderFromBundle(Bundle bundle) {
        // Registration happens before the null check. Even when the view is closed for a missing
        // order, the presenter stays registered until unregisterBus is called.
        EventBus.getDefault().register(this);

        order = (Order) bundle.getSerializable("order");
        if (order == null) {
            getView().showToast("没有拿到订单信息，请重新进入");
            getView().closeView();
            return;
        }

        this.processStatus = DeliveryProcessManager
                .getInstance()
                .getProcessCode(order.getOrder_process_info(), order.getId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandlePayResultEvent(PayResultEvent event) {
        // A reported success is confirmed by querying the server's payment status; failure events
        // do nothing here.
        if (event.isPaySuccess()) {
            ApiContainer.getInstance().getLandDeliveryApi().getCodPayStatus(order.getId())
                    .compose(RxHelper.retryAndShowDialog(getView(), false))
                    .as(getView().bindAutoDisposable())
                    .subscribe(new LegacyApiSubscriber<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody content) {
                            try {
                                org.json.JSONObject json = new org.json.JSONObject(
                                        content.getContent()
                                );

                                int curStatus = json.optInt("curStatus");
                                // Only status 2 completes the payment. Any other value, or a
                                // missing key that optInt reads as 0, leaves the screen as it is.
                                if (curStatus == 2) {
                                    onPaySuccess();
                                }
                            } catch (JSONException e) {
                                // Malformed content is only logged, so the user sees no success.
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetOrderFailEvent(OrderFailEvent event) {
        // Only failures for state 17 are handled; every other state is ignored.
        if (event.getState() != 17) {
            return;
        }
        switch (event.getErrorCode()) {
            // Error code 319 shows the position-exception prompt with the distance, the allowed
            // exception count, and whether a finish code may be used (allow flag equal to 1).
            // Other codes do nothing.
            case "319":
                float distance = event.getDistance();
                boolean canFinishCod = event.getAllow_finish_code() == 1;
                int poiCount = event.getAllow_position_exception_count();
                // Uses the order carried by the event, not the presenter's field.
                Order order = event.getOrder();
                getView().showPositionException(canFinishCod, poiCount, distance, order);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        if (event.isSuccess()) {
            getView().closeView();
        }
    }

    /**
     * Routes the info returned for requestCodPayInfo. Method 5 confirms cash payment at once.
     * Method 1 calls requestPay first when the info reports a history order, otherwise it goes
     * straight to showing the pay order. Other methods do nothing.
     */
    public void handleCodPayInfo(CodPayDialogInfo result, int payMethod) {
        if (payMethod == 5) {
            requestCodConfirm();
        } else if (payMethod == 1) {
            if (result.hasHistoryOrder()) {
                requestPay(payMethod);
            } else {
                onPayMethodSelected(payMethod);
            }
        }
    }

    /**
     * Only method 1 shows the pay order; any other value is a no-op.
     */
    public final void onPayMethodSelected(int payMethod) {
        if (payMethod == 1) {
            getView().showCodPayOrder(order);
        }
    }

    /**
     * Posts the order id to payCodByCash and, on success, tells the view the cash payment is
     * confirmed.
     */
    public final void requestCodConfirm() {
        ApiContainer
                .getInstance()
                .getLandDeliveryApi()
                .payCodByCash(EventParams.of("orderId", order.getId()).getParams())
                .subscribe(getView(), new DadaProgressSubscriber<JSONObject>(getView()) {
                    @Override
                    public void onDadaSuccess(JSONObject jsonObject) {
                        getView().showCodConfirmed();
                    }
                });
    }

    /**
     * Sends the order id and pay method to cancelCodPay and continues with onPayMethodSelected
     * only after it succeeds, so a failure leaves the pay order unshown.
     */
    public final void requestPay(final int payMethod) {
        ApiContainer
                .getInstance()
                .getLandDeliveryApi()
                .cancelCodPay(EventParams.of("orderId", order.getId()).put("payMethod", payMethod).getParams())
                .subscribe(getView(), new DadaProgressSubscriber<String>(getView()) {
                    @Override
                    public void onDadaSuccess(String s) {
                        onPayMethodSelected(payMethod);
                    }
                });
    }

    /**
     * Hands the whole finish flow to the shared SignFlowPresenter, passing whether rules should be
     * checked.
     */
    public void openPayDialog(Activity activity, boolean needCheckRules) {
        SignFlowPresenter.getInstance().finishOrderSimple(activity, needCheckRules, order);
    }

    public void requestCodPayInfo(final int payMethod) {
        // Logs event 20004 with the courier and order ids before asking for the payment info.
        AppLogSender.setAccumulateLog("20004", JsonUtil2.toJson(
                EventParams.of("transporter_id", Integer.valueOf(Transporter.getUserId()))
                        .put("order_id", Long.valueOf(order.getId()))));
        ApiContainer
                .getInstance()
                .getLandDeliveryApi()
                .getJdCodPayStatus(order.getId(), payMethod)
                .subscribe(getView(), new DadaProgressSubscriber<CodPayDialogInfo>(getView()) {
                    @Override
                    public void onDadaSuccess(CodPayDialogInfo content) {
                        // The requested payMethod travels to the view together with the returned
                        // info.
                        getView().showCodPayDialog(content, payMethod);
                    }
                });
    }

    public void onPaySuccess() {
        // Guards against a missing order; the toast and the success view are shown either way.
        if (order != null) {
            DeliveryProcessManager.getInstance().completeProcess(order.getOrder_process_info(), processStatus, order.getId());
        }
        getView().showToast("订单已付款成功！");
        getView().showPaySuccess();
    }

    /**
     * Queries scan-pay info for the order with fixed parameters: force 0, no finish code, zero
     * receiver coordinates and pay method 3.
     */
    public void queryLuodiCodePay() {
        ApiContainer
                .getInstance()
                .getLandDeliveryApi()
                .getCodPaymentScanActivities(
                        EventParams
                        .of("orderId", order.getId())
                        .put("userId", Transporter.getUserId())
                        .put("force", Integer.valueOf(0))
                        .put("finishCode", null)
                        .put("similarReceiverLat", Integer.valueOf(0))
                        .put("similarReceiverLng", Integer.valueOf(0))
                        .put("payMethod", 3).getParams()
                )
                .subscribe(getView(), new DadaProgressSubscriber<LuodiCodePayInfo>(getView()) {
                    @Override
                    public void onDadaSuccess(LuodiCodePayInfo content) {
                        // A null body is ignored, leaving the view unchanged.
                        if (content == null) {
                            return;
                        }

                        // Paying is enabled only for a positive amount; for example, a payment of
                        // 0.0 disables it.
                        getView().setCodPayEnabled(content.getPayment() > 0.0f);
                        getView().showLuodiCodePay(content);
                    }

                    @Override
                    public void onDadaFailure(ApiResponse resp) {
                        // Error 170000 goes to the shared order error handler and keeps the screen
                        // open; the view is passed as the Activity when it is one, else null. Any
                        // other error gets the default handling and then closes the view.
                        if (resp.getErrorCode().equals("170000")) {
                            Activity act = getView() instanceof Activity
                                    ? (Activity) getView() : null;
                            OrderErrorHandler.get().handleApiError(act, resp, null, null);
                        } else {
                            super.onDadaFailure(resp);
                            getView().closeView();
                        }
                    }
                });
    }
}
