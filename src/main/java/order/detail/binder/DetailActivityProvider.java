/*
 * Adapts the order detail activity to SwipeDeliveryCodeLauncher.ActivityProvider by holding it and
 * handing it back from getActivity.
 */
package order.detail.binder;

import android.app.Activity;

import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;

import k.i.g.f.w.notice.SwipeDeliveryCodeLauncher;

public final class DetailActivityProvider implements SwipeDeliveryCodeLauncher.ActivityProvider {
    public final ActivityNewOrderDetail activity;

    @Override
    public final Activity getActivity() {
        // The result of getSelfActivityL is discarded; the held activity field is what gets
        // returned.
        this.activity.getSelfActivityL();
        return this.activity;
    }

    public DetailActivityProvider(ActivityNewOrderDetail activityNewOrderDetail) {
        this.activity = activityNewOrderDetail;
    }
}
