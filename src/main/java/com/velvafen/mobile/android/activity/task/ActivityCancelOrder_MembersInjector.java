package com.velvafen.mobile.android.activity.task;

import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.IDialogUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the dadaApiV1 and dialogUtil fields of an ActivityCancelOrder from their providers.
 */
public final class ActivityCancelOrder_MembersInjector implements MembersInjector<ActivityCancelOrder> {
  private final Provider<IDadaApiV1> iDadaApiV1Provider;

  private final Provider<IDialogUtil> dialogUtilProvider;

  public ActivityCancelOrder_MembersInjector(Provider<IDadaApiV1> iDadaApiV1Provider,
      Provider<IDialogUtil> dialogUtilProvider) {
    this.iDadaApiV1Provider = iDadaApiV1Provider;
    this.dialogUtilProvider = dialogUtilProvider;
  }

  public static MembersInjector<ActivityCancelOrder> create(Provider<IDadaApiV1> iDadaApiV1Provider,
      Provider<IDialogUtil> dialogUtilProvider) {
    return new ActivityCancelOrder_MembersInjector(iDadaApiV1Provider, dialogUtilProvider);
  }

  @Override
  public void injectMembers(ActivityCancelOrder instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dadaApiV1 = iDadaApiV1Provider.get();
    instance.dialogUtil = dialogUtilProvider.get();
  }
}
