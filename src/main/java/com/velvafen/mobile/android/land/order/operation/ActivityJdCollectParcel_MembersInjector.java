package com.velvafen.mobile.android.land.order.operation;

import com.velvafen.mobile.android.server.IDadaApiV1;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the operationService field of an ActivityJdCollectParcel from its provider.
 */
public final class ActivityJdCollectParcel_MembersInjector implements MembersInjector<ActivityJdCollectParcel> {
  private final Provider<IDadaApiV1> iDadaApiV1Provider;

  public ActivityJdCollectParcel_MembersInjector(Provider<IDadaApiV1> iDadaApiV1Provider) {
    this.iDadaApiV1Provider = iDadaApiV1Provider;
  }

  public static MembersInjector<ActivityJdCollectParcel> create(Provider<IDadaApiV1> iDadaApiV1Provider) {
    return new ActivityJdCollectParcel_MembersInjector(iDadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivityJdCollectParcel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.operationService = iDadaApiV1Provider.get();
  }
}
