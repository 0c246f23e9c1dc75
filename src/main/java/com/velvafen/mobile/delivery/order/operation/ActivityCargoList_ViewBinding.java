/*
 * Wires ActivityCargoList's views by id into its fields and attaches debounced click listeners.
 * cert_btn calls fetchOrder and tv_no_ice_bag calls onNoIceBagClick. The two clicked views are
 * kept so that unbind can detach their listeners as well as null the fields.
 */
package com.velvafen.mobile.delivery.order.operation;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ActivityCargoList_ViewBinding implements Unbinder {
    public ActivityCargoList target;

    public View acceptView;
    public View noIceBagView;

    public ActivityCargoList_ViewBinding(final ActivityCargoList target, View source) {
        this.target = target;

        target.cargoList = Utils.findRequiredViewAsType(source, R.id.cargo_list, "field 'cargoList'", ListView.class);
        // One lookup serves both the acceptTv field and the fetchOrder click listener; castView
        // then checks that it is a TextView.
        View view = Utils.findRequiredView(source, R.id.cert_btn, "field 'acceptTv' and method 'fetchOrder'");
        target.acceptTv = Utils.castView(view, R.id.cert_btn, "field 'acceptTv'", TextView.class);
        acceptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.fetchOrder();
            }
        });
        target.overTipTv = Utils.findRequiredViewAsType(source, R.id.list_over_flow_tv, "field 'overTipTv'", TextView.class);
        target.emptyTipTv = Utils.findRequiredViewAsType(source, R.id.cargo_empty_tip, "field 'emptyTipTv'", TextView.class);
        target.vIceBagNotice = Utils.findRequiredView(source, R.id.fy_no_ice_bag, "field 'vIceBagNotice'");
        // tv_no_ice_bag has no field on the activity; it is looked up only to attach the click
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_no_ice_bag, "method 'onNoIceBagClick'");
        noIceBagView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNoIceBagClick();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityCargoList target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of touching
        // cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cargoList = null;
        target.acceptTv = null;
        target.overTipTv = null;
        target.emptyTipTv = null;
        target.vIceBagNotice = null;

        acceptView.setOnClickListener(null);
        acceptView = null;
        noIceBagView.setOnClickListener(null);
        noIceBagView = null;
    }
}
