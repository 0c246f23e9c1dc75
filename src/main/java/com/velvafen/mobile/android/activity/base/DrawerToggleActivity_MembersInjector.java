/*
 * Supplies a DrawerToggleActivity with its BannerManager, IDadaApiV1 and IQRPromoteUtil. The
 * constructor and create keep the three providers. injectMembers rejects a null activity, then
 * assigns bannerManager, dadaApiV1 and qrPromoteUtil in that order, asking each provider once per
 * call. The three static inject methods each set one field, with no null check on the activity,
 * for code that injects a single field.
 */
package com.velvafen.mobile.android.activity.base;

import dagger.MembersInjector;

import com.velvafen.mobile.android.banner.BannerManager;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.IQRPromoteUtil;

import javax.inject.Provider;

public final class DrawerToggleActivity_MembersInjector implements MembersInjector<DrawerToggleActivity> {
  private final Provider<BannerManager> bannerManagerProvider;
  private final Provider<IDadaApiV1> dadaApiV1Provider;
  private final Provider<IQRPromoteUtil> qrPromoteUtilProvider;

  public DrawerToggleActivity_MembersInjector(Provider<BannerManager> bannerManagerProvider,
      Provider<IDadaApiV1> dadaApiV1Provider,
      Provider<IQRPromoteUtil> qrPromoteUtilProvider) {
    // These asserts guard against null providers only when assertions are enabled. With them off,
    // a null provider goes unnoticed until injectMembers calls get on it.
    assert bannerManagerProvider != null;
    this.bannerManagerProvider = bannerManagerProvider;
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
    assert qrPromoteUtilProvider != null;
    this.qrPromoteUtilProvider = qrPromoteUtilProvider;
  }

  public static MembersInjector<DrawerToggleActivity> create(
      Provider<BannerManager> bannerManagerProvider,
      Provider<IDadaApiV1> dadaApiV1Provider,
      Provider<IQRPromoteUtil> qrPromoteUtilProvider) {
    return new DrawerToggleActivity_MembersInjector(
        bannerManagerProvider, dadaApiV1Provider, qrPromoteUtilProvider);
  }

  @Override
  public void injectMembers(DrawerToggleActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If one provider's get throws, the fields assigned before it keep their new values and the
    // later ones are left untouched.
    instance.bannerManager = bannerManagerProvider.get();
    instance.dadaApiV1 = dadaApiV1Provider.get();
    instance.qrPromoteUtil = qrPromoteUtilProvider.get();
  }

  public static void injectBannerManager(
      DrawerToggleActivity instance, Provider<BannerManager> bannerManagerProvider) {
    instance.bannerManager = bannerManagerProvider.get();
  }

  public static void injectDadaApiV1(
      DrawerToggleActivity instance, Provider<IDadaApiV1> dadaApiV1Provider) {
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }

  public static void injectQrPromoteUtil(
      DrawerToggleActivity instance, Provider<IQRPromoteUtil> qrPromoteUtilProvider) {
    instance.qrPromoteUtil = qrPromoteUtilProvider.get();
  }
}
