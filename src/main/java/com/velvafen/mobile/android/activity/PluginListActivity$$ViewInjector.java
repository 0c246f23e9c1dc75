/*
 * Binds PluginListActivity's grid field from a view source and sends the grid's item clicks to the
 * activity through the wrapping listener.
 */
package com.velvafen.mobile.android.activity;

import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.hotpatch.AntilazyLoad;

public class PluginListActivity$$ViewInjector {
    public PluginListActivity$$ViewInjector() {
        // Hot-patch class reference; never executed
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public static void inject(ButterKnife.Finder finder, PluginListActivity target, Object source) {
        // findRequiredView throws, naming this description, when tutorials_gv is absent, so the
        // listener below is never set on a missing view.
        target.tutorialsGv = (GridView) finder.findRequiredView(source, R.id.tutorials_gv, "field 'tutorialsGv' and method 'onItemClick'");
        ((AdapterView) target.tutorialsGv).setOnItemClickListener(new PluginListActivity$$ViewInjector$1(target));
    }

    public static void reset(PluginListActivity target) {
        // Only the field is cleared, and the click listener stays attached to the grid.
        target.tutorialsGv = null;
    }
}
