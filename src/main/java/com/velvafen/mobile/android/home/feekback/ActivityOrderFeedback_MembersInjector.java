package com.velvafen.mobile.android.home.feekback;

import com.velvafen.mobile.android.server.IDadaApiV1;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the dadaApi field of an ActivityOrderFeedback from its provider.
 */
public final class ActivityOrderFeedback_MembersInjector implements MembersInjector<ActivityOrderFeedback> {
  private final Provider<IDadaApiV1> iDadaApiV1Provider;

  public ActivityOrderFeedback_MembersInjector(Provider<IDadaApiV1> iDadaApiV1Provider) {
    this.iDadaApiV1Provider = iDadaApiV1Provider;
  }

  public static MembersInjector<ActivityOrderFeedback> create(Provider<IDadaApiV1> iDadaApiV1Provider) {
    return new ActivityOrderFeedback_MembersInjector(iDadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivityOrderFeedback instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dadaApi = iDadaApiV1Provider.get();
  }
}
