/*
 * Looks up the tab layout and view pager by id in the given view tree and assigns them to the
 * activity's fields. unbind nulls both fields and may run only once.
 */
package com.velvafen.mobile.android.activity.orderfilter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.velvafen.mobile.android.R;

public class ActivityOrderConfig_ViewBinding implements Unbinder {
    private ActivityOrderConfig target;

    @UiThread
    public ActivityOrderConfig_ViewBinding(ActivityOrderConfig target, View source) {
        this.target = target;

        target.tlOrderFilter = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tlOrderFilter'", TabLayout.class);
        // Both lookups are required; a layout missing either id, or holding a different view type
        // there, fails at bind time.
        target.vpLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.vp_layout, "field 'vpLayout'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityOrderConfig target = this.target;
        if (target == null) {
            // Reaching this branch means unbind already ran, since the first call clears target.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tlOrderFilter = null;
            target.vpLayout = null;
        }
    }
}
