/*
 * Dagger members injector for the TaskViewHolderV3 holder nested in FragmentNewTaskNoSleep. It
 * stores one provider and, on each injectMembers call, writes the provider's object into the
 * holder's dialogUtil field.
 */
package com.velvafen.mobile.android.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.velvafen.mobile.android.utils.IDialogUtil;

public final class FragmentNewTaskNoSleep_TaskViewHolderV3_MembersInjector
    implements MembersInjector<FragmentNewTaskNoSleep.TaskViewHolderV3> {
  private final Provider<IDialogUtil> dialogUtilProvider;

  public FragmentNewTaskNoSleep_TaskViewHolderV3_MembersInjector(
      Provider<IDialogUtil> dialogUtilProvider) {
    // Only checked when JVM assertions are enabled.
    assert dialogUtilProvider != null;
    this.dialogUtilProvider = dialogUtilProvider;
  }

  public static MembersInjector<FragmentNewTaskNoSleep.TaskViewHolderV3> create(
      Provider<IDialogUtil> dialogUtilProvider) {
    return new FragmentNewTaskNoSleep_TaskViewHolderV3_MembersInjector(dialogUtilProvider);
  }

  @Override
  public void injectMembers(FragmentNewTaskNoSleep.TaskViewHolderV3 instance) {
    // A null holder fails here before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dialogUtil = dialogUtilProvider.get();
  }

  /**
   * Sets the field from a provider the caller supplies, with no null check on the holder.
   */
  public static void injectDialogUtil(
      FragmentNewTaskNoSleep.TaskViewHolderV3 instance, Provider<IDialogUtil> dialogUtilProvider) {
    instance.dialogUtil = dialogUtilProvider.get();
  }
}
