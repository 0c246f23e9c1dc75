package com.velvafen.mobile.android.order.exception;

import com.velvafen.mobile.android.server.IDadaApiV1;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the orderService field of an ActivityCantDeliverReason from its provider.
 */
public final class ActivityCantDeliverReason_MembersInjector implements MembersInjector<ActivityCantDeliverReason> {
  private final Provider<IDadaApiV1> iDadaApiV1Provider;

  public ActivityCantDeliverReason_MembersInjector(Provider<IDadaApiV1> iDadaApiV1Provider) {
    this.iDadaApiV1Provider = iDadaApiV1Provider;
  }

  public static MembersInjector<ActivityCantDeliverReason> create(Provider<IDadaApiV1> iDadaApiV1Provider) {
    return new ActivityCantDeliverReason_MembersInjector(iDadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivityCantDeliverReason instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.orderService = iDadaApiV1Provider.get();
  }
}
