package com.velvafen.mobile.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Written by hand from PluginListActivity$ItemViewHolderNew$$ViewInjector (ButterKnife 6), which the
 * served ButterKnife 10 does not read: binds a plugin tile's icon and name.
 */
public class PluginListActivity$ItemViewHolderNew_ViewBinding implements Unbinder {
    private PluginListActivity.ItemViewHolderNew target;

    public PluginListActivity$ItemViewHolderNew_ViewBinding(PluginListActivity.ItemViewHolderNew target, View source) {
        this.target = target;
        target.pluginIv = Utils.findRequiredViewAsType(source, R.id.plugin_iv, "field 'pluginIv'", ImageView.class);
        target.pluginTv = Utils.findRequiredViewAsType(source, R.id.plugin_tv, "field 'pluginTv'", TextView.class);
    }

    @Override
    public void unbind() {
        PluginListActivity.ItemViewHolderNew target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.pluginIv = null;
        target.pluginTv = null;
    }
}
