package com.velvafen.mobile.android.samecity.cityexpress;

import com.velvafen.mobile.android.server.IDadaApiV1;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the packageApi field of an ActivityCityExpressPickUp from its provider.
 */
public final class ActivityCityExpressPickUp_MembersInjector implements MembersInjector<ActivityCityExpressPickUp> {
  private final Provider<IDadaApiV1> iDadaApiV1Provider;

  public ActivityCityExpressPickUp_MembersInjector(Provider<IDadaApiV1> iDadaApiV1Provider) {
    this.iDadaApiV1Provider = iDadaApiV1Provider;
  }

  public static MembersInjector<ActivityCityExpressPickUp> create(Provider<IDadaApiV1> iDadaApiV1Provider) {
    return new ActivityCityExpressPickUp_MembersInjector(iDadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivityCityExpressPickUp instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.packageApi = iDadaApiV1Provider.get();
  }
}
