/*
 * Binds FragmentSevenFreshPagerItem's address and distance views from its root view by id, and
 * clears them again in unbind. A second unbind throws IllegalStateException.
 */
package com.velvafen.mobile.android.immediately.sevenfresh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.view.EllipsizeTextView;

public class FragmentSevenFreshPagerItem_ViewBinding implements Unbinder {
    private FragmentSevenFreshPagerItem target;

    @UiThread
    public FragmentSevenFreshPagerItem_ViewBinding(FragmentSevenFreshPagerItem target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with a message naming the field if the view is missing or
        // of another type.
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", EllipsizeTextView.class);
        target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentSevenFreshPagerItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the stored target before clearing fields is what makes a repeated unbind hit the
        // check above.
        this.target = null;

        target.tvAddress = null;
        target.tvDistance = null;
    }
}
