package com.velvafen.mobile.android.activity;

import b.a_2;

import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.utils.IDialogUtil;

/**
 * Fills ActivityPayment's three service fields from providers; each provider is asked once per
 * injection.
 */
public final class ActivityPayment_MembersInjector implements a_2<ActivityPayment> {
  private final javax.a.a_2<IDadaApiV3> dadaApiV3Provider;
  private final javax.a.a_2<IDadaApiV1> dadaApiV1Provider;
  private final javax.a.a_2<IDialogUtil> dialogUtilProvider;

  public ActivityPayment_MembersInjector(
      javax.a.a_2<IDadaApiV3> dadaApiV3Provider,
      javax.a.a_2<IDadaApiV1> dadaApiV1Provider,
      javax.a.a_2<IDialogUtil> dialogUtilProvider) {
    // These asserts only run with assertions enabled, so a null provider may otherwise surface
    // later as an NPE in injectMembers.
    assert dadaApiV3Provider != null;
    this.dadaApiV3Provider = dadaApiV3Provider;
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
    assert dialogUtilProvider != null;
    this.dialogUtilProvider = dialogUtilProvider;
  }

  public static a_2<ActivityPayment> create(
      javax.a.a_2<IDadaApiV3> dadaApiV3Provider,
      javax.a.a_2<IDadaApiV1> dadaApiV1Provider,
      javax.a.a_2<IDialogUtil> dialogUtilProvider) {
    return new ActivityPayment_MembersInjector(
        dadaApiV3Provider,
        dadaApiV1Provider,
        dialogUtilProvider);
  }

  @Override
  public void injectMembers(ActivityPayment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in the order V3, V1, dialog; each get() may return a new or shared object as
    // the provider decides.
    instance.dadaApiV3 = dadaApiV3Provider.get();
    instance.dadaApiV1 = dadaApiV1Provider.get();
    instance.dialogUtil = dialogUtilProvider.get();
  }

  /**
   * The static setters fill one field alone and, unlike injectMembers, do not check the instance
   * for null.
   */
  public static void injectDadaApiV3(
      ActivityPayment instance, javax.a.a_2<IDadaApiV3> dadaApiV3Provider) {
    instance.dadaApiV3 = dadaApiV3Provider.get();
  }

  public static void injectDadaApiV1(
      ActivityPayment instance, javax.a.a_2<IDadaApiV1> dadaApiV1Provider) {
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }

  public static void injectDialogUtil(
      ActivityPayment instance, javax.a.a_2<IDialogUtil> dialogUtilProvider) {
    instance.dialogUtil = dialogUtilProvider.get();
  }
}
