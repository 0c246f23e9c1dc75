/*
 * Implements Dagger's MembersInjector for MyTaskRecommendViewHolder, which needs two fields:
 * dadaApiV1 and dialogUtil. Each comes from its own Provider passed in at construction.
 * injectMembers fills both in that order, and the two static helpers each fill one field alone.
 */
package com.velvafen.mobile.android.viewholder;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.IDialogUtil;

public final class MyTaskRecommendViewHolder_MembersInjector
    implements MembersInjector<MyTaskRecommendViewHolder> {
  private final Provider<IDadaApiV1> dadaApiV1Provider;
  private final Provider<IDialogUtil> dialogUtilProvider;

  public MyTaskRecommendViewHolder_MembersInjector(Provider<IDadaApiV1> dadaApiV1Provider,
      Provider<IDialogUtil> dialogUtilProvider) {
    // Both asserts act only when assertions are enabled; a null provider otherwise surfaces as a
    // NullPointerException at injection time.
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
    assert dialogUtilProvider != null;
    this.dialogUtilProvider = dialogUtilProvider;
  }

  public static MembersInjector<MyTaskRecommendViewHolder> create(
      Provider<IDadaApiV1> dadaApiV1Provider, Provider<IDialogUtil> dialogUtilProvider) {
    return new MyTaskRecommendViewHolder_MembersInjector(dadaApiV1Provider, dialogUtilProvider);
  }

  @Override
  public void injectMembers(MyTaskRecommendViewHolder instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If the first provider's get() throws, dialogUtil is left unset, since the two fields are
    // assigned one after another.
    instance.dadaApiV1 = dadaApiV1Provider.get();
    instance.dialogUtil = dialogUtilProvider.get();
  }

  public static void injectDadaApiV1(
      MyTaskRecommendViewHolder instance, Provider<IDadaApiV1> dadaApiV1Provider) {
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }

  /**
   * Like injectDadaApiV1, this skips the null check on instance and sets only dialogUtil.
   */
  public static void injectDialogUtil(
      MyTaskRecommendViewHolder instance, Provider<IDialogUtil> dialogUtilProvider) {
    instance.dialogUtil = dialogUtilProvider.get();
  }
}
