package com.velvafen.mobile.android.activity.dialog;

import b.a_2;

import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.utils.IDialogUtil;

/**
 * Fills dadaApiV2 first, then dialogUtil, fetching each from its provider on every injection.
 */
public final class ActivityInputCodeDialog_MembersInjector implements a_2<ActivityInputCodeDialog> {
  private final javax.a.a_2<IDadaApiV2> dadaApiV2Provider;

  private final javax.a.a_2<IDialogUtil> dialogUtilProvider;

  public ActivityInputCodeDialog_MembersInjector(javax.a.a_2<IDadaApiV2> dadaApiV2Provider, javax.a.a_2<IDialogUtil> dialogUtilProvider) {  
    // These asserts guard only when assertions are on. Otherwise a null provider surfaces as an
    // error at get().
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
    assert dialogUtilProvider != null;
    this.dialogUtilProvider = dialogUtilProvider;
  }

  public static a_2<ActivityInputCodeDialog> create(javax.a.a_2<IDadaApiV2> dadaApiV2Provider, javax.a.a_2<IDialogUtil> dialogUtilProvider) {  
    return new ActivityInputCodeDialog_MembersInjector(dadaApiV2Provider, dialogUtilProvider);
  }

  @Override
  public void injectMembers(ActivityInputCodeDialog instance) {
    // A null instance is rejected before any provider is asked, so nothing is fetched for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dadaApiV2 = dadaApiV2Provider.get();
    instance.dialogUtil = dialogUtilProvider.get();
  }

  /**
   * The single-field static injectors let callers set one dependency. They skip the null check on
   * instance.
   */
  public static void injectDadaApiV2(ActivityInputCodeDialog instance, javax.a.a_2<IDadaApiV2> dadaApiV2Provider) {
    instance.dadaApiV2 = dadaApiV2Provider.get();
  }

  public static void injectDialogUtil(ActivityInputCodeDialog instance, javax.a.a_2<IDialogUtil> dialogUtilProvider) {
    instance.dialogUtil = dialogUtilProvider.get();
  }
}
