/*
 * Fills the row holder's icon and label fields from a row view, failing with the quoted field name
 * when either id is missing. reset nulls both fields so the holder no longer holds those views.
 */
package com.velvafen.mobile.android.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.hotpatch.AntilazyLoad;

public class PluginListActivity$ItemViewHolderNew$$ViewInjector {
    public PluginListActivity$ItemViewHolderNew$$ViewInjector() {
        // Hot-patch class reference; never executed
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public static void inject(ButterKnife.Finder finder, PluginListActivity.ItemViewHolderNew target, Object source) {
        // This must run before ItemViewHolderNew.update, which reads both fields without null
        // checks.
        target.pluginIv = (ImageView) finder.findRequiredView(source, R.id.plugin_iv, "field 'pluginIv'");
        target.pluginTv = (TextView) finder.findRequiredView(source, R.id.plugin_tv, "field 'pluginTv'");
    }

    public static void reset(PluginListActivity.ItemViewHolderNew target) {
        target.pluginIv = null;
        target.pluginTv = null;
    }
}
