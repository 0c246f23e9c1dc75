/*
 * Fills the four @BindView fields of ActivityStartWorkResult from source, pairing ivStatus,
 * tvContent, tvInfo and btn with R.id.iv_status, R.id.tv_content, R.id.tv_info and R.id.btn.
 * unbind nulls the same fields and drops the target, so the activity stops holding those views.
 * Renaming a field or id needs a matching edit here.
 */
package com.velvafen.mobile.android.newda;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityStartWorkResult_ViewBinding implements Unbinder {
    private ActivityStartWorkResult target;

    @UiThread
    public ActivityStartWorkResult_ViewBinding(ActivityStartWorkResult target, View source) {
        this.target = target;

        target.ivStatus = Utils.a(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
        target.tvContent = Utils.a(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvInfo = Utils.a(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
        target.btn = Utils.a(source, R.id.btn, "field 'btn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityStartWorkResult target = this.target;
        // Calling unbind twice throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivStatus = null;
        target.tvContent = null;
        target.tvInfo = null;
        target.btn = null;
    }
}
