package com.velvafen.mobile.delivery.user.wallet.presenter;

import com.velvafen.mobile.delivery.pojo.DebtListInfo;
import com.velvafen.mobile.delivery.pojo.DeptDetailInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.user.wallet.contract.ArrearsSpecView;

import app.base.mvp.BasePresenter;
import app.net.api.ApiContainer;
import app.net.subscriber.DadaProgressSubscriber;

/**
 * Loads the detail of one debt for the debt detail screen.
 */
public class ArrearsSpecPresenter extends BasePresenter<ArrearsSpecView> {

    public void loadDeptDetail(DebtListInfo.DebtInfo debtInfo) {
        ApiContainer.getInstance().deliveryApi().getDebtDetail(Transporter.getUserId(), debtInfo.getId())
                .enqueue(getView(), new DadaProgressSubscriber<DeptDetailInfo>(getView()) {
                    @Override
                    public void onDadaSuccess(DeptDetailInfo deptDetailInfo) {
                        if (deptDetailInfo != null && getView() != null) {
                            getView().showDeptDetail(deptDetailInfo);
                        }
                    }
                });
    }
}
