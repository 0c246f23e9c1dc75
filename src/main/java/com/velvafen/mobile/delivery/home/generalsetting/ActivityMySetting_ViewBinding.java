package com.velvafen.mobile.delivery.home.generalsetting;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.GroupCell;

/**
 * Binds ActivityMySetting's views, its two colours, its row clicks and the position switch, in
 * the form of the other ButterKnife bindings of the tree. Every id is required in the layout.
 */
public class ActivityMySetting_ViewBinding implements Unbinder {
  public ActivityMySetting target;

  public View setting_permissionView;
  public View setting_aboutView;
  public View check_networkView;
  public View check_new_version_rlView;
  public View setting_complainView;
  public View feedbackClickView;
  public View host_switch_itemView;
  public View view_login_outView;
  public View onChangPhoneClickView;
  public View gclRouterSettingView;
  public View gcJdPinBindView;
  public View gcNavigationView;
  public View gcNavigationTypeView;
  public View offline_map_clickView;
  public View rlOtherView;
  public View gclSlideSettingView;
  public View setting_privateView;
  public View privatePersonalInfoListView;
  public View privateSharePersonalInfoListView;
  public View setting_protocolView;
  public View setting_disability_labelView;
  public View sms_defaultView;
  public View weixinPublishView;
  public View gclVolumeAndVibrateView;
  public View scMySettingChangeView;

  public ActivityMySetting_ViewBinding(ActivityMySetting target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityMySetting_ViewBinding(final ActivityMySetting target, View source) {
    this.target = target;

    View view;
    target.scMySettingChange = Utils.findRequiredViewAsType(source, R.id.scMySettingChange, "field 'scMySettingChange'", SwitchCompat.class);
    target.llMyTaskAndSettingChange = Utils.findRequiredView(source, R.id.llMyTaskAndSettingChange, "field 'llMyTaskAndSettingChange'");
    target.checkNewVersionRl = Utils.findRequiredView(source, R.id.check_new_version_rl, "field 'checkNewVersionRl'");
    target.gcPhone = Utils.findRequiredViewAsType(source, R.id.gcPhone, "field 'gcPhone'", GroupCell.class);
    target.gcHostSwitch = Utils.findRequiredViewAsType(source, R.id.gcHostSwitch, "field 'gcHostSwitch'", GroupCell.class);
    target.viewLoginOut = Utils.findRequiredViewAsType(source, R.id.view_login_out, "field 'viewLoginOut'", TextView.class);
    target.gcNavigation = Utils.findRequiredViewAsType(source, R.id.gcNavigation, "field 'gcNavigation'", GroupCell.class);
    target.gcNavigationType = Utils.findRequiredViewAsType(source, R.id.gcNavigationType, "field 'gcNavigationType'", GroupCell.class);
    target.gcOpenFloatingWindow = Utils.findRequiredViewAsType(source, R.id.gcOpenFloatingWindow, "field 'gcOpenFloatingWindow'", GroupCell.class);
    target.scOpenFloatingWindow = Utils.findRequiredViewAsType(source, R.id.sc_open_floating_window, "field 'scOpenFloatingWindow'", SwitchCompat.class);
    target.gclRouterSetting = Utils.findRequiredViewAsType(source, R.id.gclRouterSetting, "field 'gclRouterSetting'", GroupCell.class);
    target.settingShowDisabilityTag = Utils.findRequiredView(source, R.id.setting_show_disability_tag, "field 'settingShowDisabilityTag'");
    target.gclSlideSetting = Utils.findRequiredViewAsType(source, R.id.gclSlideSetting, "field 'gclSlideSetting'", GroupCell.class);
    target.gclVolumeAndVibrate = Utils.findRequiredViewAsType(source, R.id.gclVolumeAndVibrate, "field 'gclVolumeAndVibrate'", GroupCell.class);
    target.gcShunluAutoRefresh = Utils.findRequiredViewAsType(source, R.id.gc_shunlu_auto_refresh, "field 'gcShunluAutoRefresh'", GroupCell.class);
    target.scShunluAutoRefresh = Utils.findRequiredViewAsType(source, R.id.sc_shunlu_auto_refresh, "field 'scShunluAutoRefresh'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.setting_permission, "method 'appPermissionsDesc'");
    setting_permissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.appPermissionsDesc();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_about, "method 'aboutDada'");
    setting_aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutDada();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_network, "method 'checkNetwork'");
    check_networkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkNetwork();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_new_version_rl, "method 'checkVersion'");
    check_new_version_rlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkVersion();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_complain, "method 'complainLeft'");
    setting_complainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complainLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedbackClick, "method 'feedbackClick'");
    feedbackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedbackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.host_switch_item, "method 'hostSwitchClick'");
    host_switch_itemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hostSwitchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_login_out, "method 'logout'");
    view_login_outView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.onChangPhoneClick, "method 'onChangPhoneClick'");
    onChangPhoneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangPhoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.gclRouterSetting, "method 'onClickRouterSetting'");
    gclRouterSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRouterSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.gcJdPinBind, "method 'onJdPinBindClick'");
    gcJdPinBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJdPinBindClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.gcNavigation, "method 'onNavigationClick'");
    gcNavigationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavigationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.gcNavigationType, "method 'onNavigationTypeClick'");
    gcNavigationTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavigationTypeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.offline_map_click, "method 'onOfflineMapClick'");
    offline_map_clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOfflineMapClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlOther, "method 'onOtherClick'");
    rlOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOtherClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.gclSlideSetting, "method 'onSlideSettingClick'");
    gclSlideSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSlideSettingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_private, "method 'privateSetting'");
    setting_privateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privateSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.privatePersonalInfoList, "method 'privatePersonalInfoList'");
    privatePersonalInfoListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privatePersonalInfoList();
      }
    });
    view = Utils.findRequiredView(source, R.id.privateSharePersonalInfoList, "method 'privateSharePersonalInfoList'");
    privateSharePersonalInfoListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privateSharePersonalInfoList();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_protocol, "method 'privateProtocolSimple'");
    setting_protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privateProtocolSimple();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_disability_label, "method 'settingShowDisabilityTagClick'");
    setting_disability_labelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingShowDisabilityTagClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sms_default, "method 'smsDefault'");
    sms_defaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.smsDefault();
      }
    });
    view = Utils.findRequiredView(source, R.id.weixinPublish, "method 'weixinPublish'");
    weixinPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weixinPublish();
      }
    });
    view = Utils.findRequiredView(source, R.id.gclVolumeAndVibrate, "method 'onVolumeAndVibrateClick'");
    gclVolumeAndVibrateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVolumeAndVibrateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.scMySettingChange, "method 'onSwitchChanged'");
    scMySettingChangeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onSwitchChanged(p1);
      }
    });

    Context context = source.getContext();
    target.colorSelected = ContextCompat.getColor(context, R.color.colorAccent);
    target.colorUnSelected = ContextCompat.getColor(context, R.color.txt_light_color);
  }

  @Override
  public void unbind() {
    ActivityMySetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scMySettingChange = null;
    target.llMyTaskAndSettingChange = null;
    target.checkNewVersionRl = null;
    target.gcPhone = null;
    target.gcHostSwitch = null;
    target.viewLoginOut = null;
    target.gcNavigation = null;
    target.gcNavigationType = null;
    target.gcOpenFloatingWindow = null;
    target.scOpenFloatingWindow = null;
    target.gclRouterSetting = null;
    target.settingShowDisabilityTag = null;
    target.gclSlideSetting = null;
    target.gclVolumeAndVibrate = null;
    target.gcShunluAutoRefresh = null;
    target.scShunluAutoRefresh = null;

    setting_permissionView.setOnClickListener(null);
    setting_permissionView = null;
    setting_aboutView.setOnClickListener(null);
    setting_aboutView = null;
    check_networkView.setOnClickListener(null);
    check_networkView = null;
    check_new_version_rlView.setOnClickListener(null);
    check_new_version_rlView = null;
    setting_complainView.setOnClickListener(null);
    setting_complainView = null;
    feedbackClickView.setOnClickListener(null);
    feedbackClickView = null;
    host_switch_itemView.setOnClickListener(null);
    host_switch_itemView = null;
    view_login_outView.setOnClickListener(null);
    view_login_outView = null;
    onChangPhoneClickView.setOnClickListener(null);
    onChangPhoneClickView = null;
    gclRouterSettingView.setOnClickListener(null);
    gclRouterSettingView = null;
    gcJdPinBindView.setOnClickListener(null);
    gcJdPinBindView = null;
    gcNavigationView.setOnClickListener(null);
    gcNavigationView = null;
    gcNavigationTypeView.setOnClickListener(null);
    gcNavigationTypeView = null;
    offline_map_clickView.setOnClickListener(null);
    offline_map_clickView = null;
    rlOtherView.setOnClickListener(null);
    rlOtherView = null;
    gclSlideSettingView.setOnClickListener(null);
    gclSlideSettingView = null;
    setting_privateView.setOnClickListener(null);
    setting_privateView = null;
    privatePersonalInfoListView.setOnClickListener(null);
    privatePersonalInfoListView = null;
    privateSharePersonalInfoListView.setOnClickListener(null);
    privateSharePersonalInfoListView = null;
    setting_protocolView.setOnClickListener(null);
    setting_protocolView = null;
    setting_disability_labelView.setOnClickListener(null);
    setting_disability_labelView = null;
    sms_defaultView.setOnClickListener(null);
    sms_defaultView = null;
    weixinPublishView.setOnClickListener(null);
    weixinPublishView = null;
    gclVolumeAndVibrateView.setOnClickListener(null);
    gclVolumeAndVibrateView = null;
    ((CompoundButton) scMySettingChangeView).setOnCheckedChangeListener(null);
    scMySettingChangeView = null;
  }
}
