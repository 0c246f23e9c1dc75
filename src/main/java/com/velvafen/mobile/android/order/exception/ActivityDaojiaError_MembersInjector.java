package com.velvafen.mobile.android.order.exception;

import com.velvafen.mobile.android.server.IDadaApiV1;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the orderService field of an ActivityDaojiaError from its provider.
 */
public final class ActivityDaojiaError_MembersInjector implements MembersInjector<ActivityDaojiaError> {
  private final Provider<IDadaApiV1> iDadaApiV1Provider;

  public ActivityDaojiaError_MembersInjector(Provider<IDadaApiV1> iDadaApiV1Provider) {
    this.iDadaApiV1Provider = iDadaApiV1Provider;
  }

  public static MembersInjector<ActivityDaojiaError> create(Provider<IDadaApiV1> iDadaApiV1Provider) {
    return new ActivityDaojiaError_MembersInjector(iDadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivityDaojiaError instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.orderService = iDadaApiV1Provider.get();
  }
}
