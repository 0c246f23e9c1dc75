/*
 * Fills ActivityPayment's three dependency fields from providers. injectMembers takes one object
 * from each provider and assigns dadaApiV3, dadaApiV1 and dialogUtil, in that order. Each static
 * inject method sets a single field from a provider that the caller passes in, and skips the null
 * check. create is a factory that does the same as the constructor.
 */
package com.velvafen.mobile.android.activity;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.utils.IDialogUtil;

public final class ActivityPayment_MembersInjector implements MembersInjector<ActivityPayment> {
  /**
   * Providers are held instead of objects, and each injection calls get() again, so whether
   * activities share an object depends on the provider.
   */
  private final Provider<IDadaApiV3> dadaApiV3Provider;
  private final Provider<IDadaApiV1> dadaApiV1Provider;
  private final Provider<IDialogUtil> dialogUtilProvider;

  public ActivityPayment_MembersInjector(
      Provider<IDadaApiV3> dadaApiV3Provider,
      Provider<IDadaApiV1> dadaApiV1Provider,
      Provider<IDialogUtil> dialogUtilProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is accepted
    // here and fails later at get().
    assert dadaApiV3Provider != null;
    this.dadaApiV3Provider = dadaApiV3Provider;
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
    assert dialogUtilProvider != null;
    this.dialogUtilProvider = dialogUtilProvider;
  }

  public static MembersInjector<ActivityPayment> create(
      Provider<IDadaApiV3> dadaApiV3Provider,
      Provider<IDadaApiV1> dadaApiV1Provider,
      Provider<IDialogUtil> dialogUtilProvider) {
    return new ActivityPayment_MembersInjector(
        dadaApiV3Provider,
        dadaApiV1Provider,
        dialogUtilProvider);
  }

  @Override
  public void injectMembers(ActivityPayment instance) {
    // Gives a clear message instead of failing on the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dadaApiV3 = dadaApiV3Provider.get();
    instance.dadaApiV1 = dadaApiV1Provider.get();
    instance.dialogUtil = dialogUtilProvider.get();
  }

  /**
   * Unlike injectMembers, a null instance here throws a plain NullPointerException from the
   * assignment.
   */
  public static void injectDadaApiV3(
      ActivityPayment instance, Provider<IDadaApiV3> dadaApiV3Provider) {
    instance.dadaApiV3 = dadaApiV3Provider.get();
  }

  public static void injectDadaApiV1(
      ActivityPayment instance, Provider<IDadaApiV1> dadaApiV1Provider) {
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }

  public static void injectDialogUtil(
      ActivityPayment instance, Provider<IDialogUtil> dialogUtilProvider) {
    instance.dialogUtil = dialogUtilProvider.get();
  }
}
