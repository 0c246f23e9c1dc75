/*
 * Binds ActivityInsuranceProtocol's DadaWebView and its two buttons, and sends debounced clicks to
 * agree() and notAgree(). The disagree button's id is stored in the activity's tvCancel field. The
 * constructor keeps both clickable views, so that unbind() can remove their listeners after
 * clearing the activity's fields. unbind() may be called only once.
 */
package com.velvafen.mobile.delivery.home.protocol;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.pelbeza.commons.view.DadaWebView;

public class ActivityInsuranceProtocol_ViewBinding implements Unbinder {
    public ActivityInsuranceProtocol target;

    public View disagreeView;
    public View agreeView;

    public ActivityInsuranceProtocol_ViewBinding(final ActivityInsuranceProtocol target, View
            source) {
        this.target = target;

        View view;
        // The WebView is looked up and cast in one step, so the layout must hold a DadaWebView
        // under this id or binding fails.
        target.webView = Utils.findRequiredViewAsType(source, R.id.wv_protocol, "field 'webView'", DadaWebView.class);
        view = Utils.findRequiredView(source, R.id.tv_agree, "field 'tvAgree' and method 'agree'");
        target.tvAgree = Utils.castView(view, R.id.tv_agree, "field 'tvAgree'", TextView.class);
        agreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.agree();
            }
        });
        // The view with the disagree id fills tvCancel, which is why setButtonTexts and the error
        // messages name that field.
        view = Utils.findRequiredView(source, R.id.tv_disagree, "field 'tvCancel' and method 'notAgree'");
        target.tvCancel = Utils.castView(view, R.id.tv_disagree, "field 'tvCancel'", TextView
                .class);
        disagreeView = view;
        // Debouncing drops a click that follows right after one already delivered, so one tap
        // sends a single notAgree() to the presenter.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.notAgree();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityInsuranceProtocol target = this.target;
        // Nulling target first makes a repeated unbind() fail at this check.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.tvAgree = null;
        target.tvCancel = null;

        // Listeners are detached through the kept references, since the activity's fields were
        // already cleared above.
        agreeView.setOnClickListener(null);
        agreeView = null;
        disagreeView.setOnClickListener(null);
        disagreeView = null;
    }
}
