package com.velvafen.mobile.android.activity.idcert;

import com.velvafen.mobile.android.activity.basemvp.BasePresenter;

/**
 * The ID-card scan result screen's presenter: while its screen is attached, the ID-check flow (IdCardRouter)
 * reports to that screen.
 */
public class ScanResultPresenter extends BasePresenter<ScanResultView> {

    @Override
    public void attachView(ScanResultView view) {
        super.attachView(view);
        IdCardRouter.setPresenter(this);
    }
}
