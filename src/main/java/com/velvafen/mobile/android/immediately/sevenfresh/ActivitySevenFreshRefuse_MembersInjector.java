package com.velvafen.mobile.android.immediately.sevenfresh;

import com.velvafen.mobile.android.server.IDadaApiV1;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter field of an ActivitySevenFreshRefuse from its provider.
 */
public final class ActivitySevenFreshRefuse_MembersInjector implements MembersInjector<ActivitySevenFreshRefuse> {
  private final Provider<IDadaApiV1> iDadaApiV1Provider;

  public ActivitySevenFreshRefuse_MembersInjector(Provider<IDadaApiV1> iDadaApiV1Provider) {
    this.iDadaApiV1Provider = iDadaApiV1Provider;
  }

  public static MembersInjector<ActivitySevenFreshRefuse> create(Provider<IDadaApiV1> iDadaApiV1Provider) {
    return new ActivitySevenFreshRefuse_MembersInjector(iDadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivitySevenFreshRefuse instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = iDadaApiV1Provider.get();
  }
}
