/*
 * Attaches click listeners to six views of ActivitySetting: the contract row and five other rows.
 * The contract row is also stored in the myContract field. Every view found is kept in a field of
 * this binding so that unbind can detach its listener. Any id missing from source makes the
 * constructor throw with a message naming the field or method. Unbind clears the single activity
 * field and all six listeners, and it can run only once.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivitySetting_ViewBinding implements Unbinder {
    private ActivitySetting target;
    private View viewMyContract;
    private View viewContact;
    private View viewManage;
    private View viewComplainLeft;
    private View viewWeixinPublish;
    private View viewFeedback;

    @UiThread
    public ActivitySetting_ViewBinding(ActivitySetting target, View source) {
        this.target = target;

        View view;
        // The only view that is also assigned to the activity; the rest are bound for clicks
        // alone.
        view = Utils.findRequiredView(source, R.id.my_contract, "field 'myContract' and method 'myContractClick'");
        target.myContract = view;
        viewMyContract = view;
        // Each listener is built with this binding and the target activity.
        view.setOnClickListener(new SettingContractClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.contact_tv, "method 'contact'");
        viewContact = view;
        view.setOnClickListener(new SettingContactClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.dada_manage_ll, "method 'manageLl'");
        viewManage = view;
        view.setOnClickListener(new SettingManageClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.llay_complain_left, "method 'complainLeft'");
        viewComplainLeft = view;
        view.setOnClickListener(new SettingComplainClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.weixin_publish, "method 'weixinPublish'");
        viewWeixinPublish = view;
        view.setOnClickListener(new SettingWeixinClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.feedback_tv, "method 'feedbackClick'");
        viewFeedback = view;
        view.setOnClickListener(new SettingFeedbackClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivitySetting target = this.target;
        // A second unbind throws, since the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myContract = null;

        // Removing the listeners drops each view's reference back to the activity.
        viewMyContract.setOnClickListener(null);
        this.viewMyContract = null;
        viewContact.setOnClickListener(null);
        this.viewContact = null;
        viewManage.setOnClickListener(null);
        this.viewManage = null;
        viewComplainLeft.setOnClickListener(null);
        this.viewComplainLeft = null;
        viewWeixinPublish.setOnClickListener(null);
        this.viewWeixinPublish = null;
        viewFeedback.setOnClickListener(null);
        this.viewFeedback = null;
    }
}
