/*
 * Adapts the order detail activity to FetchCodeGuide.ActivityProvider by holding it and handing it
 * back from getActivity.
 */
package order.detail.binder;

import android.app.Activity;

import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;

import app.delivery.swipe.FetchCodeGuide;

public final class ProcessActivityProvider implements FetchCodeGuide.ActivityProvider {
    public final ActivityNewOrderDetail activity;

    @Override
    public final Activity getActivity() {
        // The result of getSelfActivityH is discarded; the held activity field is what gets
        // returned.
        this.activity.getSelfActivityH();
        return this.activity;
    }

    public ProcessActivityProvider(ActivityNewOrderDetail activityNewOrderDetail) {
        this.activity = activityNewOrderDetail;
    }
}
