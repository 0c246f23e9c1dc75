/*
 * Binds the login screen's views to fields of an ActivityLogin and attaches their listeners,
 * following the Butter Knife Unbinder contract. The constructor looks up each view in source,
 * casts it to the field's type and stores it on the target. It also keeps the view and any text
 * watcher so unbind can detach exactly what was attached. unbind works once after construction; it
 * nulls the target's fields, removes every listener and drops the activity reference.
 */
package com.velvafen.mobile.android.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityLogin_ViewBinding implements Unbinder {
    private ActivityLogin target;

    /**
     * Views are kept only so unbind can reach them again, and text watchers so the same instances
     * can be removed.
     */
    private View phoneEtView;
    private TextWatcher phoneEtTextWatcher;
    private View loginCodeEtView;
    private TextWatcher loginCodeEtTextWatcher;
    private View loginCodeBtnView;
    private View loginBtnView;
    private View voiceCodeTvView;
    private View fetchOldAccountView;
    private View goRegisterView;

    @UiThread
    public ActivityLogin_ViewBinding(final ActivityLogin target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is absent from source; the description string names the
        // field and method for that error message.
        view = Utils.findRequiredView(source, R.id.phone_et, "field 'phoneET' and method 'afterTextChanged'");
        target.phoneET = Utils.castView(view, R.id.phone_et, "field 'phoneET'", EditText.class);
        phoneEtView = view;
        phoneEtTextWatcher = new PhoneEtTextWatcher(this, target);
        ((TextView) view).addTextChangedListener(phoneEtTextWatcher);
        view = Utils.findRequiredView(source, R.id.login_code_et, "field 'codeET' and method 'afterLoginCodeTextChanged'");
        target.codeET = Utils.castView(view, R.id.login_code_et, "field 'codeET'", EditText.class);
        loginCodeEtView = view;
        loginCodeEtTextWatcher = new LoginCodeEtTextWatcher(this, target);
        ((TextView) view).addTextChangedListener(loginCodeEtTextWatcher);
        view = Utils.findRequiredView(source, R.id.login_code_btn, "field 'loginCodeBtn' and method 'getloginCode'");
        target.loginCodeBtn = Utils.castView(view, R.id.login_code_btn, "field 'loginCodeBtn'", Button.class);
        loginCodeBtnView = view;
        view.setOnClickListener(new LoginCodeBtnClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn', method 'login', and method 'devLogin'");
        target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
        loginBtnView = view;
        view.setOnClickListener(new LoginBtnClickListener(this, target));
        // The login button gets both a click and a long-click listener, and unbind clears both.
        view.setOnLongClickListener(new LoginBtnLongClickListener(this, target));
        // This field has no listener, so unbind only nulls it; registerAgreementTV below is
        // handled the same way.
        target.voiceLL = Utils.findRequiredViewAsType(source, R.id.voice_ll, "field 'voiceLL'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.voice_code_tv, "field 'voiceCodeTV' and method 'voice'");
        target.voiceCodeTV = Utils.castView(view, R.id.voice_code_tv, "field 'voiceCodeTV'", TextView.class);
        voiceCodeTvView = view;
        view.setOnClickListener(new VoiceCodeClickListener(this, target));
        target.registerAgreementTV = Utils.findRequiredViewAsType(source, R.id.register_agreement_tv, "field 'registerAgreementTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_fetch_old_account, "field 'llFetchOldAccount' and method 'fetchOldAccount'");
        // The field is a plain View, so no cast is needed.
        target.llFetchOldAccount = view;
        fetchOldAccountView = view;
        view.setOnClickListener(new FetchOldAccountClickListener(this, target));
        // Only a click handler is bound here; the target has no field for this view.
        view = Utils.findRequiredView(source, R.id.ll_go_register, "method 'go2Register'");
        goRegisterView = view;
        view.setOnClickListener(new GoRegisterClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityLogin target = this.target;
        // A second call to unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before anything else makes any later unbind call fail fast.
        this.target = null;

        // Field references are dropped first, then each listener the constructor added is detached
        // and its stored view released.
        target.phoneET = null;
        target.codeET = null;
        target.loginCodeBtn = null;
        target.loginBtn = null;
        target.voiceLL = null;
        target.voiceCodeTV = null;
        target.registerAgreementTV = null;
        target.llFetchOldAccount = null;

        ((TextView) phoneEtView).removeTextChangedListener(phoneEtTextWatcher);
        phoneEtTextWatcher = null;
        phoneEtView = null;
        ((TextView) loginCodeEtView).removeTextChangedListener(loginCodeEtTextWatcher);
        loginCodeEtTextWatcher = null;
        loginCodeEtView = null;
        // Click listeners are removed by passing null; the text watchers above needed their stored
        // instances instead.
        loginCodeBtnView.setOnClickListener(null);
        loginCodeBtnView = null;
        loginBtnView.setOnClickListener(null);
        loginBtnView.setOnLongClickListener(null);
        loginBtnView = null;
        voiceCodeTvView.setOnClickListener(null);
        voiceCodeTvView = null;
        fetchOldAccountView.setOnClickListener(null);
        fetchOldAccountView = null;
        goRegisterView.setOnClickListener(null);
        goRegisterView = null;
    }
}
