package com.velvafen.mobile.android.popup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Written by hand from MainPopupWindow$$ViewInjector (ButterKnife 6), which the served ButterKnife 10
 * does not read: binds the menu's texts and activity row and routes the home, balance, invite-friend
 * and invite-code rows to their click methods.
 */
public class MainPopupWindow_ViewBinding implements Unbinder {
    private MainPopupWindow target;
    private View homeView;
    private View restMoneyView;
    private View inviteFriendView;
    private View inputInviteCodeView;

    public MainPopupWindow_ViewBinding(final MainPopupWindow target, View source) {
        this.target = target;
        target.nameTV = Utils.findRequiredViewAsType(source, R.id.nameTV, "field 'nameTV'", TextView.class);
        target.phoneTV = Utils.findRequiredViewAsType(source, R.id.phoneTV, "field 'phoneTV'", TextView.class);
        target.restMoneyTV = Utils.findRequiredViewAsType(source, R.id.restMoneyTV, "field 'restMoneyTV'", TextView.class);
        target.activityTV = Utils.findRequiredViewAsType(source, R.id.activityTV, "field 'activityTV'", TextView.class);
        target.activityLine = Utils.findRequiredView(source, R.id.activityLine, "field 'activityLine'");
        target.activityLL = Utils.findRequiredViewAsType(source, R.id.activityLL, "field 'activityLL'", LinearLayout.class);
        homeView = Utils.findRequiredView(source, R.id.hoemOutTV, "method 'clickHome'");
        homeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickHome();
            }
        });
        restMoneyView = Utils.findRequiredView(source, R.id.restMoneyLL, "method 'clickRestMoney'");
        restMoneyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRestMoney();
            }
        });
        inviteFriendView = Utils.findRequiredView(source, R.id.inviteFriendLL, "method 'clickInviteFriend'");
        inviteFriendView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickInviteFriend();
            }
        });
        inputInviteCodeView = Utils.findRequiredView(source, R.id.inputInviteCodeLL, "method 'clickInputInviteCode'");
        inputInviteCodeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickInputInviteCode();
            }
        });
    }

    @Override
    public void unbind() {
        MainPopupWindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.nameTV = null;
        target.phoneTV = null;
        target.restMoneyTV = null;
        target.activityTV = null;
        target.activityLine = null;
        target.activityLL = null;
        homeView.setOnClickListener(null);
        homeView = null;
        restMoneyView.setOnClickListener(null);
        restMoneyView = null;
        inviteFriendView.setOnClickListener(null);
        inviteFriendView = null;
        inputInviteCodeView.setOnClickListener(null);
        inputInviteCodeView = null;
    }
}
