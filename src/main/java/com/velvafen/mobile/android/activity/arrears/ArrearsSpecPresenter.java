/*
 * Presenter that asks IDadaApiV2.deptDetail for the detail of one debt, passing its attached view
 * and the id of the chosen DebtInfo.
 */
package com.velvafen.mobile.android.activity.arrears;

import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.delivery.pojo.DebtListInfo;
import com.velvafen.mobile.android.server.IDadaApiV2;

class ArrearsSpecPresenter extends BasePresenter<ArrearsSpecView> {

    private IDadaApiV2 dadaApiV2;


    public ArrearsSpecPresenter(IDadaApiV2 dadaApiV2) {
        this.dadaApiV2 = dadaApiV2;
    }


    /**
     * debtInfo must not be null, since its id is read before the call.
     */
    public void getDebtInfoDetail(DebtListInfo.DebtInfo debtInfo) {
        dadaApiV2.deptDetail(getView(), debtInfo.getId());
    }
}
