/*
 * Connects the protocol screen's views to ActivityInsuranceProtocol. It finds the web view and the
 * agree and disagree text views in the given root view and stores them on the activity's fields.
 * Taps on the two text views are routed to agree() and notAgree(). unbind() undoes all of this
 * once.
 */
package com.velvafen.mobile.android.home.protocol;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.pelbeza.commons.view.DadaWebView;

public class ActivityInsuranceProtocol_ViewBinding implements Unbinder {
    private ActivityInsuranceProtocol target;
    /**
     * The clicked views are kept so that unbind() can detach their listeners, which are not
     * reachable through the activity's fields.
     */
    private View agreeView;
    private View disagreeView;

    @UiThread
    public ActivityInsuranceProtocol_ViewBinding(final ActivityInsuranceProtocol target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.wv_protocol, "field 'webView'", DadaWebView.class);
        // One lookup serves both the tvAgree field and the agree handler, so a missing tv_agree
        // fails here with an exception naming both.
        View view = Utils.findRequiredView(source, R.id.tv_agree, "field 'tvAgree' and method 'agree'");
        target.tvAgree = Utils.castView(view, R.id.tv_agree, "field 'tvAgree'", TextView.class);
        agreeView = view;
        // A debounced listener drops a second tap that arrives before the first has been handled,
        // so agree() does not run twice for one quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.agree();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_disagree, "field 'tvCancel' and method 'notAgree'");
        target.tvCancel = Utils.castView(view, R.id.tv_disagree, "field 'tvCancel'", TextView.class);
        disagreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.notAgree();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityInsuranceProtocol target = this.target;
        // Because target is nulled on the first call, any later unbind() fails instead of clearing
        // already cleared listeners.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.tvAgree = null;
        target.tvCancel = null;

        agreeView.setOnClickListener(null);
        agreeView = null;
        disagreeView.setOnClickListener(null);
        disagreeView = null;
    }
}
