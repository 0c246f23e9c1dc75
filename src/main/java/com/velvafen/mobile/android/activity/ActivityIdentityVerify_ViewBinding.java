/*
 * Binds ActivityIdentityVerify's views and taps. The constructor looks up each required view in
 * source, stores five of them in the activity's fields, and sends taps on btnCode, txtVoiceCode
 * and btnNext to listener objects built with this binding and the activity. The three clickable
 * views are also kept here so that unbind can detach their listeners and clear every field. After
 * that the binding cannot be used again.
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
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityIdentityVerify_ViewBinding implements Unbinder {
    /**
     * Non-null while bound. unbind sets it to null, and that is how a second unbind is detected.
     */
    private ActivityIdentityVerify target;
    private View btnCodeView;
    private View txtVoiceCodeView;
    private View btnNextView;

    /**
     * Each lookup throws, naming the field or method, if its id is missing from source. btnNext
     * gets a listener but no activity field.
     */
    @UiThread
    public ActivityIdentityVerify_ViewBinding(ActivityIdentityVerify activity, View source) {
        this.target = activity;
        activity.txtCurPhone = Utils.findRequiredViewAsType(source, R.id.txtCurPhone, "field 'txtCurPhone'", TextView.class);
        activity.ettCode = Utils.findRequiredViewAsType(source, R.id.ettCode, "field 'ettCode'", EditText.class);
        // btnCode and txtVoiceCode each serve as both a field and a click source, so each is found
        // once and then cast.
        View view = Utils.findRequiredView(source, R.id.btnCode, "field 'btnCode' and method 'onClick'");
        activity.btnCode = Utils.castView(view, R.id.btnCode, "field 'btnCode'", Button.class);
        this.btnCodeView = view;
        view.setOnClickListener(new IdentityVerifyCodeClickListener(this, activity));
        activity.lltVoiceSms = Utils.findRequiredViewAsType(source, R.id.lltVoiceSms, "field 'lltVoiceSms'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.txtVoiceCode, "field 'txtVoiceCode' and method 'onClick'");
        activity.txtVoiceCode = Utils.castView(view, R.id.txtVoiceCode, "field 'txtVoiceCode'", TextView.class);
        this.txtVoiceCodeView = view;
        view.setOnClickListener(new IdentityVerifyVoiceClickListener(this, activity));
        view = Utils.findRequiredView(source, R.id.btnNext, "method 'onClick'");
        this.btnNextView = view;
        view.setOnClickListener(new IdentityVerifyNextClickListener(this, activity));
    }

    /**
     * A second call throws IllegalStateException. The first call clears the five activity fields
     * and removes all three click listeners.
     */
    @Override
    @CallSuper
    public void unbind() {
        ActivityIdentityVerify activity = this.target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        activity.txtCurPhone = null;
        activity.ettCode = null;
        activity.btnCode = null;
        activity.lltVoiceSms = null;
        activity.txtVoiceCode = null;
        this.btnCodeView.setOnClickListener(null);
        this.btnCodeView = null;
        this.txtVoiceCodeView.setOnClickListener(null);
        this.txtVoiceCodeView = null;
        this.btnNextView.setOnClickListener(null);
        this.btnNextView = null;
    }
}
