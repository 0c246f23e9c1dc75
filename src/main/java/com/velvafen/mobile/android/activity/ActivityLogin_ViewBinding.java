/*
 * Wires the login screen's views and event handlers into an ActivityLogin instance, and undoes
 * that wiring in unbind. The constructor looks up each required view under a root view, stores it
 * in the activity's fields, and attaches text watchers and click listeners that forward to the
 * activity's methods. Views that get a listener are also kept in fields of this object, so unbind
 * can detach exactly those listeners. Every lookup is required, so a missing id or wrong view type
 * fails during construction.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityLogin_ViewBinding implements Unbinder {
    /**
     * The activity being bound; set to null by unbind, which is how a second unbind call is
     * detected.
     */
    private ActivityLogin target;

    /**
     * Each of these view fields holds a view that received a listener, paired with its TextWatcher
     * where one was added, so unbind can remove that same watcher instance.
     */
    private View view2131624373;
    private TextWatcher view2131624373TextWatcher;
    private View view2131624374;
    private TextWatcher view2131624374TextWatcher;
    private View view2131624375;
    private View view2131624380;
    private View view2131624379;
    private View view2131624382;

    @UiThread
    public ActivityLogin_ViewBinding(ActivityLogin target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityLogin_ViewBinding(final ActivityLogin target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.phone_et, "field 'phoneET' and method 'afterTextChanged'");
        target.phoneET = Utils.castView(view, R.id.phone_et, "field 'phoneET'", EditText.class);
        view2131624373 = view;
        // Only afterTextChanged forwards to the activity; the other two callbacks are left empty.
        view2131624373TextWatcher = new TextWatcher() {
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
        ((TextView) view).addTextChangedListener(view2131624373TextWatcher);
        view = Utils.findRequiredView(source, R.id.login_code_et, "field 'codeET' and method 'afterLoginCodeTextChanged'");
        target.codeET = Utils.castView(view, R.id.login_code_et, "field 'codeET'", EditText.class);
        view2131624374 = view;
        view2131624374TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.afterLoginCodeTextChanged(p0);
            }
        };
        ((TextView) view).addTextChangedListener(view2131624374TextWatcher);
        view = Utils.findRequiredView(source, R.id.login_code_btn, "field 'loginCodeBtn' and method 'getloginCode'");
        target.loginCodeBtn = Utils.castView(view, R.id.login_code_btn, "field 'loginCodeBtn'", Button.class);
        view2131624375 = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so one burst of taps requests
        // a code only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getloginCode();
            }
        });
        // The login button carries two handlers: a tap calls login, and a long press calls
        // devLogin, whose boolean result tells Android whether the long press was consumed.
        view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn', method 'login', and method 'devLogin'");
        target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
        view2131624380 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.login();
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.devLogin();
            }
        });
        // These views get no listener, so only the activity field is set and no reference is kept
        // here for unbind.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
        target.voiceLL = Utils.findRequiredViewAsType(source, R.id.voice_ll, "field 'voiceLL'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.voice_code_tv, "field 'voiceCodeTV' and method 'voice'");
        target.voiceCodeTV = Utils.castView(view, R.id.voice_code_tv, "field 'voiceCodeTV'", TextView.class);
        view2131624379 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.voice();
            }
        });
        target.registerAgreementTV = Utils.findRequiredViewAsType(source, R.id.register_agreement_tv, "field 'registerAgreementTV'", TextView.class);
        // This view is bound only for its click and is not stored on the activity.
        view = Utils.findRequiredView(source, R.id.ll_go_register, "method 'go2Register'");
        view2131624382 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2Register();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityLogin target = this.target;
        // A second call finds target already null and throws instead of clearing the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to views that belong to this layout.
        target.phoneET = null;
        target.codeET = null;
        target.loginCodeBtn = null;
        target.loginBtn = null;
        target.scrollView = null;
        target.voiceLL = null;
        target.voiceCodeTV = null;
        target.registerAgreementTV = null;

        ((TextView) view2131624373).removeTextChangedListener(view2131624373TextWatcher);
        view2131624373TextWatcher = null;
        view2131624373 = null;
        ((TextView) view2131624374).removeTextChangedListener(view2131624374TextWatcher);
        view2131624374TextWatcher = null;
        view2131624374 = null;

        view2131624375.setOnClickListener(null);
        view2131624375 = null;
        // The login button had both a click and a long-click listener, so both are cleared.
        view2131624380.setOnClickListener(null);
        view2131624380.setOnLongClickListener(null);
        view2131624380 = null;
        view2131624379.setOnClickListener(null);
        view2131624379 = null;
        view2131624382.setOnClickListener(null);
        view2131624382 = null;
    }
}
