/*
 * Dagger members injector for ActivityCancleOrder that sets the dadaApiV1 and dialogUtil fields
 * from their providers. injectMembers sets both fields after a null check on the instance, and the
 * static injectDadaApiV1 and injectDialogUtil each set one field alone.
 */
package com.velvafen.mobile.android.activity.task;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.IDialogUtil;

import javax.inject.Provider;

public final class ActivityCancleOrder_MembersInjector implements MembersInjector<ActivityCancleOrder> {
  private final Provider<IDadaApiV1> dadaApiV1Provider;

  private final Provider<IDialogUtil> dialogUtilProvider;

  public ActivityCancleOrder_MembersInjector(
      Provider<IDadaApiV1> dadaApiV1Provider, Provider<IDialogUtil> dialogUtilProvider) {
    // These asserts take effect only when assertions are enabled; otherwise a null provider fails
    // later, when get() is called.
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
    assert dialogUtilProvider != null;
    this.dialogUtilProvider = dialogUtilProvider;
  }

  public static MembersInjector<ActivityCancleOrder> create(
      Provider<IDadaApiV1> dadaApiV1Provider, Provider<IDialogUtil> dialogUtilProvider) {
    return new ActivityCancleOrder_MembersInjector(dadaApiV1Provider, dialogUtilProvider);
  }

  @Override
  public void injectMembers(ActivityCancleOrder instance) {
    // The explicit null check makes injecting into null fail with a clear message, instead of
    // failing later on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call takes a new value from its provider, so the activity receives whatever instance
    // the provider's scoping yields.
    instance.dadaApiV1 = dadaApiV1Provider.get();
    instance.dialogUtil = dialogUtilProvider.get();
  }

  public static void injectDadaApiV1(
      ActivityCancleOrder instance, Provider<IDadaApiV1> dadaApiV1Provider) {
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }

  public static void injectDialogUtil(
      ActivityCancleOrder instance, Provider<IDialogUtil> dialogUtilProvider) {
    instance.dialogUtil = dialogUtilProvider.get();
  }
}
