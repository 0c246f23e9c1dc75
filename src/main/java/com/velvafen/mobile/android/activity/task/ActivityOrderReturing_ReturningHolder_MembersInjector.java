package com.velvafen.mobile.android.activity.task;

import dagger.MembersInjector;

import com.velvafen.mobile.android.utils.IDialogUtil;

/**
 * Supplies the dialog helper that row clicks use when a finish code is required.
 */
public final class ActivityOrderReturing_ReturningHolder_MembersInjector implements MembersInjector<ActivityOrderReturing.ReturningHolder> {
  private final javax.inject.Provider<IDialogUtil> dialogUtilProvider;

  public ActivityOrderReturing_ReturningHolder_MembersInjector(
      javax.inject.Provider<IDialogUtil> dialogUtilProvider) {
    assert dialogUtilProvider != null;
    this.dialogUtilProvider = dialogUtilProvider;
  }

  public static MembersInjector<ActivityOrderReturing.ReturningHolder> create(
      javax.inject.Provider<IDialogUtil> dialogUtilProvider) {
    return new ActivityOrderReturing_ReturningHolder_MembersInjector(dialogUtilProvider);
  }

  @Override
  public void injectMembers(ActivityOrderReturing.ReturningHolder instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Only dialogUtil is injected here; the row's views come from view binding.
    instance.dialogUtil = dialogUtilProvider.get();
  }

  /**
   * Sets the same field as injectMembers, for single-field injection.
   */
  public static void injectDialogUtil(
      ActivityOrderReturing.ReturningHolder instance, javax.inject.Provider<IDialogUtil> dialogUtilProvider) {
    instance.dialogUtil = dialogUtilProvider.get();
  }
}
