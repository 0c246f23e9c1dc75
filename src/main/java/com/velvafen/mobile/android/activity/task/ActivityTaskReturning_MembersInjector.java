/*
 * Dagger members injector for ActivityTaskReturning that fills dadaApiV2 from an IDadaApiV2
 * provider and dialogUtil from an IDialogUtil provider. Each injectMembers call asks both
 * providers again, so the providers' scopes decide sharing. The static helpers each set a single
 * field.
 */
package com.velvafen.mobile.android.activity.task;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.utils.IDialogUtil;

import javax.inject.Provider;

public final class ActivityTaskReturning_MembersInjector implements MembersInjector<ActivityTaskReturning> {
  private final Provider<IDadaApiV2> dadaApiV2Provider;

  private final Provider<IDialogUtil> dialogUtilProvider;

  public ActivityTaskReturning_MembersInjector(Provider<IDadaApiV2> dadaApiV2Provider, Provider<IDialogUtil> dialogUtilProvider) {
    // The null checks are asserts, so they hold only when assertions are enabled.
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
    assert dialogUtilProvider != null;
    this.dialogUtilProvider = dialogUtilProvider;
  }

  public static MembersInjector<ActivityTaskReturning> create(Provider<IDadaApiV2> dadaApiV2Provider, Provider<IDialogUtil> dialogUtilProvider) {
    return new ActivityTaskReturning_MembersInjector(dadaApiV2Provider, dialogUtilProvider);
  }

  @Override
  public void injectMembers(ActivityTaskReturning instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The API field is set first, so if its provider throws, dialogUtil is not set.
    instance.dadaApiV2 = dadaApiV2Provider.get();
    instance.dialogUtil = dialogUtilProvider.get();
  }

  public static void injectDadaApiV2(ActivityTaskReturning instance,
      Provider<IDadaApiV2> dadaApiV2Provider) {
    instance.dadaApiV2 = dadaApiV2Provider.get();
  }

  /**
   * Unlike injectMembers, this does not check instance for null.
   */
  public static void injectDialogUtil(ActivityTaskReturning instance,
      Provider<IDialogUtil> dialogUtilProvider) {
    instance.dialogUtil = dialogUtilProvider.get();
  }
}
