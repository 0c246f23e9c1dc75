/*
 * Binds ActivityArrearsSpec's views the Butter Knife way: the constructor finds each required view
 * in source, assigns it to the target's field, and makes the order-detail row call
 * onClickOrderDetail. unbind nulls those fields, detaches the listener and drops the target, so it
 * can run only once.
 */
package com.velvafen.mobile.android.home.arrears;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityArrearsSpec_ViewBinding implements Unbinder {
    private ActivityArrearsSpec target;

    /**
     * Same view as lltOrderDetail, kept here so unbind can remove its listener after the target's
     * field is cleared.
     */
    private View lltOrderDetailView;

    @UiThread
    public ActivityArrearsSpec_ViewBinding(final ActivityArrearsSpec target, View source) {
        this.target = target;

        View view;
        target.tvArrearsValue = Utils.findRequiredViewAsType(source, R.id.tv_arrears_value, "field 'tvArrearsValue'", TextView.class);
        // One lookup serves both the field and the click method; castView then checks that the
        // view is a LinearLayout.
        view = Utils.findRequiredView(source, R.id.lltOrderDetail, "field 'lltOrderDetail' and method 'onClickOrderDetail'");
        target.lltOrderDetail = Utils.castView(view, R.id.lltOrderDetail, "field 'lltOrderDetail'", LinearLayout.class);
        lltOrderDetailView = view;
        // Debouncing drops taps repeated in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickOrderDetail();
            }
        });
        // Each required lookup throws if the id is missing or the view has another type.
        target.imgArrear = Utils.findRequiredViewAsType(source, R.id.imgArrear, "field 'imgArrear'", ImageView.class);
        target.txtArrearTitle = Utils.findRequiredViewAsType(source, R.id.txtArrearTitle, "field 'txtArrearTitle'", TextView.class);
        target.lltContain = Utils.findRequiredViewAsType(source, R.id.lltContain, "field 'lltContain'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityArrearsSpec target = this.target;
        // Calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvArrearsValue = null;
        target.lltOrderDetail = null;
        target.imgArrear = null;
        target.txtArrearTitle = null;
        target.lltContain = null;

        // Detaching the listener releases the target that the anonymous listener captured.
        lltOrderDetailView.setOnClickListener(null);
        lltOrderDetailView = null;
    }
}
