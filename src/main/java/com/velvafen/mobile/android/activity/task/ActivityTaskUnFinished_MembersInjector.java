/*
 * Dagger members injector for ActivityTaskUnFinished that sets dadaApiV1 from an IDadaApiV1
 * provider and dialogUtil from an IDialogUtil provider. injectMembers fills both after refusing a
 * null instance. The two static methods each fill one field without the null check.
 */
package com.velvafen.mobile.android.activity.task;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.IDialogUtil;

import javax.inject.Provider;

public final class ActivityTaskUnFinished_MembersInjector implements MembersInjector<ActivityTaskUnFinished> {
  private final Provider<IDadaApiV1> dadaApiV1Provider;

  private final Provider<IDialogUtil> dialogUtilProvider;

  public ActivityTaskUnFinished_MembersInjector(Provider<IDadaApiV1> dadaApiV1Provider,
      Provider<IDialogUtil> dialogUtilProvider) {
    // The asserts only run with assertions enabled, so a null provider can otherwise reach
    // injectMembers and fail at get().
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
    assert dialogUtilProvider != null;
    this.dialogUtilProvider = dialogUtilProvider;
  }

  public static MembersInjector<ActivityTaskUnFinished> create(
      Provider<IDadaApiV1> dadaApiV1Provider, Provider<IDialogUtil> dialogUtilProvider) {
    return new ActivityTaskUnFinished_MembersInjector(dadaApiV1Provider, dialogUtilProvider);
  }

  @Override
  public void injectMembers(ActivityTaskUnFinished instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are filled in order, so a throwing V1 provider leaves dialogUtil unset.
    instance.dadaApiV1 = dadaApiV1Provider.get();
    instance.dialogUtil = dialogUtilProvider.get();
  }

  public static void injectDadaApiV1(ActivityTaskUnFinished instance,
      Provider<IDadaApiV1> dadaApiV1Provider) {
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }

  /**
   * A null instance here fails at the field write with no message.
   */
  public static void injectDialogUtil(ActivityTaskUnFinished instance,
      Provider<IDialogUtil> dialogUtilProvider) {
    instance.dialogUtil = dialogUtilProvider.get();
  }
}
