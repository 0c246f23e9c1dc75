/*
 * Binds the three views of one deposit-level row to the fields of an
 * ActivityDepositLevel.LevelViewHolder, looking each one up by id in the row's source view. unbind
 * nulls the fields again. No listeners are attached, so unbind only clears fields, and a second
 * call throws because the target is already null.
 */
package com.velvafen.mobile.android.activity.account.depositnew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityDepositLevel$LevelViewHolder_ViewBinding implements Unbinder {
    private ActivityDepositLevel.LevelViewHolder target;

    @UiThread
    public ActivityDepositLevel$LevelViewHolder_ViewBinding(ActivityDepositLevel.LevelViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the row or the view is not of the requested
        // class.
        target.tvRightDiscrib = Utils.findRequiredViewAsType(source, R.id.tv_right_discreb, "field 'tvRightDiscrib'", TextView.class);
        target.tvRightvalue = Utils.findRequiredViewAsType(source, R.id.tv_right_value, "field 'tvRightvalue'", TextView.class);
        target.ivDisable = Utils.findRequiredViewAsType(source, R.id.iv_disable, "field 'ivDisable'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityDepositLevel.LevelViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvRightDiscrib = null;
        target.tvRightvalue = null;
        target.ivDisable = null;
    }
}
