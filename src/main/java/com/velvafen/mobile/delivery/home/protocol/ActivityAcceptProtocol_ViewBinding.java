package com.velvafen.mobile.delivery.home.protocol;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velvafen.mobile.delivery.R;

import h.c.b;
import h.c.c_2;

public class ActivityAcceptProtocol_ViewBinding implements Unbinder {
    public ActivityAcceptProtocol target;

    public View disagreeView;
    public View agreeView;

    public ActivityAcceptProtocol_ViewBinding(final ActivityAcceptProtocol target, View
            source) {
        this.target = target;

        View view;
        target.webView = c_2.d(source, R.id.wv_protocol, "field 'webView'", WebView.class);
        view = c_2.c(source, R.id.tv_agree, "field 'tvAgree' and method 'agree'");
        target.tvAgree = c_2.a(view, R.id.tv_agree, "field 'tvAgree'", TextView.class);
        agreeView = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View view) {
                target.agree();
            }
        });
        view = c_2.c(source, R.id.tv_disagree, "field 'tvDisAgree' and method 'notAgree'");
        target.tvDisAgree = c_2.a(view, R.id.tv_disagree, "field 'tvDisAgree'", TextView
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
        ActivityAcceptProtocol target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.tvAgree = null;
        target.tvDisAgree = null;

        agreeView.setOnClickListener(null);
        agreeView = null;
        disagreeView.setOnClickListener(null);
        disagreeView = null;
    }
}
