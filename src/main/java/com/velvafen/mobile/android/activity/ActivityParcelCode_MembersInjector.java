package com.velvafen.mobile.android.activity;

import dagger.MembersInjector;

import com.velvafen.mobile.android.utils.IDialogUtil;

import javax.inject.Provider;

/**
 * Fills ActivityParcelCode's dialogUtil field from a provider; a new value is fetched from the
 * provider on every injection.
 */
public final class ActivityParcelCode_MembersInjector
  implements MembersInjector<ActivityParcelCode>
{
  private final Provider<IDialogUtil> dialogUtilProvider;

  public ActivityParcelCode_MembersInjector(Provider<IDialogUtil> dialogUtilProvider)
  {
    // Checked only when assertions are enabled; otherwise a null provider fails later, at
    // injection.
    assert (dialogUtilProvider != null);
    this.dialogUtilProvider = dialogUtilProvider;
  }

  public static MembersInjector<ActivityParcelCode> create(Provider<IDialogUtil> dialogUtilProvider)
  {
    return new ActivityParcelCode_MembersInjector(dialogUtilProvider);
  }

  public static void injectDialogUtil(ActivityParcelCode instance, Provider<IDialogUtil> dialogUtilProvider)
  {
    instance.dialogUtil = dialogUtilProvider.get();
  }

  @Override
  public void injectMembers(ActivityParcelCode instance)
  {
    // Fails fast on a null instance so the error names the cause instead of surfacing as a bare
    // field access.
    if (instance == null)
      throw new NullPointerException("Cannot inject members into a null reference");
    instance.dialogUtil = this.dialogUtilProvider.get();
  }
}
