package com.velvafen.mobile.android.activity.account;

import b.a_2;

import com.velvafen.mobile.android.utils.IDialogUtil;

/**
 * Sets the dialogUtil field of an existing ActivityBankGuide instance.
 */
public final class ActivityBankGuide_MembersInjector
    implements a_2<ActivityBankGuide> {
  private final javax.a.a_2<IDialogUtil> dialogUtilProvider;

  public ActivityBankGuide_MembersInjector(
      javax.a.a_2<IDialogUtil> dialogUtilProvider) {
    // Checked only when assertions are enabled; a null provider otherwise fails at the first
    // get().
    assert dialogUtilProvider != null;
    this.dialogUtilProvider = dialogUtilProvider;
  }

  public static a_2<ActivityBankGuide> create(
      javax.a.a_2<IDialogUtil> dialogUtilProvider) {
    return new ActivityBankGuide_MembersInjector(dialogUtilProvider);
  }

  @Override
  public void injectMembers(ActivityBankGuide instance) {
    // Fails fast with a clear message instead of a bare field-write exception.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dialogUtil = dialogUtilProvider.get();
  }

  /**
   * Single-field setter with no instance null check.
   */
  public static void injectDialogUtil(
      ActivityBankGuide instance,
      javax.a.a_2<IDialogUtil> dialogUtilProvider) {
    instance.dialogUtil = dialogUtilProvider.get();
  }
}
