package com.velvafen.mobile.android.home.account.depositnew;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.activity.arrears.ArrearsReasonPresenter;
import com.velvafen.mobile.android.event.OnDepositeRefoundCommitEvent;
import com.velvafen.mobile.android.pojo.account.DepositRefundInfo;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.pelbeza.commons.tools.ChainMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Sends the courier's choice on a deposit refund (operate type 1 confirms, 2 gives it up) through
 * the wallet API of the injected component (the application's when none was injected); the answer
 * comes as an event, once: a confirmed refund goes on to its status, a given-up one closes.
 */
public class RefundDetailPresenter {
    private final RefundDetailContract.RefundDetailCallback view;
    private final IDadaApiV2 dadaApiV2;
    private DepositRefundInfo info;

    public RefundDetailPresenter(RefundDetailContract.RefundDetailCallback view, ArrearsReasonPresenter component) {
        this.view = view;
        this.dadaApiV2 = component != null && component.getDadaApiV2() != null
                ? component.getDadaApiV2() : DadaApplication.getInstance().getApiV2();
    }

    public void submitRefund(DepositRefundInfo refundInfo) {
        if (!Transporter.isLogin()) {
            return;
        }
        info = refundInfo;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        dadaApiV2.doDepositeRefundCommit(ChainMap.create("transporter_id", Transporter.getUserId())
                .put("refund_id", refundInfo.getRefund_id()).put("operate_type", refundInfo.getOperate_type()).map());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefundCommitEvent(OnDepositeRefoundCommitEvent event) {
        EventBus.getDefault().unregister(this);
        if (event.isSuccess && info != null) {
            if (info.isOperateCertain()) {
                view.onRefundSubmitted();
            } else {
                view.onRefundCancelled();
            }
        }
    }
}
