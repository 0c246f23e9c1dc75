package com.velvafen.mobile.resident.home.adapter;

import android.app.Activity;

import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;

import java.util.List;

import app.order.barcode.SignFlowPresenter;

/**
 * The resident order rows of one tab of the tab-slide resident home (BaseResidentListFragment): the
 * rows of ResidentAdapter over the tab's list, with the page type of the tab that shows them. A touch
 * on a row's tags takes the order, as on the resident home.
 */
public class ResidentAdapterNew extends ResidentAdapter {

    /** The page type of the tab whose list this is. */
    public int tabType;

    public ResidentAdapterNew(final Activity activity, List<OrderTaskInfo> orderTaskInfoList) {
        super(activity, orderTaskInfoList, order -> SignFlowPresenter.getInstance().acceptTask(activity, order, -1L, ""));
    }

    /** Shows the list as it stands now (the fragment fills or clears it in place). */
    public void refreshList() {
        refreshAdapter();
    }
}
