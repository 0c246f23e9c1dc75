package com.velvafen.mobile.android.land.order.operation;

import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.DialogUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the operationService and dialogHelper fields of an ActivityJdCollectOrders from their providers.
 */
public final class ActivityJdCollectOrders_MembersInjector implements MembersInjector<ActivityJdCollectOrders> {
  private final Provider<IDadaApiV1> iDadaApiV1Provider;

  private final Provider<DialogUtil> dialogUtilProvider;

  public ActivityJdCollectOrders_MembersInjector(Provider<IDadaApiV1> iDadaApiV1Provider,
      Provider<DialogUtil> dialogUtilProvider) {
    this.iDadaApiV1Provider = iDadaApiV1Provider;
    this.dialogUtilProvider = dialogUtilProvider;
  }

  public static MembersInjector<ActivityJdCollectOrders> create(Provider<IDadaApiV1> iDadaApiV1Provider,
      Provider<DialogUtil> dialogUtilProvider) {
    return new ActivityJdCollectOrders_MembersInjector(iDadaApiV1Provider, dialogUtilProvider);
  }

  @Override
  public void injectMembers(ActivityJdCollectOrders instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.operationService = iDadaApiV1Provider.get();
    instance.dialogHelper = dialogUtilProvider.get();
  }
}
