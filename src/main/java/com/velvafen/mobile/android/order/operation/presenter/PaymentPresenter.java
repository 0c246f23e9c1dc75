package com.velvafen.mobile.android.order.operation.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.event.CodePayFinishEvent;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.order.operation.contract.PaymentView;
import com.velvafen.mobile.android.pojo.LuodiCodePayInfo;
import com.velvafen.mobile.android.pojo.v2.Order;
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
 * Cash on delivery for the code pay screen: the amount and order from the extras ("value",
 * "order"), the receiver's pay code loaded for the code panel, cash collected after a confirmation
 * (the screen sends it with the order), and the screen closed once the order is paid or finished.
 */
public class PaymentPresenter {
    private final PaymentView view;
    private Order order;
    private double value;
    private Disposable request;

    public PaymentPresenter(PaymentView view) {
        this.view = view;
    }

    public void init(Bundle extras) {
        value = extras.getDouble("value", 0);
        order = (Order) extras.getSerializable("order");
        if (value <= 0) {
            view.handleNoPayNeeded(false);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void loadPayInfo() {
        if (value <= 0 || order == null) {
            return;
        }
        dispose();
        // Path guessed: no other client names the code pay information.
        request = ApiFactory.getInstance().getCollectionCodeApi().getCodePayInfo(ChainMap.create("order_id", order.getId())
                .put("amount", value).map())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((ResponseBody body) -> {
                    if (body.isOk()) {
                        view.showPayInfo(JSON.parseObject(body.getContent(), LuodiCodePayInfo.class));
                    } else {
                        view.showToast(body.getErrorMsg());
                    }
                }, t -> view.showToast("网络异常，请稍后重试"));
    }

    public void requestStandPay(int payEntrance) {
        CodPayDialogInfo info = new CodPayDialogInfo();
        info.setTitle("确认已收取现金");
        info.setMessage("请确认已向收货人收取货款￥" + Strings.price2(value));
        info.setCancelMessage("取消");
        info.setConfirmMessage("确认收款");
        view.showConfirmDialog(info, payEntrance);
    }

    public void confirmStandPay(CodPayDialogInfo info, int payEntrance) {
        view.openOrder(order);
    }

    public void markFinished(Activity activity) {
        OrderOperation.getInstance().finish(activity, true, order, null, "");
    }

    public void handleBackClick() {
        view.finishIfNeeded();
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
                view.finishWithResult();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        if (event.isSuccess()) {
            view.finishIfNeeded();
        }
    }

    private void dispose() {
        if (request != null) {
            request.dispose();
        }
    }

    public void destroy() {
        dispose();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
