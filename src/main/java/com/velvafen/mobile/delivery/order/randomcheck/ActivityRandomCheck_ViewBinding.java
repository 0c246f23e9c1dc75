/*
 * Binds the activity's indicator and divider views by id when constructed, and clears both fields
 * on unbind. Butter Knife's required lookups throw if either view is missing from the layout.
 * unbind works once; a second call throws because target has already been cleared.
 */
package com.velvafen.mobile.delivery.order.randomcheck;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.HorizontalIndicator;

public class ActivityRandomCheck_ViewBinding implements Unbinder {
    public ActivityRandomCheck target;

    public ActivityRandomCheck_ViewBinding(ActivityRandomCheck target, View source) {
        this.target = target;

        target.mHorizontalIndicator = Utils.findRequiredViewAsType(source, R.id.hi_tabs, "field 'mHorizontalIndicator'", HorizontalIndicator.class);
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    }

    @Override
    public void unbind() {
        ActivityRandomCheck target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHorizontalIndicator = null;
        target.divider = null;
    }
}
