package com.velvafen.mobile.android.samecity.cityexpress;

import com.velvafen.mobile.android.server.IDadaApiV1;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the packageApi field of an ActivityCityExpressStick from its provider.
 */
public final class ActivityCityExpressStick_MembersInjector implements MembersInjector<ActivityCityExpressStick> {
  private final Provider<IDadaApiV1> iDadaApiV1Provider;

  public ActivityCityExpressStick_MembersInjector(Provider<IDadaApiV1> iDadaApiV1Provider) {
    this.iDadaApiV1Provider = iDadaApiV1Provider;
  }

  public static MembersInjector<ActivityCityExpressStick> create(Provider<IDadaApiV1> iDadaApiV1Provider) {
    return new ActivityCityExpressStick_MembersInjector(iDadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivityCityExpressStick instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.packageApi = iDadaApiV1Provider.get();
  }
}
