/*
 * Supplies an ActivityParcelCodeDialog with an IDadaApiV1 service and an IDialogUtil helper.
 * injectMembers fills both fields after a null check. injectIDadaApiV1 and injectDialogUtil each
 * fill one field without that check.
 */
package com.velvafen.mobile.android.activity.dialog;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.IDialogUtil;

public final class ActivityParcelCodeDialog_MembersInjector implements MembersInjector<ActivityParcelCodeDialog> {
  private final Provider<IDadaApiV1> iDadaApiV1Provider;

  private final Provider<IDialogUtil> dialogUtilProvider;

  /**
   * Both providers are kept and asked again each time injectMembers runs, so their own scoping
   * decides whether dialogs share instances.
   */
  public ActivityParcelCodeDialog_MembersInjector(Provider<IDadaApiV1> iDadaApiV1Provider, Provider<IDialogUtil> dialogUtilProvider) {  
    assert iDadaApiV1Provider != null;
    this.iDadaApiV1Provider = iDadaApiV1Provider;
    assert dialogUtilProvider != null;
    this.dialogUtilProvider = dialogUtilProvider;
  }

  public static MembersInjector<ActivityParcelCodeDialog> create(Provider<IDadaApiV1> iDadaApiV1Provider, Provider<IDialogUtil> dialogUtilProvider) {  
    return new ActivityParcelCodeDialog_MembersInjector(iDadaApiV1Provider, dialogUtilProvider);
  }

  @Override
  public void injectMembers(ActivityParcelCodeDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The IDadaApiV1 instance lands in the field named parcelCodeService. If this get throws,
    // dialogUtil is left unset because it is written second.
    instance.parcelCodeService = iDadaApiV1Provider.get();
    instance.dialogUtil = dialogUtilProvider.get();
  }

  public static void injectIDadaApiV1(ActivityParcelCodeDialog instance, Provider<IDadaApiV1> iDadaApiV1Provider) {
    instance.parcelCodeService = iDadaApiV1Provider.get();
  }

  public static void injectDialogUtil(ActivityParcelCodeDialog instance, Provider<IDialogUtil> dialogUtilProvider) {
    instance.dialogUtil = dialogUtilProvider.get();
  }
}
