package com.velvafen.mobile.delivery.user.wallet.presenter;

import com.velvafen.mobile.delivery.pojo.DebtListInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.user.wallet.contract.ArrearsReasonView;

import app.base.mvp.BasePresenter;
import app.net.api.ApiContainer;
import app.net.subscriber.DadaProgressSubscriber;

/**
 * Loads the rider's debts for the debt list screen.
 */
public class ArrearsReasonPresenter extends BasePresenter<ArrearsReasonView> {

    public void loadDebtList() {
        ApiContainer.getInstance().deliveryApi().getDebtInfo(Transporter.getUserId())
                .enqueue(getView(), new DadaProgressSubscriber<DebtListInfo>(getView()) {
                    @Override
                    public void onDadaSuccess(DebtListInfo debtListInfo) {
                        if (debtListInfo != null && getView() != null) {
                            getView().showDebtList(debtListInfo);
                        }
                    }
                });
    }
}
