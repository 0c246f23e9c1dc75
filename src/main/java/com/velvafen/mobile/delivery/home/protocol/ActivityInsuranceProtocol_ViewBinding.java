package com.velvafen.mobile.delivery.home.protocol;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velvafen.mobile.delivery.R;
import com.pelbeza.commons.view.DadaWebView;

import h.c.b;
import h.c.c_2;

public class ActivityInsuranceProtocol_ViewBinding implements Unbinder {
    public ActivityInsuranceProtocol target;

    public View disagreeView;
    public View agreeView;

    public ActivityInsuranceProtocol_ViewBinding(final ActivityInsuranceProtocol target, View
            source) {
        this.target = target;

        View view;
        target.webView = c_2.d(source, R.id.wv_protocol, "field 'webView'", DadaWebView.class);
        view = c_2.c(source, R.id.tv_agree, "field 'tvAgree' and method 'agree'");
        target.tvAgree = c_2.a(view, R.id.tv_agree, "field 'tvAgree'", TextView.class);
        agreeView = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View view) {
                target.agree();
            }
        });
        view = c_2.c(source, R.id.tv_disagree, "field 'tvCancel' and method 'notAgree'");
        target.tvCancel = c_2.a(view, R.id.tv_disagree, "field 'tvCancel'", TextView
                .class);
        disagreeView = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View view) {
                target.notAgree();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityInsuranceProtocol target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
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
