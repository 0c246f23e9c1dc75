package com.velvafen.mobile.android.samecity.jdzs;

import com.velvafen.mobile.android.activity.basemvp.MvpView;
import com.pelbeza.commons.basemvp.BaseView;

/**
 * The order pay screen as its presenter sees it: the pay code to show, then how the payment ended.
 */
public interface PayView extends MvpView, BaseView {
    void showPayInfo(String qrcodeContent, String fee, String supplierName, String jdDeliveryNo);

    void showError(String msg);

    void showPaySuccess();

    void showCodeExpired();

    void showPayFailed();
}
