/*
 * Fetches the deposit refund status: selectStatus calls IDadaApiV2.getDepositeRefundStatus when a
 * transporter is logged in. The reply arrives as an OnDepositeRefundStatusEvent on the EventBus,
 * and its handler converts successful content into DepositeRefundStatusInfo for the view. The
 * presenter registers in its constructor, and destory unregisters it.
 */
package com.velvafen.mobile.android.activity.account.depositnew;

import com.velvafen.mobile.android.event.OnDepositeRefundStatusEvent;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.account.DepositeRefundStatusInfo;
import com.velvafen.mobile.android.server.IDadaApiV2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DepositRefundStatusPrecenter implements DepositRefundStatusConact.Precenter {
    private DepositRefundStatusConact.View view;
    private EventBus eventBus;
    private IDadaApiV2 dadaApiV2;

    public DepositRefundStatusPrecenter(DepositRefundStatusConact.View view, EventBus eventBus, IDadaApiV2 dadaApiV2) {
        this.view = view;
        this.eventBus = eventBus;
        this.dadaApiV2 = dadaApiV2;
        this.eventBus.register(this);
    }



    @Override
    public void destory() {
        eventBus.unregister(this);
    }

    @Override
    public void selectStatus() {
        // When not logged in, nothing is requested and loading is never shown.
        if(Transporter.isLogin()){
            view.loading();
            dadaApiV2.getDepositeRefundStatus();
        }
    }

    @Subscribe
    public void OnHandStatusEvent(OnDepositeRefundStatusEvent event){
        // Runs for every event before the success check, so a failure closes loading and changes
        // nothing else on the view.
        view.closeLoaing();
        if(event!=null&&event.isSuccess){
            DepositeRefundStatusInfo depositeRefundStatusInfo = event.respons.getContentAs(DepositeRefundStatusInfo.class);
            view.upDateStatusInfo(depositeRefundStatusInfo);
        }

    }

}
