package com.velvafen.mobile.android.order.operation;

import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.DialogUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the codeService and inputHelper fields of an ActivityParcelCodeDialog from their providers.
 */
public final class ActivityParcelCodeDialog_MembersInjector implements MembersInjector<ActivityParcelCodeDialog> {
  private final Provider<IDadaApiV1> iDadaApiV1Provider;

  private final Provider<DialogUtil> dialogUtilProvider;

  public ActivityParcelCodeDialog_MembersInjector(Provider<IDadaApiV1> iDadaApiV1Provider,
      Provider<DialogUtil> dialogUtilProvider) {
    this.iDadaApiV1Provider = iDadaApiV1Provider;
    this.dialogUtilProvider = dialogUtilProvider;
  }

  public static MembersInjector<ActivityParcelCodeDialog> create(Provider<IDadaApiV1> iDadaApiV1Provider,
      Provider<DialogUtil> dialogUtilProvider) {
    return new ActivityParcelCodeDialog_MembersInjector(iDadaApiV1Provider, dialogUtilProvider);
  }

  @Override
  public void injectMembers(ActivityParcelCodeDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.codeService = iDadaApiV1Provider.get();
    instance.inputHelper = dialogUtilProvider.get();
  }
}
