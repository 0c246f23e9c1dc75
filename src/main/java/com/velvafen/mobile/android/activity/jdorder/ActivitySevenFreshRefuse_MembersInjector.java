/*
 * Fills the refuseService field of ActivitySevenFreshRefuse from a provider of IDadaApiV1, either
 * through an injector instance or through the static helper.
 */
package com.velvafen.mobile.android.activity.jdorder;

import com.velvafen.mobile.android.server.IDadaApiV1;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ActivitySevenFreshRefuse_MembersInjector implements MembersInjector<ActivitySevenFreshRefuse> {
  private final Provider<IDadaApiV1> dadaApiV1Provider;

  public ActivitySevenFreshRefuse_MembersInjector(Provider<IDadaApiV1> dadaApiV1Provider) {  
    // The assert only acts when assertions are enabled; otherwise a null provider fails only at
    // injection.
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
  }

  public static MembersInjector<ActivitySevenFreshRefuse> create(Provider<IDadaApiV1> dadaApiV1Provider) {  
      return new ActivitySevenFreshRefuse_MembersInjector(dadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivitySevenFreshRefuse instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() once per injection; whether each call returns a new instance depends on the
    // provider.
    instance.refuseService = dadaApiV1Provider.get();
  }

  /**
   * Unlike injectMembers, this skips the null check on instance.
   */
  public static void injectDadaApiV1(ActivitySevenFreshRefuse instance, Provider<IDadaApiV1> dadaApiV1Provider) {
    instance.refuseService = dadaApiV1Provider.get();
  }
}
