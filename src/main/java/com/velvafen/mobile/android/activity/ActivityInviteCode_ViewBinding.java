/*
 * Binds ActivityInviteCode's views. inviteCodeET, alreadyInputTV and inviteLL are looked up and
 * cast by id, and ok_btn is both stored as okBtn and given a debouncing listener that calls ok.
 * unbind nulls all four fields, removes the listener from the stored view and may run only once.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityInviteCode_ViewBinding implements Unbinder {
    private ActivityInviteCode target;
    private View view2131755187;

    @UiThread
    public ActivityInviteCode_ViewBinding(ActivityInviteCode target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityInviteCode_ViewBinding(final ActivityInviteCode target, View source) {
        this.target = target;

        target.inviteCodeET = Utils.findRequiredViewAsType(source, R.id.invite_code_et, "field 'inviteCodeET'", EditText.class);
        View view;
        // One lookup serves both the field and the click handler, and the description names both,
        // so if ok_btn is absent from the layout the exception message reports each use.
        view = Utils.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'ok'");
        // castView throws if the view under ok_btn is not a Button, rather than leaving a wrong
        // type in okBtn.
        target.okBtn = Utils.castView(view, R.id.ok_btn, "field 'okBtn'", Button.class);
        view2131755187 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ok();
            }
        });
        target.alreadyInputTV = Utils.findRequiredViewAsType(source, R.id.already_input_tv, "field 'alreadyInputTV'", TextView.class);
        target.inviteLL = Utils.findRequiredViewAsType(source, R.id.invite_ll, "field 'inviteLL'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityInviteCode target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inviteCodeET = null;
        target.okBtn = null;
        target.alreadyInputTV = null;
        target.inviteLL = null;

        view2131755187.setOnClickListener(null);
        view2131755187 = null;
    }
}
