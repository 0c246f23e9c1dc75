/*
 * Supplies an ActivityInputCodeDialog with its IDadaApiV2 service and IDialogUtil helper from two
 * providers. injectMembers sets both fields after a null check. The two static helpers each set
 * one field on their own, so a caller can inject them separately.
 */
package com.velvafen.mobile.android.activity.dialog;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.utils.IDialogUtil;

public final class ActivityInputCodeDialog_MembersInjector implements MembersInjector<ActivityInputCodeDialog> {
  private final Provider<IDadaApiV2> dadaApiV2Provider;

  private final Provider<IDialogUtil> dialogUtilProvider;

  /**
   * Both providers are held for the injector's lifetime and asked again on each injectMembers
   * call.
   */
  public ActivityInputCodeDialog_MembersInjector(Provider<IDadaApiV2> dadaApiV2Provider, Provider<IDialogUtil> dialogUtilProvider) {  
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
    assert dialogUtilProvider != null;
    this.dialogUtilProvider = dialogUtilProvider;
  }

  public static MembersInjector<ActivityInputCodeDialog> create(Provider<IDadaApiV2> dadaApiV2Provider, Provider<IDialogUtil> dialogUtilProvider) {  
    return new ActivityInputCodeDialog_MembersInjector(dadaApiV2Provider, dialogUtilProvider);
  }

  @Override
  public void injectMembers(ActivityInputCodeDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The API field is written before the dialog helper, so if this get throws, dialogUtil stays
    // unset.
    instance.dadaApiV2 = dadaApiV2Provider.get();
    instance.dialogUtil = dialogUtilProvider.get();
  }

  public static void injectDadaApiV2(ActivityInputCodeDialog instance, Provider<IDadaApiV2> dadaApiV2Provider) {
    instance.dadaApiV2 = dadaApiV2Provider.get();
  }

  public static void injectDialogUtil(ActivityInputCodeDialog instance, Provider<IDialogUtil> dialogUtilProvider) {
    instance.dialogUtil = dialogUtilProvider.get();
  }
}
