package com.velvafen.mobile.android.activity.zone.search;

import com.velvafen.mobile.android.activity.basemvp.MvpView;
import com.velvafen.mobile.android.pojo.DisplayOrder;
import com.velvafen.mobile.android.pojo.zone.ZoneSearchItem;
import com.pelbeza.commons.basemvp.BaseView;

import java.util.List;

/**
 * The zone parcel search screen as its presenter sees it: the parcels found by send code, and the
 * order to open for the one picked.
 */
public interface SearchZoneExpressView extends MvpView, BaseView {
    void showInputHint();

    void showSearchResult(List<ZoneSearchItem> searchItems);

    void clearAdapter();

    void clearResults();

    void navigateToOrderDetail(DisplayOrder order);
}
