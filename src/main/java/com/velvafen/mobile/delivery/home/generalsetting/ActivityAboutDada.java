/*
 * Shows the app's about screen: the version label, an icon that can switch on debug mode, links to
 * web pages, and a list of the agreements the user has signed. Views are bound into the annotated
 * fields, and clicks reach the @OnClick methods. onCreate fills in the static text, and each
 * onResume refetches the signed agreements and rebuilds their rows inside lyAgreements.
 */
package com.velvafen.mobile.delivery.home.generalsetting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.pojo.AppInfo;
import com.velvafen.mobile.delivery.pojo.agreement.AgreementInfo;
import com.velvafen.mobile.delivery.pojo.agreement.SignedAgreements;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.view.GroupCell;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DDToast;

import java.util.List;

import app.util3.DeviceUtils;
import app.util3.RemoteConfig;
import app.navigation.RouteNavigator;
import app.net.api.ApiContainer;
import web.urls.DadaApi;
import web.urls.WebUrls;
import app.util3.CollectionUtils;
import app.net.subscriber.DadaApiSubscriber;
import app.core.click.ClickGuard;

public class ActivityAboutDada extends ImdadaActivity {

  @BindView(R.id.id_version)
  public TextView version;
  @BindView(R.id.ly_agreements)
  public LinearLayout lyAgreements;
  @BindView(R.id.cell_dada_about_platform_filing)
  public GroupCell cellDadaAboutPlatformFiling;
  /**
   * Holds the helper whose info dialog opens from the icon click. The dialog's button listener is
   * passed in below.
   */
  public AppInfo appInfo = new AppInfo();

  @OnClick(R.id.dada_icon_iv)
  public void info() {
    // The lambda runs as the dialog's button listener. In debug builds it does nothing, because
    // only release builds need the whitelist check.
    appInfo.info(this, DadaApi.getApiHost(), (dialog, which) -> {
      // In release builds only whitelisted users may switch on debug mode
      if (!DevUtil.isDebug()) {
        if (!com.velvafen.mobile.delivery.pojo.netty.Transporter.isLogin()) {
          DDToast.show("未登录");
          return;
        }
        // Each whitelist is a remote string of bracketed entries. User id 42 becomes "[42]", which
        // matches a list such as "[7][42]". The brackets stop partial matches, so id 4, tested as
        // "[4]", does not match a list holding "[42]". The default "9999" has no brackets, so with
        // no remote value set nobody matches.
        String canDebugIds = RemoteConfig.getString("can_debug_ids", "9999");
        String canDebugUserId = "[" + com.velvafen.mobile.delivery.pojo.netty.Transporter.getUserId() + "]";

        String canDebugIphoneNumbers = RemoteConfig.getString("can_debug_numbers_android", "9999");
        String canDebugUserNumber = "[" + com.velvafen.mobile.delivery.pojo.netty.Transporter.getUserPhone() + "]";
        // A listed user id or a listed phone number is enough on its own to enable debug mode.
        if (canDebugIds.contains(canDebugUserId) || canDebugIphoneNumbers.contains(canDebugUserNumber)) {
          DevUtil.setDebugFromRelease(true);
        } else {
          DDToast.show("请联系管理员增加白名单");
        }
      }
    });
  }

  @OnClick(R.id.cell_dada_about_platform_qualification)
  public void platformQualification() {
    RouteNavigator.openWebViewSimple(WebUrls.getPage6Url());
  }

  @OnClick(R.id.cell_dada_about_platform_filing)
  public void goFilingH5() {
    RouteNavigator.openWebViewSimple(WebUrls.getFilingUrl());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("关于京东秒送骑士");

    // The filing cell's title comes from remote config, with the local string resource as the
    // fallback. The version field below is used without a null check, so it must already be bound
    // at this point.
    if (cellDadaAboutPlatformFiling != null) {
      cellDadaAboutPlatformFiling.setText(RemoteConfig.getString("a_h5_filing_title", getString(R.string.dada_about_platform_filing)));
    }

    version.setText("版本" + DeviceUtils.getVersionName(this));
    // Debug builds append a build stamp on a second line under the version.
    if (DevUtil.isDebug()) {
      version.append("\n2026-10-15 20:09:09GitSHA[" + "e408e01e408e01" + "]");
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Refetching on every resume keeps the list current after returning from an agreement page or
    // another screen.
    loadSignedAgreements();
  }

  public final void loadSignedAgreements() {
    ApiContainer.getInstance().getRestApi().getSignedAgreements()
            .subscribe(this, new DadaApiSubscriber<SignedAgreements>() {
              @Override
              public void onDadaSuccess(SignedAgreements signedAgreements) {
                List<AgreementInfo> agreementList = signedAgreements.getAgreementSignedList();
                // An empty or missing list returns before removeAllViews, so any rows already
                // shown stay in place.
                if (CollectionUtils.isEmpty(agreementList)) return;
                // Clearing first keeps rows from piling up, because this callback runs after every
                // resume.
                lyAgreements.removeAllViews();
                for (final AgreementInfo agreementInfo : agreementList) {
                  // Inflated with attachToRoot false, so the cell gets lyAgreements' layout params
                  // but joins the container only through the explicit addView below, after its
                  // text and listener are set.
                  GroupCell cell = (GroupCell) LayoutInflater.from(ActivityAboutDada.this).inflate(R.layout.item_agreement, lyAgreements, false);
                  cell.setText(agreementInfo.getAgreementName());
                  cell.setOnClickListener(v -> {
                    // ClickGuard drops rapid repeated taps on the same view, so one tap opens one
                    // page.
                    if (ClickGuard.isFastClick(v)) return;
                    RouteNavigator.openWebViewSimple(agreementInfo.getAgreementUrl());
                  });
                  lyAgreements.addView(cell);
                }
              }
            });
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_about_dada;
  }
}
