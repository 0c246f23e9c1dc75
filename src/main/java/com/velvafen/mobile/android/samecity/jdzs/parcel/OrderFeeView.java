package com.velvafen.mobile.android.samecity.jdzs.parcel;

import com.velvafen.mobile.android.activity.basemvp.MvpView;
import com.pelbeza.commons.basemvp.BaseView;

/**
 * The parcel fee screen as its presenter sees it: told once the server has taken the confirmed amount.
 */
public interface OrderFeeView extends MvpView, BaseView {
    void showConfirmSuccess();
}
