package com.velvafen.mobile.android.fragment.resident;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Written by hand from FragmentOrderListBase$$ViewInjector (ButterKnife 6), which the served ButterKnife 10 does
 * not read: the same views and listeners.
 */
public class FragmentOrderListBase_ViewBinding implements Unbinder {
    private FragmentOrderListBase target;

    public FragmentOrderListBase_ViewBinding(final FragmentOrderListBase target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.local_order_list, "field 'orderGrid'");
        target.orderGrid = Utils.castView(view, R.id.local_order_list, "field 'orderGrid'", GridView.class);
        ((android.widget.AdapterView<?>) view).setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View item, int position, long id) {
                target.onItemClick(parent, item, position, id);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_progress_bar, "field 'progressBar'");
        target.progressBar = Utils.castView(view, R.id.id_progress_bar, "field 'progressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.pickup_tv, "field 'pickupTV'");
        target.pickupTV = Utils.castView(view, R.id.pickup_tv, "field 'pickupTV'", Button.class);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.clickPickup();
            }
        });
        view = Utils.findRequiredView(source, android.R.id.empty, "field 'emptyTV'");
        target.emptyTV = Utils.castView(view, android.R.id.empty, "field 'emptyTV'", TextView.class);
    }

    @Override
    public void unbind() {
        FragmentOrderListBase target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.orderGrid = null;
        target.progressBar = null;
        target.pickupTV = null;
        target.emptyTV = null;
    }
}
