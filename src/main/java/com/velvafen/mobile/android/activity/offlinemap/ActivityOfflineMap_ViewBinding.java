/*
 * Assigns ActivityOfflineMap's vpOfflineMap field from the view with id vp_offline_map under the
 * given source view, and clears that field again on unbind.
 */
package com.velvafen.mobile.android.activity.offlinemap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityOfflineMap_ViewBinding implements Unbinder {
    private ActivityOfflineMap target;

    @UiThread
    public ActivityOfflineMap_ViewBinding(ActivityOfflineMap target, View source) {
        this.target = target;

        target.vpOfflineMap = Utils.findRequiredViewAsType(source, R.id.vp_offline_map, "field 'vpOfflineMap'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ActivityOfflineMap target = this.target;
        // Unbinding works only once; because target is nulled below, a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpOfflineMap = null;
    }
}
