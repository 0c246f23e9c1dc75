/*
 * Fills ActivityMain's injected fields from Dagger providers. The constructor, or create, stores
 * eight providers, and injectMembers then takes one value from each and assigns it to the
 * activity. The first three dependencies are set through DrawerToggleActivity_MembersInjector's
 * static helpers; the other five are written directly to ActivityMain's fields. The static inject
 * methods each set a single field from a given provider.
 */
package com.velvafen.mobile.android.activity;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.base.DrawerToggleActivity_MembersInjector;
import com.velvafen.mobile.android.banner.BannerManager;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.server.IServerApiV1;
import com.velvafen.mobile.android.utils.IAssignUtils;
import com.velvafen.mobile.android.utils.IDialogUtil;
import com.velvafen.mobile.android.utils.IQRPromoteUtil;

public final class ActivityMain_MembersInjector implements MembersInjector<ActivityMain> {
  private final Provider<BannerManager> bannerManagerProvider;

  private final Provider<IDadaApiV1> dadaApiV1Provider;

  private final Provider<IQRPromoteUtil> qrPromoteUtilProvider;

  private final Provider<IDadaApiV3> dadaApiV3Provider;

  private final Provider<IDadaApiV2> dadaApiV2Provider;

  private final Provider<IAssignUtils> assignUtilsProvider;

  private final Provider<IDialogUtil> dialogUtilProvider;

  private final Provider<IServerApiV1> serverApiV1Provider;

  public ActivityMain_MembersInjector(Provider<BannerManager> bannerManagerProvider, Provider<IDadaApiV1> dadaApiV1Provider, Provider<IQRPromoteUtil> qrPromoteUtilProvider, Provider<IDadaApiV3> dadaApiV3Provider, Provider<IDadaApiV2> dadaApiV2Provider, Provider<IAssignUtils> assignUtilsProvider, Provider<IDialogUtil> dialogUtilProvider, Provider<IServerApiV1> serverApiV1Provider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // shows up as a NullPointerException when injectMembers calls get().
    assert bannerManagerProvider != null;
    this.bannerManagerProvider = bannerManagerProvider;
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
    assert qrPromoteUtilProvider != null;
    this.qrPromoteUtilProvider = qrPromoteUtilProvider;
    assert dadaApiV3Provider != null;
    this.dadaApiV3Provider = dadaApiV3Provider;
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
    assert assignUtilsProvider != null;
    this.assignUtilsProvider = assignUtilsProvider;
    assert dialogUtilProvider != null;
    this.dialogUtilProvider = dialogUtilProvider;
    assert serverApiV1Provider != null;
    this.serverApiV1Provider = serverApiV1Provider;
  }

  /**
   * Same as the constructor; the argument order must match it exactly, since several parameters
   * share the Provider type pattern.
   */
  public static MembersInjector<ActivityMain> create(Provider<BannerManager> bannerManagerProvider, Provider<IDadaApiV1> dadaApiV1Provider, Provider<IQRPromoteUtil> qrPromoteUtilProvider, Provider<IDadaApiV3> dadaApiV3Provider, Provider<IDadaApiV2> dadaApiV2Provider, Provider<IAssignUtils> assignUtilsProvider, Provider<IDialogUtil> dialogUtilProvider, Provider<IServerApiV1> serverApiV1Provider) {
     return new ActivityMain_MembersInjector(bannerManagerProvider, dadaApiV1Provider, qrPromoteUtilProvider, dadaApiV3Provider, dadaApiV2Provider, assignUtilsProvider, dialogUtilProvider, serverApiV1Provider);
  }

  @Override
  public void injectMembers(ActivityMain instance) {
    // Rejects null up front with a clear message rather than failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // These three dependencies are passed with their providers to the base activity's injector
    // helpers rather than assigned here.
    DrawerToggleActivity_MembersInjector.injectBannerManager(instance, bannerManagerProvider);
    DrawerToggleActivity_MembersInjector.injectDadaApiV1(instance, dadaApiV1Provider);
    DrawerToggleActivity_MembersInjector.injectQrPromoteUtil(instance, qrPromoteUtilProvider);
    // get() is called on each injection; whether it yields a new or shared object depends on how
    // the provider is scoped.
    instance.dadaApiV3 = dadaApiV3Provider.get();
    instance.dadaApiV2 = dadaApiV2Provider.get();
    instance.assignUtils = assignUtilsProvider.get();
    instance.dialogUtil = dialogUtilProvider.get();
    instance.serverApiV1 = serverApiV1Provider.get();
  }

  /**
   * Sets only the dadaApiV3 field, leaving the other fields untouched.
   */
  public static void injectDadaApiV3(ActivityMain instance, Provider<IDadaApiV3> dadaApiV3Provider) {
    instance.dadaApiV3 = dadaApiV3Provider.get();
  }

  public static void injectDadaApiV2(ActivityMain instance, Provider<IDadaApiV2> dadaApiV2Provider) {
    instance.dadaApiV2 = dadaApiV2Provider.get();
  }

  public static void injectAssignUtils(ActivityMain instance, Provider<IAssignUtils> assignUtilsProvider) {
    instance.assignUtils = assignUtilsProvider.get();
  }

  public static void injectDialogUtil(ActivityMain instance, Provider<IDialogUtil> dialogUtilProvider) {
    instance.dialogUtil = dialogUtilProvider.get();
  }

  public static void injectServerApiV1(ActivityMain instance, Provider<IServerApiV1> serverApiV1Provider) {
    instance.serverApiV1 = serverApiV1Provider.get();
  }
}
