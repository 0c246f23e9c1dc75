/*
 * Binds the price TextView and the QR ImageView of an ActivityCollectionCode to its gcPrice and
 * ivCode fields, and clears them on unbind. The fields must be bound before onCreate uses them.
 */
package com.velvafen.mobile.android.activity.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityCollectionCode_ViewBinding implements Unbinder {
    private ActivityCollectionCode target;

    @UiThread
    public ActivityCollectionCode_ViewBinding(ActivityCollectionCode activityCollectionCode, View view) {
        this.target = activityCollectionCode;
        // findRequiredViewAsType fails when the id is missing or the view is not a TextView, so a
        // layout mismatch shows up as soon as binding runs.
        activityCollectionCode.gcPrice = Utils.findRequiredViewAsType(view, R.id.gc_price, "field 'gcPrice'", TextView.class);
        activityCollectionCode.ivCode = Utils.findRequiredViewAsType(view, R.id.iv_code, "field 'ivCode'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityCollectionCode activityCollectionCode = this.target;
        // A null target means unbind has already run, so the second call is rejected.
        if (activityCollectionCode == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Clearing the fields lets the views be released even if the activity object stays
        // referenced somewhere.
        activityCollectionCode.gcPrice = null;
        activityCollectionCode.ivCode = null;
    }
}
