package com.velvafen.mobile.android.activity.dialog;

import b.a_2;

import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.IDialogUtil;

/**
 * Fills iDadaApiV1 and dialogUtil on ActivityParcelCodeDialog in that order. Each value comes
 * fresh from its provider at injection time.
 */
public final class ActivityParcelCodeDialog_MembersInjector implements a_2<ActivityParcelCodeDialog> {
  private final javax.a.a_2<IDadaApiV1> iDadaApiV1Provider;

  private final javax.a.a_2<IDialogUtil> dialogUtilProvider;

  public ActivityParcelCodeDialog_MembersInjector(javax.a.a_2<IDadaApiV1> iDadaApiV1Provider, javax.a.a_2<IDialogUtil> dialogUtilProvider) {  
    // This only runs with assertions enabled. Without them a null provider passes and fails on the
    // first injection.
    assert iDadaApiV1Provider != null;
    this.iDadaApiV1Provider = iDadaApiV1Provider;
    assert dialogUtilProvider != null;
    this.dialogUtilProvider = dialogUtilProvider;
  }

  public static a_2<ActivityParcelCodeDialog> create(javax.a.a_2<IDadaApiV1> iDadaApiV1Provider, javax.a.a_2<IDialogUtil> dialogUtilProvider) {  
    return new ActivityParcelCodeDialog_MembersInjector(iDadaApiV1Provider, dialogUtilProvider);
  }

  @Override
  public void injectMembers(ActivityParcelCodeDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If the first get() throws, dialogUtil is left unset.
    instance.iDadaApiV1 = iDadaApiV1Provider.get();
    instance.dialogUtil = dialogUtilProvider.get();
  }

  /**
   * Static per-field injectors have no null guard, so a null instance fails on the write.
   */
  public static void injectIDadaApiV1(ActivityParcelCodeDialog instance, javax.a.a_2<IDadaApiV1> iDadaApiV1Provider) {
    instance.iDadaApiV1 = iDadaApiV1Provider.get();
  }

  public static void injectDialogUtil(ActivityParcelCodeDialog instance, javax.a.a_2<IDialogUtil> dialogUtilProvider) {
    instance.dialogUtil = dialogUtilProvider.get();
  }
}
