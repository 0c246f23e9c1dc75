package com.velvafen.mobile.delivery.presenter;

import android.app.Activity;

import app.navigation.RouteNavigator;

/**
 * Opens screens on behalf of an activity.
 */
public class ActivityPresenter {

    /**
     * Opens the detail of one order by its id; the user id, the source and the extra parameters
     * are not needed by the detail screen's route.
     */
    public void openOrderDetail(long orderId, int userId, Activity activity, int from, Object params) {
        RouteNavigator.openOrderDetailSimple(activity, orderId);
    }
}
