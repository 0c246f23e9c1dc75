/*
 * Connects a MainPopupWindow to the views of an inflated layout. inject looks up six views by id
 * in source, stores them in the target's fields and attaches four click listeners that call the
 * target's handler methods. reset clears those six fields again, but the listeners stay attached
 * to their views.
 */
package com.velvafen.mobile.android.popup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife$Finder;

import com.velvafen.mobile.android.R;

public class MainPopupWindow$$ViewInjector {
    /**
     * Every lookup goes through findRequiredView, so each of these ids must exist in source. The
     * quoted third argument names the field or method in the error raised when an id is missing.
     */
    public static void inject(ButterKnife$Finder finder, final MainPopupWindow target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.nameTV, "field 'nameTV'");
        target.nameTV = (TextView) view;
        view = finder.findRequiredView(source, R.id.phoneTV, "field 'phoneTV'");
        target.phoneTV = (TextView) view;
        view = finder.findRequiredView(source, R.id.restMoneyTV, "field 'restMoneyTV'");
        target.restMoneyTV = (TextView) view;
        view = finder.findRequiredView(source, R.id.activityTV, "field 'activityTV'");
        target.activityTV = (TextView) view;
        view = finder.findRequiredView(source, R.id.activityLine, "field 'activityLine'");
        // activityLine is kept as a plain View with no cast, because the popup only toggles its
        // visibility.
        target.activityLine = view;
        view = finder.findRequiredView(source, R.id.activityLL, "field 'activityLL'");
        target.activityLL = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.hoemOutTV, "method 'clickHome'");
        // Each listener ignores the clicked view p0 and only forwards to the target. That is why
        // target is declared final, so the anonymous classes can capture it.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.clickHome();
                    }
                });
        view = finder.findRequiredView(source, R.id.restMoneyLL, "method 'clickRestMoney'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.clickRestMoney();
                    }
                });
        view = finder.findRequiredView(source, R.id.inviteFriendLL, "method 'clickInviteFriend'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.clickInviteFriend();
                    }
                });
        view = finder.findRequiredView(source, R.id.inputInviteCodeLL, "method 'clickInputInviteCode'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.clickInputInviteCode();
                    }
                });
    }

    /**
     * Only the view fields are nulled. Listeners set by inject still hold target until their views
     * are discarded.
     */
    public static void reset(MainPopupWindow target) {
        target.nameTV = null;
        target.phoneTV = null;
        target.restMoneyTV = null;
        target.activityTV = null;
        target.activityLine = null;
        target.activityLL = null;
    }
}
