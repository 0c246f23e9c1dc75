package com.velvafen.mobile.android.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Written by hand from ActivityRegisterSuccess$$ViewInjector (ButterKnife 6), which the served
 * ButterKnife 10 does not read: the one click, through the injector's own listener.
 */
public class ActivityRegisterSuccess_ViewBinding implements Unbinder {
    private ActivityRegisterSuccess target;
    private View uploadCertView;

    public ActivityRegisterSuccess_ViewBinding(ActivityRegisterSuccess target, View source) {
        this.target = target;
        uploadCertView = Utils.findRequiredView(source, R.id.upload_cert_tv, "method 'uploadCert'");
        uploadCertView.setOnClickListener(new UploadCertClickListener(target));
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        uploadCertView.setOnClickListener(null);
        uploadCertView = null;
    }
}
