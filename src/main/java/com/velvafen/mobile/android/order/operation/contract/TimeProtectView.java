package com.velvafen.mobile.android.order.operation.contract;

import com.pelbeza.commons.base.basemvp.MvpView;

/**
 * The time-protect sheet as its presenter sees it: the request runs with it, and it closes once
 * the protection was applied.
 */
public interface TimeProtectView extends MvpView {
    void finish();
}
