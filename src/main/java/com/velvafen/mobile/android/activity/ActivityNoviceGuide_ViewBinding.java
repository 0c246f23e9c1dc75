/*
 * Binds the viewpager field of ActivityNoviceGuide to the vp_banner view as a
 * DisableScrollViewPager, throwing if that id is missing or has another type, and clears the field
 * again on unbind.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.DisableScrollViewPager;

public class ActivityNoviceGuide_ViewBinding implements Unbinder {
    private ActivityNoviceGuide target;

    @UiThread
    public ActivityNoviceGuide_ViewBinding(ActivityNoviceGuide target, View source) {
        this.target = target;

        target.viewpager = Utils.findRequiredViewAsType(source, R.id.vp_banner, "field 'viewpager'", DisableScrollViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityNoviceGuide target = this.target;
        // Calling unbind twice throws, since the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewpager = null;
    }
}
