/*
 * Connects the dialog's layout to ActivityParcelCodeDialog: the constructor finds each required
 * view, stores it in the activity's fields and forwards text changes and clicks to the activity's
 * handlers. Views that carry a listener are also kept here, so unbind can detach exactly what was
 * attached. unbind works once; a second call throws IllegalStateException.
 */
package com.velvafen.mobile.android.activity.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityParcelCodeDialog_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private ActivityParcelCodeDialog target;

    private View viewParcelCodeFinish;

    /**
     * Kept so unbind can remove this exact watcher instance from the edit text.
     */
    private TextWatcher parcelCodeFinishTextWatcher;
    private View viewParcelCodeInput;
    private View viewParcelCodeResend;
    private View viewParcelCodeClose;

    @UiThread
    public ActivityParcelCodeDialog_ViewBinding(final ActivityParcelCodeDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout; the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.et_parcel_code_finish, "field 'etParcelCodeFinish' and method 'afterTextChanged'");
        target.etParcelCodeFinish = Utils.castView(view, R.id.et_parcel_code_finish, "field 'etParcelCodeFinish'",
                EditText.class);
        viewParcelCodeFinish = view;
        // Only afterTextChanged forwards; the other two callbacks are empty, so the activity sees
        // the text once per edit, after it has been applied.
        parcelCodeFinishTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.afterTextChanged(p0);
            }
        };
        ((TextView) view).addTextChangedListener(parcelCodeFinishTextWatcher);
        target.tvParcelCodePrompt = Utils.findRequiredViewAsType(source, R.id.tv_parcel_code_prompt, "field 'tvParcelCodePrompt'",
                TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_parcel_code_input, "field 'llParcelCodeInput' and method 'onInputClick'");
        target.llParcelCodeInput = Utils.castView(view, R.id.ll_parcel_code_input, "field 'llParcelCodeInput'",
                LinearLayout.class);
        viewParcelCodeInput = view;
        // DebouncingOnClickListener drops extra clicks that arrive right after a handled one, so a
        // quick double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onInputClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_parcel_code_resend, "field 'tvParcelCodeResend' and method 'resendCode'");
        target.tvParcelCodeResend = Utils.castView(view, R.id.tv_parcel_code_resend, "field 'tvParcelCodeResend'",
                TextView.class);
        viewParcelCodeResend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.resendCode();
            }
        });
        // The close button has no field in the activity, only a click handler, so the view is kept
        // here just to clear its listener.
        view = Utils.findRequiredView(source, R.id.ll_parcel_code_close, "method 'close'");
        viewParcelCodeClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityParcelCodeDialog target = this.target;
        // Clearing target first makes any later unbind fail fast instead of nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etParcelCodeFinish = null;
        target.tvParcelCodePrompt = null;
        target.llParcelCodeInput = null;
        target.tvParcelCodeResend = null;

        ((TextView) viewParcelCodeFinish).removeTextChangedListener(parcelCodeFinishTextWatcher);
        parcelCodeFinishTextWatcher = null;
        viewParcelCodeFinish = null;
        // Removing the listeners drops the views' references to the anonymous handlers that
        // capture the activity.
        viewParcelCodeInput.setOnClickListener(null);
        viewParcelCodeInput = null;
        viewParcelCodeResend.setOnClickListener(null);
        viewParcelCodeResend = null;
        viewParcelCodeClose.setOnClickListener(null);
        viewParcelCodeClose = null;
    }
}
