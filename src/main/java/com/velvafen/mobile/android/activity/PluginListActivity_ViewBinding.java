package com.velvafen.mobile.android.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Written by hand from PluginListActivity$$ViewInjector (ButterKnife 6), which the served
 * ButterKnife 10 does not read: binds the tutorials grid and routes its item taps to onItemClick.
 */
public class PluginListActivity_ViewBinding implements Unbinder {
    private PluginListActivity target;
    private View gridView;

    public PluginListActivity_ViewBinding(final PluginListActivity target, View source) {
        this.target = target;
        gridView = Utils.findRequiredView(source, R.id.tutorials_gv, "field 'tutorialsGv' and method 'onItemClick'");
        target.tutorialsGv = Utils.castView(gridView, R.id.tutorials_gv, "field 'tutorialsGv'", GridView.class);
        ((AdapterView<?>) gridView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onItemClick(p0, p1, p2, p3);
            }
        });
    }

    @Override
    public void unbind() {
        PluginListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tutorialsGv = null;
        ((AdapterView<?>) gridView).setOnItemClickListener(null);
        gridView = null;
    }
}
