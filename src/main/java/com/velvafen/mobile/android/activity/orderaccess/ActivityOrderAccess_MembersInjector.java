/*
 * Fills the IDadaApiV2 field of an ActivityOrderAccess from a stored provider. One injector is
 * built through create, and injectMembers then assigns the field on each instance it is given. The
 * static injectDadaApiV2 makes the same single assignment for a caller that holds its own
 * provider.
 */
package com.velvafen.mobile.android.activity.orderaccess;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV2;

public final class ActivityOrderAccess_MembersInjector
    implements MembersInjector<ActivityOrderAccess> {
  private final Provider<IDadaApiV2> dadaApiV2Provider;

  public ActivityOrderAccess_MembersInjector(Provider<IDadaApiV2> dadaApiV2Provider) {
    // The assert only checks when Java assertions are enabled; otherwise a null provider is kept
    // until get() is called.
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
  }

  public static MembersInjector<ActivityOrderAccess> create(
      Provider<IDadaApiV2> dadaApiV2Provider) {
    return new ActivityOrderAccess_MembersInjector(dadaApiV2Provider);
  }

  @Override
  public void injectMembers(ActivityOrderAccess instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so the provider decides whether screens share one
    // instance.
    instance.dadaApiV2 = dadaApiV2Provider.get();
  }

  public static void injectDadaApiV2(
      ActivityOrderAccess instance, Provider<IDadaApiV2> dadaApiV2Provider) {
    instance.dadaApiV2 = dadaApiV2Provider.get();
  }
}
