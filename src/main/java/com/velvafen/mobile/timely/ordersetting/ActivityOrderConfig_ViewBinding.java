/*
 * Connects ActivityOrderConfig to its layout: the constructor looks up the required TabLayout and
 * ViewPager in the source view and stores them in the activity's fields, and unbind clears both
 * fields and the held target.
 */
package com.velvafen.mobile.timely.ordersetting;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.google.android.material.tabs.TabLayout;

public class ActivityOrderConfig_ViewBinding implements Unbinder {
    public ActivityOrderConfig target;

    public ActivityOrderConfig_ViewBinding(ActivityOrderConfig target, View source) {
        this.target = target;
        // findRequiredViewAsType fails with the quoted field name if the id is missing from the
        // layout or the view has the wrong type.
        target.tlOrderFilter = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tlOrderFilter'", TabLayout.class);
        target.vpLayout = Utils.findRequiredViewAsType(source, R.id.vp_layout, "field 'vpLayout'", ViewPager.class);
    }

    @Override
    public void unbind() {
        ActivityOrderConfig t = this.target;
        // Unbinding twice throws, because the first call sets target to null.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        t.tlOrderFilter = null;
        t.vpLayout = null;
    }
}
