package com.velvafen.mobile.android.fragment.resident;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Written by hand from FragmentOrderListPai$$ViewInjector (ButterKnife 6), which the served ButterKnife 10 does
 * not read: the same views and listeners.
 */
public class FragmentOrderListPai_ViewBinding implements Unbinder {
    private FragmentOrderListPai target;

    public FragmentOrderListPai_ViewBinding(final FragmentOrderListPai target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.local_order_pai, "field 'listView'");
        target.listView = Utils.castView(view, R.id.local_order_pai, "field 'listView'", ListView.class);
        ((android.widget.AdapterView<?>) view).setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View item, int position, long id) {
                target.onItemClick(parent, item, position, id);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_progress_bar, "field 'progressBar'");
        target.progressBar = Utils.castView(view, R.id.id_progress_bar, "field 'progressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.pickup_tv, "field 'btnPickup'");
        target.btnPickup = Utils.castView(view, R.id.pickup_tv, "field 'btnPickup'", Button.class);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.markPick();
            }
        });
        view = Utils.findRequiredView(source, android.R.id.empty, "field 'emptyTV'");
        target.emptyTV = Utils.castView(view, android.R.id.empty, "field 'emptyTV'", TextView.class);
    }

    @Override
    public void unbind() {
        FragmentOrderListPai target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.listView = null;
        target.progressBar = null;
        target.btnPickup = null;
        target.emptyTV = null;
    }
}
