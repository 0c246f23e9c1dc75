/*
 * Shows the about screen: the app version, an underlined link to the service agreement, and a logo
 * tap that opens an AppInfo dialog. Confirming that dialog can switch a non-debug build into debug
 * mode, but only for a logged-in user whose id or phone number appears in a remote config
 * whitelist. When it does, it writes host overrides to shared preferences and then reloads
 * HostConfig.
 */
package com.velvafen.mobile.android.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.host.HostConfig;
import com.velvafen.mobile.android.common.host.UrlConfig;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.pojo.AppInfo;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.pelbeza.commons.tools.AppPrefs;
import com.pelbeza.commons.tools.AppUtil;
import com.pelbeza.commons.tools.ConfigCenter;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.ToastUtils;

public class ActivityAboutDada extends ImdadaActivity {
  @Override public int getLayoutId() {
    return R.layout.activity_about_dada;
  }

  @BindView(R.id.id_version) TextView version;
  @BindView(R.id.id_service_agreement) TextView serviceAgreement;
  private AppInfo appInfo = new AppInfo();

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("关于蓝鲸配送");

    version.setText("版本" + AppUtil.getVersionName(this));
    serviceAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
    if (DevUtil.isDebug()) {
      // Debug builds get a second line on the version label with a build time and commit hash.
      version.append("\n2019-07-03 10:41:12GitSHA[" + "db9de3da522cb55" + "]");
    }
  }

  @OnClick(R.id.id_service_agreement) //服务协议
  public void serviceAgreement() {
    startActivity(ActivityWebView.createIntent(this, UrlConfig.getUrl(3)));
  }

  @OnClick({ R.id.dada_icon_iv }) //logo
  public void info() {
    appInfo.info(this, HostConfig.getHostSummary(), new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        // Already in debug mode, so there is nothing to unlock.
        if (DevUtil.isDebug()) return;
        if (!Transporter.isLogin()) {
          ToastUtils.show("未登录");
          return;
        }
        String whiteListIds = ConfigCenter.getString("can_debug_ids", "9999");
        // Ids and phone numbers are wrapped in brackets and matched by substring, so a whitelist
        // of "[12][345]" matches user 12 but not user 1 or 34. The default "9999" used when a key
        // is missing has no brackets and never matches.
        String currentId = "[" + Transporter.getUserId() + "]";
        String whiteListNumbers = ConfigCenter.getString("can_debug_numbers_android", "9999");
        String currentNumber = "[" + Transporter.getUserPhone() + "]";
        if (!whiteListIds.contains(currentId) && !whiteListNumbers.contains(currentNumber)) {
          ToastUtils.show("请联系管理员增加白名单");
          return;
        }

        DevUtil.setDebug(true);
        // The overrides are written before HostConfig.reloadHosts. apply updates the in-memory
        // preferences at once even though the disk write is asynchronous.
        SharedPreferences.Editor editor = AppPrefs.preferences.edit();
        editor.putString("dev_api_host", "https://api.courier.example");
        editor.putString("dev_exp_host", "https://exp.courier.example");
        editor.putString("dev_inshop_host", "https://inshop.courier.example");
        editor.putString("dev_delivery_api_host", "https://delivery-api.courier.example");
        editor.apply();
        HostConfig.reloadHosts();
      }
    });
  }

}
