/*
 * Binds ActivityMySetting's three view fields, its two colour fields and its click and
 * checked-change handlers to the inflated layout. The constructor looks up each id, writes fields
 * into the activity and attaches listeners that forward to the activity's methods. Views that
 * carry listeners are also kept here so that unbind can detach them. Colours are resolved once, at
 * bind time. unbind may run only once; afterwards the view fields are null while the colour values
 * stay set.
 */
package com.velvafen.mobile.android.home.activity;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.view.GroupCell;

public class ActivityMySetting_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null marks the bindings as cleared.
   */
  private ActivityMySetting target;
  
  /**
   * gcPhoneView and navigationView are the same objects as the activity's gcPhone and
   * gcNavigation; the other View fields are held only here for unbind.
   */
  private View gcPhoneView;
  
  private View switchView;
  
  private View navigationView;
  
  private View smsDefaultView;
  
  private View offlineMapView;
  
  private View checkVersionView;
  
  private View aboutView;
  
  private View logoutView;
  
  private View inviteCodeView;
  
  private View checkNetworkView;
  
  @UiThread
  public ActivityMySetting_ViewBinding(final ActivityMySetting target, View source) {
    this.target = target;
    
    // This is a required lookup: a missing id throws IllegalStateException quoting this
    // description, which names both the field and its handler.
    View phoneLayout = Utils.findRequiredView(source, R.id.gclChangePhone, "field 'gcPhone' and method 'onChangPhoneClick'");
    target.gcPhone = Utils.castView(phoneLayout, R.id.gclChangePhone, "field 'gcPhone'", GroupCell.class);
    gcPhoneView = phoneLayout;
    // The listener is debounced, so rapid repeated taps call onChangPhoneClick once.
    phoneLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangPhoneClick();
      }
    });
    View switchLayout = Utils.findRequiredView(source, R.id.sc_my_setting_change, "field 'scMySettingChange' and method 'onSwitchChanged'");
    target.scMySettingChange = Utils.castView(switchLayout, R.id.sc_my_setting_change, "field 'scMySettingChange'", SwitchCompat.class);
    switchView = switchLayout;
    ((CompoundButton) switchLayout).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onSwitchChanged(isChecked);
      }
    });
    View navigationLayout = Utils.findRequiredView(source, R.id.gclNavigation, "field 'gcNavigation' and method 'onNavigationClick'");
    target.gcNavigation = Utils.castView(navigationLayout, R.id.gclNavigation, "field 'gcNavigation'", GroupCell.class);
    navigationView = navigationLayout;
    navigationLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigationClick();
      }
    });
    // The remaining rows carry only handlers; the activity has no field for any of them.
    smsDefaultView = Utils.findRequiredView(source, R.id.sms_default_gc, "method 'smsDefault'");
    smsDefaultView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.smsDefault();
      }
    });
    offlineMapView = Utils.findRequiredView(source, R.id.gclOfflineMap, "method 'onOfflineMapClick'");
    offlineMapView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOfflineMapClick();
      }
    });
    checkVersionView = Utils.findRequiredView(source, R.id.check_new_version_rl, "method 'checkVersion'");
    checkVersionView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkVersion();
      }
    });
    aboutView = Utils.findRequiredView(source, R.id.id_about_dada, "method 'aboutDada'");
    aboutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.aboutDada();
      }
    });
    logoutView = Utils.findRequiredView(source, R.id.id_login_out, "method 'logout'");
    logoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logout();
      }
    });
    inviteCodeView = Utils.findRequiredView(source, R.id.invite_code_ll, "method 'invite_code'");
    inviteCodeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.invite_code();
      }
    });
    checkNetworkView = Utils.findRequiredView(source, R.id.check_network, "method 'checkNetwork'");
    checkNetworkView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkNetwork();
      }
    });
    // Colours are resolved from the source view's context rather than from the activity.
    Context context = source.getContext();
    target.colorSelected = ContextCompat.getColor(context, R.color.H_1);
    target.colorUnSelected = ContextCompat.getColor(context, R.color.H_5);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    ActivityMySetting target = this.target;
    // A second unbind throws rather than dereferencing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    // Only the three view fields are cleared; colorSelected and colorUnSelected keep their values.
    target.gcPhone = null;
    target.scMySettingChange = null;
    target.gcNavigation = null;
    
    // Each listener is removed so the views no longer reach the activity through it; the switch is
    // cast to CompoundButton to clear its checked-change listener, since it never had a click
    // listener.
    gcPhoneView.setOnClickListener(null);
    gcPhoneView = null;
    ((CompoundButton) switchView).setOnCheckedChangeListener(null);
    switchView = null;
    navigationView.setOnClickListener(null);
    navigationView = null;
    smsDefaultView.setOnClickListener(null);
    smsDefaultView = null;
    offlineMapView.setOnClickListener(null);
    offlineMapView = null;
    checkVersionView.setOnClickListener(null);
    checkVersionView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    inviteCodeView.setOnClickListener(null);
    inviteCodeView = null;
    checkNetworkView.setOnClickListener(null);
    checkNetworkView = null;
  }
}
