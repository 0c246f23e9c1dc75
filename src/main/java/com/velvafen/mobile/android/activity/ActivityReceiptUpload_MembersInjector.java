/*
 * Supplies ActivityReceiptUpload with its IDadaApiV2 and IDialogUtil dependencies. injectMembers
 * checks that the activity is not null, then calls get() on each stored provider and assigns
 * dadaApiV2 before dialogUtil. The two static methods each set one field from a provider that the
 * caller passes in. create builds the injector just as the constructor does.
 */
package com.velvafen.mobile.android.activity;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.utils.IDialogUtil;

public final class ActivityReceiptUpload_MembersInjector implements MembersInjector<ActivityReceiptUpload> {
  private final Provider<IDadaApiV2> dadaApiV2Provider;
  private final Provider<IDialogUtil> dialogUtilProvider;

  public ActivityReceiptUpload_MembersInjector(
      Provider<IDadaApiV2> dadaApiV2Provider,
      Provider<IDialogUtil> dialogUtilProvider) {
    // The assert checks only when assertions are enabled, so a null provider may pass and fail at
    // the first injection.
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
    assert dialogUtilProvider != null;
    this.dialogUtilProvider = dialogUtilProvider;
  }

  public static MembersInjector<ActivityReceiptUpload> create(
      Provider<IDadaApiV2> dadaApiV2Provider,
      Provider<IDialogUtil> dialogUtilProvider) {
    return new ActivityReceiptUpload_MembersInjector(dadaApiV2Provider, dialogUtilProvider);
  }

  @Override
  public void injectMembers(ActivityReceiptUpload instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If this get() throws, dialogUtil is left unassigned because the assignments run in order.
    instance.dadaApiV2 = dadaApiV2Provider.get();
    instance.dialogUtil = dialogUtilProvider.get();
  }

  public static void injectDadaApiV2(
      ActivityReceiptUpload instance, Provider<IDadaApiV2> dadaApiV2Provider) {
    instance.dadaApiV2 = dadaApiV2Provider.get();
  }

  public static void injectDialogUtil(
      ActivityReceiptUpload instance, Provider<IDialogUtil> dialogUtilProvider) {
    instance.dialogUtil = dialogUtilProvider.get();
  }
}
