package com.velvafen.mobile.android.activity.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.event.CodePayFinishEvent;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.event.PayResultEvent;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.IDialogUtil;
import com.velvafen.mobile.delivery.pojo.CodPayDialogInfo;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.Strings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Cash on delivery as the older payment screen ran it: the amount from the extras ("value",
 * "order"); type 1 collects it in cash (after a confirmation) through the order's code pay, types
 * 3 and 4 show a WeChat or Alipay collection code; a paid order is finished, then the screen closes.
 */
public class PaymentPresenter {
    private final PaymentView view;
    private final IDadaApiV1 dadaApiV1;
    private final IDialogUtil dialogUtil;
    private Order order;
    private double value;
    private Disposable codeRequest;

    public PaymentPresenter(PaymentView view, IDadaApiV1 dadaApiV1, IDialogUtil dialogUtil) {
        this.view = view;
        this.dadaApiV1 = dadaApiV1;
        this.dialogUtil = dialogUtil;
    }

    public void init(Bundle extras) {
        value = extras.getDouble("value", 0);
        order = (Order) extras.getSerializable("order");
        view.setPayViewVisible(value > 0);
        view.setNeedPayValue("￥" + Strings.price2(value));
        EventBus.getDefault().register(this);
    }

    public void selectPayType(final int payType) {
        if (payType == 1) {
            CodPayDialogInfo info = new CodPayDialogInfo();
            info.setTitle("确认已收取现金");
            info.setMessage("请确认已向收货人收取货款￥" + Strings.price2(value));
            info.setCancelMessage("取消");
            info.setConfirmMessage("确认收款");
            view.showPayConfirmDialog(info, payType);
            return;
        }
        // Path guessed: no other client names the collection code request.
        codeRequest = ApiFactory.getInstance().getCollectionCodeApi().createCollectionCode(ChainMap.create("order_id", order.getId())
                .put("pay_method", payType).put("amount", value).map())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((ResponseBody body) -> {
                    if (body.isOk()) {
                        view.openCollectionCode(Strings.price2(value), body.getContentChildAsString("scanCode"), order.getId(), payType);
                    } else {
                        view.showToast(body.getErrorMsg());
                    }
                }, t -> view.showToast("网络异常，请稍后重试"));
    }

    public void confirmPay(CodPayDialogInfo info, int payType) {
        view.dispatchOrder(order);
    }

    /** Finishes the order once the courier confirms that it was delivered. */
    public void markFinish(final Activity activity) {
        dialogUtil.showFinishOrderDialog(activity, order, () -> OrderOperation.getInstance().finish(activity, false, order, null, ""));
    }

    /** The collection code screen saw the payment: the server's pay state is asked (onHandleCodePayEvent). */
    public void onCollectionPaid() {
        dadaApiV1.codPayFinish(order.getId(), null, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandlePayResultEvent(PayResultEvent event) {
        if (event.isPaySuccess()) {
            dadaApiV1.codPayFinish(order.getId(), null, false);
        }
    }

    /** A code pay answer whose cur_status is 2 means the order is paid. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleCodePayEvent(CodePayFinishEvent event) {
        if (event.getStatus() != 1 || event.getBody() == null) {
            return;
        }
        try {
            if (new JSONObject(event.getBody().getContent()).optInt("cur_status") == 2) {
                view.showToast("订单已付款成功！");
                view.finishWithSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        if (event.isSuccess()) {
            view.closePage();
        }
    }

    public void destroy() {
        if (codeRequest != null) {
            codeRequest.dispose();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
