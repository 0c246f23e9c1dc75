/*
 * Fills the assignUtils, eventBus and dadaApiV3 fields of an AwsomeDaemonService from held
 * providers. injectMembers sets all three in one call, while each static inject method sets one
 * field from a provider the caller passes in.
 */
package com.velvafen.mobile.android.service;

import dagger.MembersInjector;

import com.velvafen.mobile.android.common.service.AwsomeDaemonService;

import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.utils.IAssignUtils;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class AwsomeDaemonService_MembersInjector implements MembersInjector<AwsomeDaemonService> {
  private final Provider<IAssignUtils> assignUtilsProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<IDadaApiV3> dadaApiV3Provider;

  public AwsomeDaemonService_MembersInjector(Provider<IAssignUtils> assignUtilsProvider, Provider<EventBus> eventBusProvider, Provider<IDadaApiV3> dadaApiV3Provider) {
    // The asserts only take effect with assertions enabled, so a null provider is normally caught
    // only when injection calls get on it.
    assert assignUtilsProvider != null;
    this.assignUtilsProvider = assignUtilsProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert dadaApiV3Provider != null;
    this.dadaApiV3Provider = dadaApiV3Provider;
  }

  public static MembersInjector<AwsomeDaemonService> create(Provider<IAssignUtils> assignUtilsProvider, Provider<EventBus> eventBusProvider, Provider<IDadaApiV3> dadaApiV3Provider) {
    return new AwsomeDaemonService_MembersInjector(assignUtilsProvider, eventBusProvider, dadaApiV3Provider);
  }

  @Override
  public void injectMembers(AwsomeDaemonService instance) {
    // A null target is rejected with an explicit message before any provider is queried, so no
    // provider work is wasted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // AwsomeDaemonService lives in another package, so these direct writes compile only because
    // the three fields are public there.
    instance.assignUtils = assignUtilsProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.dadaApiV3 = dadaApiV3Provider.get();
  }

  /**
   * Unlike injectMembers, the static helpers do not check instance for null, so a null target
   * fails with a plain NullPointerException on the field write.
   */
  public static void injectAssignUtils(AwsomeDaemonService instance, Provider<IAssignUtils> assignUtilsProvider) {
    instance.assignUtils = assignUtilsProvider.get();
  }

  public static void injectEventBus(AwsomeDaemonService instance, Provider<EventBus> eventBusProvider) {
    instance.eventBus = eventBusProvider.get();
  }

  public static void injectDadaApiV3(AwsomeDaemonService instance, Provider<IDadaApiV3> dadaApiV3Provider) {
    instance.dadaApiV3 = dadaApiV3Provider.get();
  }
}
