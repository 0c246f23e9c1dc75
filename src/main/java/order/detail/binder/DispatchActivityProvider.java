/*
 * Adapts the order detail activity to PickupCodeNavigator.ActivityProvider by holding it and
 * handing it back from getActivity.
 */
package order.detail.binder;

import android.app.Activity;

import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;

import app.delivery.view.PickupCodeNavigator;

public final class DispatchActivityProvider implements PickupCodeNavigator.ActivityProvider {
    public final ActivityNewOrderDetail activity;

    @Override
    public final Activity getActivity() {
        // The result of getSelfActivityD is discarded; the held activity field is what gets
        // returned.
        this.activity.getSelfActivityD();
        return this.activity;
    }

    public DispatchActivityProvider(ActivityNewOrderDetail activityNewOrderDetail) {
        this.activity = activityNewOrderDetail;
    }
}
