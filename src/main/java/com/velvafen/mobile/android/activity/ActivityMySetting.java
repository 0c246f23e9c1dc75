/*
 * A settings screen. It shows the logged-in phone number and the chosen navigation app, and it
 * stores one switch value in preferences. Its rows open other screens, the update check, logout,
 * and the invite-code dialogs. Its binding class attaches one listener per row, and the
 * invite-code choice comes back through access$2000 to showInviteDialog. The navigation label has
 * two sources: onResume recomputes it from the stored package name, and a ChooseNaviEvent
 * delivered on the main thread sets it directly.
 */
package com.velvafen.mobile.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.activity.checknetwork.ActivityCheckNetwork;
import com.velvafen.mobile.android.activity.fivestar.ActivitySmsSetting;
import com.velvafen.mobile.android.activity.offlinemap.ActivityOfflineMap;
import com.velvafen.mobile.android.event.ChooseNaviEvent;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.utils.AppUpdateUtil;
import app.map.geo.MapNavigator;
import com.velvafen.mobile.delivery.view.GroupCell;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.AppLogger;
import com.pelbeza.commons.tools.TextFormatUtils;
import com.pelbeza.commons.tools.ToastUtil;

import javax.inject.Inject;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityMySetting extends BaseToolbarActivity {

   @BindView(R.id.gclChangePhone) GroupCell gcPhone;

   @BindView(R.id.gclNavigation) GroupCell gcNavigation;

   @BindView(R.id.sc_my_setting_change) SwitchCompat scMySettingChange;

   @Inject IDadaApiV1 dadaApiV1;
   @Inject IDadaApiV3 dadaApiV3;

   // Lets the invite code listener open the invite dialog.
   static void access$2000(ActivityMySetting setting, int type) {
      setting.showInviteDialog(type);
   }

   @Override
   public int getLayoutId() {
      return R.layout.activity_my_setting;
   }

   @Override public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Without this registration chooseNaviMap never receives ChooseNaviEvent.
      eventBus.register(this);
      setTitle("设置");
      if (Transporter.isLogin()) {
         // The phone text is set only when logged in. Otherwise the cell keeps its layout default.
         gcPhone.setTextEnd(TextFormatUtils.formatPhone(Transporter.get().getPhone()));
      }
      // The switch starts from the stored "has_change_position" flag, which is false when never
      // saved. onSwitchChanged writes it back.
      scMySettingChange.setChecked(AppLogger.getPrefs().getBoolean("has_change_position", false));
   }

   @OnClick public void smsDefault() {
      startActivity(new Intent(this, ActivitySmsSetting.class));
   }

   @OnClick public void onChangPhoneClick() {
      startActivity(ActivityChangPhoneEntry.createIntent(this));
   }

   @OnClick public void onOfflineMapClick() {
      startActivity(ActivityOfflineMap.createIntent(this));
   }

   @OnClick public void onNavigationClick() {
      // Passes the stored navigation package to the chooser, or the default when none is stored.
      startActivity(ActivityChooseNaviMap.createIntent(this,
            AppLogger.getPrefs().getString("select_navigation_package", "")));
   }

   @OnClick public void checkVersion() {
      // Requires login. The user id and a MySettingVersionCallback, which receives the result, are
      // passed to the update check.
      if (!Transporter.isLogin()) {
         ToastUtil.showLong("用户未登录");
         return;
      }

      AppUpdateUtil.checkUpdate(this, Transporter.getUserId(), "示例应用", true, new MySettingVersionCallback(this));
   }

   @OnClick public void aboutDada() {
      Intent intent = new Intent(this, ActivityAboutDada.class);
      startActivity(intent);
   }

   @OnClick public void logout() {
      if (!Transporter.isLogin()) {
         // With no login, System.exit(0) ends the process, so the return after it does not run.
         System.exit(0);
         return;
      }
      // When logged in, shows a cancelable action sheet with a single logout entry and a cancel
      // entry. The choice goes to MySettingLogoutListener.
      new MultiDialogView("logout", null, null, getString(R.string.cancel),
            new String[] { getString(R.string.logout) }, null, this,
            MultiDialogView.Style.ActionSheet, new MySettingLogoutListener(this, this)).setCancelable(true).show();
   }

   @OnClick public void invite_code() {
      // The sheet lists two entries, the BD invite code first and the transporter invite code
      // second. MySettingInviteCodeListener handles the pick.
      new MultiDialogView("showInviteCodeDialog", null, null, getString(R.string.cancel), null,
            new String[] {
                  getString(R.string.bd_invite_code), getString(R.string.transporter_invite_code)
            }, getActivity(), MultiDialogView.Style.ActionSheet, new MySettingInviteCodeListener(this))
            .setCancelable(true).show();
   }

   @OnClick public void checkNetwork() {
      startActivity(new Intent(this, ActivityCheckNetwork.class));
   }

   /**
    * Builds an alert around a custom view. The notice reads "Fill in BD invite code" for type 1
    * and "Fill in invite code" for any other type. The confirm callback receives this activity,
    * the EditText and the type.
    */
   private void showInviteDialog(int type) {
      View v = View.inflate(this, R.layout.view_custom_test, null);
      TextView tvNotice = (TextView) v.findViewById(R.id.tv_notice);
      tvNotice.setText(type == 1 ? "填写BD邀请码" : "填写邀请码");
      final EditText et = (EditText) v.findViewById(R.id.et_content);
      new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 0, "showInviteDialog").setCustomView(v)
            .setOtherTitles(new String[] { getString(R.string.sure) })
            .setCancelTitle(getString(R.string.cancel))
            .setOnItemClickListener2(new MySettingInviteDialogCallback(this, this, et, type)).build().show();
   }

   @OnCheckedChanged public void onSwitchChanged(boolean isChecked) {
      // Saves the switch state on every change, with no server call.
      AppLogger.getPrefs().putBoolean("has_change_position", isChecked);
   }

   @Override protected void onResume() {
      super.onResume();
      // Because the label is recomputed on each resume, an app removed while the screen was away
      // falls back to "please choose".
      refreshNavigation();
   }

   private void refreshNavigation() {
      // For each of the three known package names, the label shows that app's name only if it is
      // still installed, and "请选择" (please choose) otherwise. Any other value, including nothing
      // stored, also shows "please choose".
      String pkg_name = AppLogger.getPrefs().getString("select_navigation_package", "");
      switch (pkg_name) {
         case "com.baidu.BaiduMap":
            gcNavigation.setTextEnd(
                  MapNavigator.isBaiduInstalled() ? getString(R.string.baidu_map) : "请选择");
            break;
         case "com.autonavi.minimap":
            gcNavigation.setTextEnd(
                  MapNavigator.isGaodeInstalled() ? getString(R.string.gaode_map) : "请选择");
            break;
         case "com.tencent.map":
            gcNavigation.setTextEnd(
                  MapNavigator.isTencentInstalled() ? getString(R.string.tencent_map) : "请选择");
            break;
         default:
            gcNavigation.setTextEnd("请选择");
            break;
      }
   }

   @Subscribe(threadMode = ThreadMode.MAIN) public void chooseNaviMap(ChooseNaviEvent e) {
      // Sets the label straight from the event. The next onResume replaces it with the value
      // derived from preferences.
      gcNavigation.setTextEnd(e.getMapName());
   }
}
