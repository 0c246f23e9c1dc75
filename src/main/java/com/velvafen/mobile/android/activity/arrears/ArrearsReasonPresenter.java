package com.velvafen.mobile.android.activity.arrears;

import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.server.IDadaApiV2;

public class ArrearsReasonPresenter extends BasePresenter<ArrearsReasonView> {

    private IDadaApiV2 dadaApiV2;

    public ArrearsReasonPresenter(IDadaApiV2 dadaApiV2) {
        this.dadaApiV2 = dadaApiV2;
    }

    /**
     * Passes the attached view so the API call can deliver the debt list to it; a detached view
     * may be null here.
     */
    public void getDebtListInfo() {
        dadaApiV2.deptInfo(getView());
    }

    /** The wallet API this presenter was made with, for the deposit screens that share it. */
    public IDadaApiV2 getDadaApiV2() {
        return dadaApiV2;
    }
}
