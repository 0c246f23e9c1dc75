package com.velvafen.mobile.android.home.account.depositnew;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.activity.arrears.ArrearsReasonPresenter;
import com.velvafen.mobile.android.event.OnDepositeRefundStatusEvent;
import com.velvafen.mobile.android.pojo.account.DepositeRefundStatusInfo;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.server.IDadaApiV2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Asks for the deposit refund's status through the wallet API of the injected component (the
 * application's when none was injected); the answer comes as an event, once, after which the
 * presenter stops listening. A failed answer leaves the shown status as it was.
 */
public class RefundStatusPresenter {
    private final RefundStatusContract.RefundStatusCallback view;
    private final IDadaApiV2 dadaApiV2;

    public RefundStatusPresenter(RefundStatusContract.RefundStatusCallback view, ArrearsReasonPresenter component) {
        this.view = view;
        this.dadaApiV2 = component != null && component.getDadaApiV2() != null
                ? component.getDadaApiV2() : DadaApplication.getInstance().getApiV2();
    }

    public void loadRefundStatus() {
        if (!Transporter.isLogin()) {
            return;
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        dadaApiV2.getDepositeRefundStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefundStatusEvent(OnDepositeRefundStatusEvent event) {
        EventBus.getDefault().unregister(this);
        if (event != null && event.isSuccess) {
            view.showRefundStatus(event.respons.getContentAs(DepositeRefundStatusInfo.class));
        }
    }
}
