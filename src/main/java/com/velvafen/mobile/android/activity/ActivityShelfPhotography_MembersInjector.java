/*
 * Fills the activity's iDadaApiV1 field from a Dagger provider, either through injectMembers on an
 * injector built once by create, or through the static injectIDadaApiV1 with a caller-given
 * provider; both read the provider again on each call.
 */
package com.velvafen.mobile.android.activity;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;

import javax.inject.Provider;

public final class ActivityShelfPhotography_MembersInjector implements MembersInjector<ActivityShelfPhotography> {
  private final Provider<IDadaApiV1> iDadaApiV1Provider;

  public ActivityShelfPhotography_MembersInjector(Provider<IDadaApiV1> iDadaApiV1Provider) {
    // The assert runs only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails with a NullPointerException on the first injection.
    assert iDadaApiV1Provider != null;
    this.iDadaApiV1Provider = iDadaApiV1Provider;
  }

  public static MembersInjector<ActivityShelfPhotography> create(
      Provider<IDadaApiV1> iDadaApiV1Provider) {
    return new ActivityShelfPhotography_MembersInjector(iDadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivityShelfPhotography instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.iDadaApiV1 = iDadaApiV1Provider.get();
  }

  public static void injectIDadaApiV1(ActivityShelfPhotography instance,
      Provider<IDadaApiV1> iDadaApiV1Provider) {
    instance.iDadaApiV1 = iDadaApiV1Provider.get();
  }
}
