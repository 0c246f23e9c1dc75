package com.velvafen.mobile.android.samecity.moonreplenishment;

import com.velvafen.mobile.android.server.IDadaApiV1;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the moonService field of an ActivityMoonReplenishment from its provider.
 */
public final class ActivityMoonReplenishment_MembersInjector implements MembersInjector<ActivityMoonReplenishment> {
  private final Provider<IDadaApiV1> iDadaApiV1Provider;

  public ActivityMoonReplenishment_MembersInjector(Provider<IDadaApiV1> iDadaApiV1Provider) {
    this.iDadaApiV1Provider = iDadaApiV1Provider;
  }

  public static MembersInjector<ActivityMoonReplenishment> create(Provider<IDadaApiV1> iDadaApiV1Provider) {
    return new ActivityMoonReplenishment_MembersInjector(iDadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivityMoonReplenishment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.moonService = iDadaApiV1Provider.get();
  }
}
