/*
 * Connects ActivityCargoList's layout views to its fields and its two click handlers: cert_btn
 * becomes acceptTv and calls fetchOrder, and tv_no_ice_bag calls onNoIceBagClick. Each required
 * lookup throws if its id is missing or the view has the wrong type. Clicks go through
 * DebouncingOnClickListener. unbind nulls the fields, detaches both listeners and throws if it is
 * called twice.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityCargoList_ViewBinding implements Unbinder {
    private ActivityCargoList target;

    /**
     * These views are kept only so that unbind can remove their click listeners.
     */
    private View certButtonView;
    private View noIceBagView;

    @UiThread
    public ActivityCargoList_ViewBinding(final ActivityCargoList target, View source) {
        this.target = target;

        View view;
        target.cargoList = Utils.findRequiredViewAsType(source, R.id.cargo_list, "field 'cargoList'", ListView.class);
        view = Utils.findRequiredView(source, R.id.cert_btn, "field 'acceptTv' and method 'fetchOrder'");
        target.acceptTv = Utils.castView(view, R.id.cert_btn, "field 'acceptTv'", TextView.class);
        this.certButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.fetchOrder();
            }
        });
        target.overTipTv = Utils.findRequiredViewAsType(source, R.id.list_over_flow_tv, "field 'overTipTv'", TextView.class);
        target.emptyTipTv = Utils.findRequiredViewAsType(source, R.id.cargo_empty_tip, "field 'emptyTipTv'", TextView.class);
        target.vIceBagNotice = Utils.findRequiredView(source, R.id.fy_no_ice_bag, "field 'vIceBagNotice'");
        view = Utils.findRequiredView(source, R.id.tv_no_ice_bag, "method 'onNoIceBagClick'");
        this.noIceBagView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNoIceBagClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityCargoList target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cargoList = null;
        target.acceptTv = null;
        target.overTipTv = null;
        target.emptyTipTv = null;
        target.vIceBagNotice = null;
        // Detaching the listeners stops a late click from calling into an activity whose fields
        // are already null.
        this.certButtonView.setOnClickListener(null);
        this.certButtonView = null;
        this.noIceBagView.setOnClickListener(null);
        this.noIceBagView = null;
    }
}
