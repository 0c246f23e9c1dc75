/*
 * Connects ActivityMySetting's layout to its fields and handlers. The constructor finds ten
 * required views in source, assigns three of them to the activity's fields and attaches one
 * listener to each view, each listener built with this binding and the activity. The switch gets a
 * checked-change listener and the other nine get click listeners. Every view is kept in a field
 * here so that unbind can detach exactly what was attached and then clear the activity's fields. A
 * binding can be unbound only once.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.view.GroupCell;

public class ActivityMySetting_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which lets unbind reject a second call.
     */
    private ActivityMySetting target;
    /**
     * These views are held only so unbind can remove their listeners. The activity has fields for
     * just three of them.
     */
    private View changePhoneView;
    private View switchChangeView;
    private View navigationView;
    private View smsDefaultView;
    private View offlineMapView;
    private View checkVersionView;
    private View aboutView;
    private View logoutView;
    private View inviteCodeView;
    private View checkNetworkView;

    /**
     * If an id is missing, findRequiredView throws with the description string naming the field or
     * method involved.
     */
    @UiThread
    public ActivityMySetting_ViewBinding(ActivityMySetting target, View source) {
        this.target = target;
        // gcPhone and gcNavigation are both fields and click targets, so each is found once, cast
        // to GroupCell and then wired.
        View view = Utils.findRequiredView(source, R.id.gclChangePhone, "field 'gcPhone' and method 'onChangPhoneClick'");
        target.gcPhone = Utils.castView(view, R.id.gclChangePhone, "field 'gcPhone'", GroupCell.class);
        this.changePhoneView = view;
        view.setOnClickListener(new MySettingChangePhoneClickListener(this, target));
        // The switch is wired for checked changes rather than clicks, which needs a cast to
        // CompoundButton.
        view = Utils.findRequiredView(source, R.id.sc_my_setting_change, "field 'scMySettingChange' and method 'onSwitchChanged'");
        target.scMySettingChange = Utils.castView(view, R.id.sc_my_setting_change, "field 'scMySettingChange'", SwitchCompat.class);
        this.switchChangeView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new MySettingSwitchChangeListener(this, target));
        view = Utils.findRequiredView(source, R.id.gclNavigation, "field 'gcNavigation' and method 'onNavigationClick'");
        target.gcNavigation = Utils.castView(view, R.id.gclNavigation, "field 'gcNavigation'", GroupCell.class);
        this.navigationView = view;
        view.setOnClickListener(new MySettingNavigationClickListener(this, target));
        // From here on the views only get a click listener and no activity field. The local view
        // variable is reused for each lookup.
        view = Utils.findRequiredView(source, R.id.sms_default_gc, "method 'smsDefault'");
        this.smsDefaultView = view;
        view.setOnClickListener(new MySettingSmsDefaultClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.gclOfflineMap, "method 'onOfflineMapClick'");
        this.offlineMapView = view;
        view.setOnClickListener(new MySettingOfflineMapClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.check_new_version_rl, "method 'checkVersion'");
        this.checkVersionView = view;
        view.setOnClickListener(new MySettingCheckVersionClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.id_about_dada, "method 'aboutDada'");
        this.aboutView = view;
        view.setOnClickListener(new MySettingAboutClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.id_login_out, "method 'logout'");
        this.logoutView = view;
        view.setOnClickListener(new MySettingLogoutClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.invite_code_ll, "method 'invite_code'");
        this.inviteCodeView = view;
        view.setOnClickListener(new MySettingInviteCodeClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.check_network, "method 'checkNetwork'");
        this.checkNetworkView = view;
        view.setOnClickListener(new MySettingCheckNetworkClickListener(this, target));
    }

    /**
     * Clears the target first, then the three activity fields, then removes and drops each
     * listener in turn.
     */
    @Override
    @CallSuper
    public void unbind() {
        ActivityMySetting target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.gcPhone = null;
        target.scMySettingChange = null;
        target.gcNavigation = null;
        // Each listener is removed before its view is dropped. The switch needs the CompoundButton
        // cast again to clear its checked-change listener.
        this.changePhoneView.setOnClickListener(null);
        this.changePhoneView = null;
        ((CompoundButton) this.switchChangeView).setOnCheckedChangeListener(null);
        this.switchChangeView = null;
        this.navigationView.setOnClickListener(null);
        this.navigationView = null;
        this.smsDefaultView.setOnClickListener(null);
        this.smsDefaultView = null;
        this.offlineMapView.setOnClickListener(null);
        this.offlineMapView = null;
        this.checkVersionView.setOnClickListener(null);
        this.checkVersionView = null;
        this.aboutView.setOnClickListener(null);
        this.aboutView = null;
        this.logoutView.setOnClickListener(null);
        this.logoutView = null;
        this.inviteCodeView.setOnClickListener(null);
        this.inviteCodeView = null;
        this.checkNetworkView.setOnClickListener(null);
        this.checkNetworkView = null;
    }
}
