/*
 * Supplies ActivityBankGuide with its dialogUtil from an IDialogUtil provider held since
 * construction. injectMembers throws on a null instance and otherwise assigns one value per call.
 */
package com.velvafen.mobile.android.activity.account;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.velvafen.mobile.android.utils.IDialogUtil;

public final class ActivityBankGuide_MembersInjector
    implements MembersInjector<ActivityBankGuide> {
  private final Provider<IDialogUtil> dialogUtilProvider;

  public ActivityBankGuide_MembersInjector(
      Provider<IDialogUtil> dialogUtilProvider) {
    assert dialogUtilProvider != null;
    this.dialogUtilProvider = dialogUtilProvider;
  }

  public static MembersInjector<ActivityBankGuide> create(
      Provider<IDialogUtil> dialogUtilProvider) {
    return new ActivityBankGuide_MembersInjector(dialogUtilProvider);
  }

  @Override
  public void injectMembers(ActivityBankGuide instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dialogUtil = dialogUtilProvider.get();
  }

  /**
   * This takes its provider as an argument and skips the null check that injectMembers performs.
   */
  public static void injectDialogUtil(
      ActivityBankGuide instance,
      Provider<IDialogUtil> dialogUtilProvider) {
    instance.dialogUtil = dialogUtilProvider.get();
  }
}
