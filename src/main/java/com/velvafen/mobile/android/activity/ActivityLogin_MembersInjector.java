/*
 * Dagger members injector for ActivityLogin that sets dadaApiV2, dadaApiV3 and assignUtils from
 * their providers. injectMembers sets all three fields from the providers held since construction.
 * Each static inject method sets one field from a provider the caller passes in, so it can be used
 * without an injector instance.
 */
package com.velvafen.mobile.android.activity;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.utils.IAssignUtils;

public final class ActivityLogin_MembersInjector implements MembersInjector<ActivityLogin> {
  private final Provider<IDadaApiV2> dadaApiV2Provider;
  private final Provider<IDadaApiV3> dadaApiV3Provider;
  private final Provider<IAssignUtils> assignUtilsProvider;

  public ActivityLogin_MembersInjector(Provider<IDadaApiV2> dadaApiV2Provider, Provider<IDadaApiV3> dadaApiV3Provider, Provider<IAssignUtils> assignUtilsProvider) {
    // Assertions are off unless the JVM enables them, so a null provider is normally stored here
    // and fails only at get().
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
    assert dadaApiV3Provider != null;
    this.dadaApiV3Provider = dadaApiV3Provider;
    assert assignUtilsProvider != null;
    this.assignUtilsProvider = assignUtilsProvider;
  }

  public static MembersInjector<ActivityLogin> create(Provider<IDadaApiV2> dadaApiV2Provider, Provider<IDadaApiV3> dadaApiV3Provider, Provider<IAssignUtils> assignUtilsProvider) {  
      return new ActivityLogin_MembersInjector (dadaApiV2Provider, dadaApiV3Provider, assignUtilsProvider);
  }

  @Override
  public void injectMembers(ActivityLogin instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
     
    // Each field takes a fresh get() from its provider on every injection; whether values are
    // shared is decided by the provider.
    instance.dadaApiV2 = this.dadaApiV2Provider.get();
    instance.dadaApiV3 = this.dadaApiV3Provider.get();
    instance.assignUtils = this.assignUtilsProvider.get();
  }

  public static void injectDadaApiV2(ActivityLogin instance, Provider<IDadaApiV2> dadaApiV2Provider) {
    instance.dadaApiV2 = dadaApiV2Provider.get();
  }

  public static void injectDadaApiV3(ActivityLogin instance, Provider<IDadaApiV3> dadaApiV3Provider) {
    instance.dadaApiV3 = dadaApiV3Provider.get();
  }

  public static void injectAssignUtils(ActivityLogin instance, Provider<IAssignUtils> assignUtilsProvider) {
    instance.assignUtils = assignUtilsProvider.get();
  }
}
