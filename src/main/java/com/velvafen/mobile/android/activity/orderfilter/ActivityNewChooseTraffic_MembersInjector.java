/*
 * Fills the payWayApi field of an ActivityNewChooseTraffic with an IDadaApiV3 taken from the
 * provider given at construction. create is a static factory for the same object, and
 * injectIDadaApiV3 sets that one field without an injector instance.
 */
package com.velvafen.mobile.android.activity.orderfilter;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV3;

public final class ActivityNewChooseTraffic_MembersInjector
    implements MembersInjector<ActivityNewChooseTraffic> {
  private final Provider<IDadaApiV3> iDadaApiV3Provider;

  public ActivityNewChooseTraffic_MembersInjector(
      Provider<IDadaApiV3> iDadaApiV3Provider) {
    assert iDadaApiV3Provider != null;
    this.iDadaApiV3Provider = iDadaApiV3Provider;
  }

  public static MembersInjector<ActivityNewChooseTraffic> create(
      Provider<IDadaApiV3> iDadaApiV3Provider) {
    return new ActivityNewChooseTraffic_MembersInjector(iDadaApiV3Provider);
  }

  @Override
  public void injectMembers(ActivityNewChooseTraffic instance) {
    // A null instance is rejected before any provider is asked, so no API object is obtained for
    // nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every injection, so its scope decides whether activities share one
    // API object.
    instance.payWayApi = iDadaApiV3Provider.get();
  }

  public static void injectIDadaApiV3(
      ActivityNewChooseTraffic instance, Provider<IDadaApiV3> iDadaApiV3Provider) {
    instance.payWayApi = iDadaApiV3Provider.get();
  }
}
