/*
 * Commits a deposit refund for the refund detail screen: doRefund stores the DepositeRefundInfo
 * and sends its refund_id and operate_type together with the transporter id. The reply arrives as
 * an OnDepositeRefoundCommitEvent on the EventBus. On success, the stored info's isOperateCertain
 * decides between opening the refund status screen and closing.
 */
package com.velvafen.mobile.android.activity.account.depositnew;

import com.velvafen.mobile.android.event.OnDepositeRefoundCommitEvent;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.account.DepositeRefundInfo;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.pelbeza.commons.tools.ChainMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DepositRefundDetailPrecenter implements DepositRefundDetailContact.Precenter{
    private DepositRefundDetailContact.View view;
    private EventBus eventBus;
    private IDadaApiV2 dadaApiV2;
    /**
     * Set by doRefund and read by the event handler, so an event handled before any doRefund call
     * would throw on info.
     */
    private DepositeRefundInfo info;

    public DepositRefundDetailPrecenter(DepositRefundDetailContact.View view, EventBus eventBus, IDadaApiV2 dadaApiV2) {
        this.view = view;
        this.eventBus = eventBus;
        this.dadaApiV2 = dadaApiV2;
        this.eventBus.register(this);
    }

    @Override
    public void doRefund(DepositeRefundInfo depositeRefundInfo) {
        // When not logged in, no request is sent and no feedback is given.
        if(Transporter.isLogin()){
            view.showLoading();
            info = depositeRefundInfo;
            dadaApiV2.doDepositeRefundCommit(ChainMap.create("transporter_id",Transporter.get().getId()).
                    put("refund_id",depositeRefundInfo.getRefund_id()).put("operate_type",depositeRefundInfo.getOperate_type()).map());
        }
    }


    @Override
    public void destory() {
        eventBus.unregister(this);
    }

    @Subscribe
    public void onHandleDepositEvent(OnDepositeRefoundCommitEvent event){
        // Loading is closed for every event; a failure leaves the screen open with no message.
        view.closeLoading();
        if(event.isSuccess){
            if(info.isOperateCertain()){
                view.toRefundStatus();
            }else {
                view.close();
            }
        }
    }
}
