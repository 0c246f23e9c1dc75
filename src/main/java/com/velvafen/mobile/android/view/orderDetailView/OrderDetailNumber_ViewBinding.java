/*
 * Connects OrderDetailNumber's eleven annotated fields to views in its inflated layout. Unlike the
 * other two bindings it attaches no listener, so it keeps only the target. The constructor fails
 * at once if any ID is missing or has the wrong type, and unbind nulls every field and can run
 * only once.
 */
package com.velvafen.mobile.android.view.orderDetailView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class OrderDetailNumber_ViewBinding implements Unbinder {
    private OrderDetailNumber target;

    @UiThread
    public OrderDetailNumber_ViewBinding(OrderDetailNumber target) {
        // The target is also the source, because OrderDetailNumber inflates its layout into
        // itself.
        this(target, target);
    }

    @UiThread
    public OrderDetailNumber_ViewBinding(OrderDetailNumber target, View source) {
        this.target = target;

        // Each lookup passes a description naming its field, which goes into the exception message
        // when the view is absent or has another class.
        target.shopNumberTv = Utils.findRequiredViewAsType(source, R.id.order_detail_shop_number, "field 'shopNumberTv'", TextView.class);
        target.orderNumberTv = Utils.findRequiredViewAsType(source, R.id.order_detail_number, "field 'orderNumberTv'", TextView.class);
        target.deliverNumberTv = Utils.findRequiredViewAsType(source, R.id.order_detail_deliver_number, "field 'deliverNumberTv'", TextView.class);
        target.pickLockerTv = Utils.findRequiredViewAsType(source, R.id.order_detail_locker_code, "field 'pickLockerTv'", TextView.class);
        target.shopNumberll = Utils.findRequiredViewAsType(source, R.id.order_detail_shop_number_ll, "field 'shopNumberll'", LinearLayout.class);
        target.orderNumberll = Utils.findRequiredViewAsType(source, R.id.order_detail_number_ll, "field 'orderNumberll'", LinearLayout.class);
        target.deliverNumberll = Utils.findRequiredViewAsType(source, R.id.order_detail_deliver_number_ll, "field 'deliverNumberll'", LinearLayout.class);
        target.pickLockerLl = Utils.findRequiredViewAsType(source, R.id.order_detail_locker_code_ll, "field 'pickLockerLl'", LinearLayout.class);
        target.deliverLockerLl = Utils.findRequiredViewAsType(source, R.id.order_deliver_locker_code_ll, "field 'deliverLockerLl'", LinearLayout.class);
        target.deliverLockerTv = Utils.findRequiredViewAsType(source, R.id.order_deliver_locker_code, "field 'deliverLockerTv'", TextView.class);
        target.lockLl = Utils.findRequiredViewAsType(source, R.id.order_locker_ll, "field 'lockLl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderDetailNumber target = this.target;
        // Throws on a second call instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops this view's references into its child views once the binding
        // is released.
        target.shopNumberTv = null;
        target.orderNumberTv = null;
        target.deliverNumberTv = null;
        target.pickLockerTv = null;
        target.shopNumberll = null;
        target.orderNumberll = null;
        target.deliverNumberll = null;
        target.pickLockerLl = null;
        target.deliverLockerLl = null;
        target.deliverLockerTv = null;
        target.lockLl = null;

    }
}
