package com.velvafen.mobile.android.samecity.zone;

import android.text.TextUtils;

import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import com.velvafen.mobile.android.rxserver.BaseSubscriber2;
import com.velvafen.mobile.android.rxserver.RxSchedulers;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.Toasts;

import app.delivery.process.DeliveryProcessManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Sends the sender's name and ID number for a same-city delivery; once the server takes them, the
 * delivery's current step is complete and the screen closes.
 */
public class SenderIdPresenter extends BasePresenter<SenderIdView> {

    private final IDadaApiV1 apiV1;

    public SenderIdPresenter(IDadaApiV1 apiV1) {
        this.apiV1 = apiV1;
    }

    /** Nothing is loaded before the sender types. */
    public void start() {
    }

    public void uploadIdInfo(final long deliveryId, final IDeliveryProcess processInfo, String idName, String idNumber) {
        if (TextUtils.isEmpty(idName)) {
            Toasts.shortToast("请输入寄件人姓名");
            return;
        }
        if (TextUtils.isEmpty(idNumber)) {
            Toasts.shortToast("请输入寄件人身份证号");
            return;
        }
        apiV1.getApi().uploadSenderIdInfo(ChainMap.create("orderId", deliveryId).put("name", idName)
                .put("idCardNo", idNumber).map())
                .compose(RxSchedulers.<ResponseBody>io_main(getView(), true))
                .as(getView().<ResponseBody>bindAutoDisposable())
                .subscribe(new BaseSubscriber2<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody object) {
                        // The step is advanced before the event, as the photo steps do.
                        DeliveryProcessManager.getInstance().completeProcess(processInfo,
                                DeliveryProcessManager.getInstance().getProcessCode(processInfo, deliveryId), deliveryId);
                        EventBus.getDefault().post(new OrderOperationEvent(deliveryId, OrderOperationEvent.getSuccessStatus()));
                        if (getView() != null) {
                            getView().finish();
                        }
                    }
                });
    }
}
