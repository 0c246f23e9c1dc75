/*
 * Binds the four views of the auth result layout onto ActivityJdAuthResult by id, failing at once
 * if any is missing or of the wrong type. No click listeners are set here; ActivityJdAuthResult
 * attaches its own in init. unbind clears the fields once and throws if called again.
 */
package com.velvafen.mobile.delivery.user.jdauth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ActivityJdAuthResult_ViewBinding implements Unbinder {
    public ActivityJdAuthResult target;

    public ActivityJdAuthResult_ViewBinding(ActivityJdAuthResult target, View source) {
        this.target = target;

        target.ivVerifyIcon = Utils.findRequiredViewAsType(source, R.id.iv_verify_icon, "field 'ivVerifyIcon'", ImageView.class);
        target.tvVerifyResult = Utils.findRequiredViewAsType(source, R.id.tv_verify_result, "field 'tvVerifyResult'", TextView.class);
        target.tvFaceFirst = Utils.findRequiredViewAsType(source, R.id.tv_face_first, "field 'tvFaceFirst'", TextView.class);
        target.tvfaceSecound = Utils.findRequiredViewAsType(source, R.id.tv_face_secound, "field 'tvfaceSecound'", TextView.class);

    }

    @Override
    public void unbind() {
        ActivityJdAuthResult target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivVerifyIcon = null;
        target.tvVerifyResult = null;
        target.tvFaceFirst = null;
        target.tvfaceSecound = null;

    }
}
