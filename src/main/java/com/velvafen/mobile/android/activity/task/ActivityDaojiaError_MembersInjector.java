/*
 * Dagger members injector for ActivityDaojiaError that sets its api field from an IDadaApiV1
 * provider and its dialogUtil field from an IDialogUtil provider. injectMembers sets both fields.
 * The two static methods each set one field and need no injector instance.
 */
package com.velvafen.mobile.android.activity.task;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.IDialogUtil;

import javax.inject.Provider;

public final class ActivityDaojiaError_MembersInjector implements MembersInjector<ActivityDaojiaError> {
  private final Provider<IDadaApiV1> dadaApiV1Provider;

  private final Provider<IDialogUtil> dialogUtilProvider;

  public ActivityDaojiaError_MembersInjector(Provider<IDadaApiV1> dadaApiV1Provider, Provider<IDialogUtil> dialogUtilProvider) {
    // Both asserts run only with assertions enabled, so without them a null provider surfaces as a
    // NullPointerException when injectMembers calls get().
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
    assert dialogUtilProvider != null;
    this.dialogUtilProvider = dialogUtilProvider;
  }

  public static MembersInjector<ActivityDaojiaError> create(Provider<IDadaApiV1> dadaApiV1Provider, Provider<IDialogUtil> dialogUtilProvider) {
    return new ActivityDaojiaError_MembersInjector(dadaApiV1Provider, dialogUtilProvider);
  }

  @Override
  public void injectMembers(ActivityDaojiaError instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are filled in order, so if the api provider throws, dialogUtil is left unset.
    instance.api = dadaApiV1Provider.get();
    instance.dialogUtil = dialogUtilProvider.get();
  }

  public static void injectDadaApiV1(ActivityDaojiaError instance, Provider<IDadaApiV1> dadaApiV1Provider) {
    instance.api = dadaApiV1Provider.get();
  }

  public static void injectDialogUtil(ActivityDaojiaError instance, Provider<IDialogUtil> dialogUtilProvider) {
    instance.dialogUtil = dialogUtilProvider.get();
  }
}
