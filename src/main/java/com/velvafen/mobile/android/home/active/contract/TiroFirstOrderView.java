package com.velvafen.mobile.android.home.active.contract;

import com.velvafen.mobile.android.pojo.tiro.TiroFirstOrder;

/**
 * The first-order award sheet as TiroFirstOrderPresenter sees it.
 */
public interface TiroFirstOrderView {

    void onFirstOrderLoaded(TiroFirstOrder tiroFirstOrder);

    void setLoading(boolean loading);

    void onCloseClicked2();
}
