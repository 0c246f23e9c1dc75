package com.velvafen.mobile.android.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Written by hand from FragmentMyAccountLogin$$ViewInjector (ButterKnife 6), which the served
 * ButterKnife 10 does not read: binds the phone, certificate and invite-code texts and routes the
 * invite row to invite().
 */
public class FragmentMyAccountLogin_ViewBinding implements Unbinder {
    private FragmentMyAccountLogin target;
    private View inviteView;

    public FragmentMyAccountLogin_ViewBinding(final FragmentMyAccountLogin target, View source) {
        this.target = target;
        target.tvAccountPhone = Utils.findRequiredViewAsType(source, R.id.tvAccountPhone, "field 'tvAccountPhone'", TextView.class);
        target.tvCertificateStatus = Utils.findRequiredViewAsType(source, R.id.tvCertificateStatus, "field 'tvCertificateStatus'", TextView.class);
        target.inviteCodeTV = Utils.findRequiredViewAsType(source, R.id.inviteCodeTV, "field 'inviteCodeTV'", TextView.class);
        inviteView = Utils.findRequiredView(source, R.id.inviteLayout, "method 'invite'");
        inviteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.invite();
            }
        });
    }

    @Override
    public void unbind() {
        FragmentMyAccountLogin target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvAccountPhone = null;
        target.tvCertificateStatus = null;
        target.inviteCodeTV = null;
        inviteView.setOnClickListener(null);
        inviteView = null;
    }
}
