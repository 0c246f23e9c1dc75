/*
 * Connects ActivityIdentityVerify to its layout. The constructor stores the current-phone label
 * and the code field, stores and wires the send-code button and the voice-code label, and wires
 * the next button. All three clicks go through debounced listeners to the activity's onClick, and
 * unbind clears those fields and listeners once.
 */
package com.velvafen.mobile.android.user.phone;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityIdentityVerify_ViewBinding implements Unbinder {
    private ActivityIdentityVerify target;

    /**
     * Kept so unbind can detach the click listeners after the activity's fields are cleared.
     * viewBtnNext is the only reference to that button, because the activity has no field for it.
     */
    private View viewBtnCode;
    private View viewTxtVoiceCode;
    private View viewBtnNext;

    @UiThread
    public ActivityIdentityVerify_ViewBinding(final ActivityIdentityVerify target, View source) {
        this.target = target;

        View view;
        // A missing view or one of the wrong type fails here, at binding time, with the
        // description string naming the field.
        target.txtCurPhone = Utils.findRequiredViewAsType(source, R.id.txtCurPhone, "field 'txtCurPhone'", TextView.class);
        target.ettCode = Utils.findRequiredViewAsType(source, R.id.ettCode, "field 'ettCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btnCode, "field 'btnCode' and method 'onClick'");
        target.btnCode = Utils.castView(view, R.id.btnCode, "field 'btnCode'", Button.class);
        viewBtnCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtVoiceCode, "field 'txtVoiceCode' and method 'onClick'");
        target.txtVoiceCode = Utils.castView(view, R.id.txtVoiceCode, "field 'txtVoiceCode'", TextView.class);
        viewTxtVoiceCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnNext, "method 'onClick'");
        viewBtnNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityIdentityVerify target = this.target;
        // A second unbind throws rather than clearing a binding that is already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.txtCurPhone = null;
        target.ettCode = null;
        target.btnCode = null;
        target.txtVoiceCode = null;

        viewBtnCode.setOnClickListener(null);
        viewBtnCode = null;
        viewTxtVoiceCode.setOnClickListener(null);
        viewTxtVoiceCode = null;
        viewBtnNext.setOnClickListener(null);
        viewBtnNext = null;
    }
}
