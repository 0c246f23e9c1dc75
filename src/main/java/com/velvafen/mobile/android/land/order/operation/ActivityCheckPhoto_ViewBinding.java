/*
 * Connects the inflated layout to ActivityCheckPhoto's PhotoView field, and clears it again on
 * unbind. The required-view lookup fails with the given field description if the layout lacks
 * pv_check_photo. After the first unbind, target is null, so a second unbind throws
 * IllegalStateException instead of clearing twice.
 */
package com.velvafen.mobile.android.land.order.operation;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import uk.co.senab.photoview.PhotoView;

public class ActivityCheckPhoto_ViewBinding implements Unbinder {
    private ActivityCheckPhoto target;

    @UiThread
    public ActivityCheckPhoto_ViewBinding(ActivityCheckPhoto target, View source) {
        this.target = target;

        target.pvCheckPhoto = Utils.findRequiredViewAsType(source, R.id.pv_check_photo, "field 'pvCheckPhoto'", PhotoView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityCheckPhoto target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pvCheckPhoto = null;
    }
}
