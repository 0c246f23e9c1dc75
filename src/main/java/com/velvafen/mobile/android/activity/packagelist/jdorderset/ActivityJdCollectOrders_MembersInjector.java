/*
 * Puts an IDadaApiV1 into an ActivityJdCollectOrders's jdService field, using the stored provider
 * in injectMembers or a passed provider in the static injectIDadaApiV1.
 */
package com.velvafen.mobile.android.activity.packagelist.jdorderset;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;

public final class ActivityJdCollectOrders_MembersInjector
    implements MembersInjector<ActivityJdCollectOrders> {
  private final Provider<IDadaApiV1> iDadaApiV1Provider;

  public ActivityJdCollectOrders_MembersInjector(Provider<IDadaApiV1> iDadaApiV1Provider) {
    // Enforced only when assertions are enabled; otherwise a null provider surfaces as a
    // NullPointerException on the first injection.
    assert iDadaApiV1Provider != null;
    this.iDadaApiV1Provider = iDadaApiV1Provider;
  }

  public static MembersInjector<ActivityJdCollectOrders> create(
      Provider<IDadaApiV1> iDadaApiV1Provider) {
    return new ActivityJdCollectOrders_MembersInjector(iDadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivityJdCollectOrders instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.jdService = iDadaApiV1Provider.get();
  }

  /**
   * Skips the null check on instance that injectMembers performs.
   */
  public static void injectIDadaApiV1(ActivityJdCollectOrders instance,
      Provider<IDadaApiV1> iDadaApiV1Provider) {
    instance.jdService = iDadaApiV1Provider.get();
  }
}
