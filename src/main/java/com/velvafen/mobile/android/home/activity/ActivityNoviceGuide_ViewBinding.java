/*
 * Binds the activity's viewpager field to the R.id.vp_banner view, failing if that view is missing
 * or is not a DisableScrollViewPager; unbind clears the field again.
 */
package com.velvafen.mobile.android.home.activity;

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
        // A second unbind throws, because the first call has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewpager = null;
    }
}
