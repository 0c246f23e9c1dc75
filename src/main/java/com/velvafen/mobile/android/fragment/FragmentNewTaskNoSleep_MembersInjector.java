/*
 * Dagger members injector that fills the injected fields of a FragmentNewTaskNoSleep. It keeps
 * three providers from construction, and each injectMembers call takes one object from each
 * provider and writes it into assignUtils, dialogUtil and taskOperation. The static inject helpers
 * set a single field from a provider the caller passes in, and they skip the null check on the
 * instance.
 */
package com.velvafen.mobile.android.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.velvafen.mobile.android.operation.ITaskOpreration;
import com.velvafen.mobile.android.utils.IAssignUtils;
import com.velvafen.mobile.android.utils.IDialogUtil;

public final class FragmentNewTaskNoSleep_MembersInjector
    implements MembersInjector<FragmentNewTaskNoSleep> {
  private final Provider<IAssignUtils> assignUtilsProvider;

  private final Provider<IDialogUtil> dialogUtilProvider;

  private final Provider<ITaskOpreration> taskOperationProvider;

  public FragmentNewTaskNoSleep_MembersInjector(
      Provider<IAssignUtils> assignUtilsProvider,
      Provider<IDialogUtil> dialogUtilProvider,
      Provider<ITaskOpreration> taskOperationProvider) {
    // These asserts only run when JVM assertions are enabled; without them a null provider is
    // stored and fails later at get() inside injectMembers.
    assert assignUtilsProvider != null;
    this.assignUtilsProvider = assignUtilsProvider;
    assert dialogUtilProvider != null;
    this.dialogUtilProvider = dialogUtilProvider;
    assert taskOperationProvider != null;
    this.taskOperationProvider = taskOperationProvider;
  }

  public static MembersInjector<FragmentNewTaskNoSleep> create(
      Provider<IAssignUtils> assignUtilsProvider,
      Provider<IDialogUtil> dialogUtilProvider,
      Provider<ITaskOpreration> taskOperationProvider) {
    return new FragmentNewTaskNoSleep_MembersInjector(
        assignUtilsProvider, dialogUtilProvider, taskOperationProvider);
  }

  @Override
  public void injectMembers(FragmentNewTaskNoSleep instance) {
    // A null fragment is rejected before any provider is asked for an object.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called again on every injectMembers call, so injecting the same fragment twice
    // replaces all three fields.
    instance.assignUtils = assignUtilsProvider.get();
    instance.dialogUtil = dialogUtilProvider.get();
    instance.taskOperation = taskOperationProvider.get();
  }

  /**
   * Unlike injectMembers, there is no null check on the instance here.
   */
  public static void injectAssignUtils(
      FragmentNewTaskNoSleep instance, Provider<IAssignUtils> assignUtilsProvider) {
    instance.assignUtils = assignUtilsProvider.get();
  }

  public static void injectDialogUtil(
      FragmentNewTaskNoSleep instance, Provider<IDialogUtil> dialogUtilProvider) {
    instance.dialogUtil = dialogUtilProvider.get();
  }

  public static void injectTaskOperation(
      FragmentNewTaskNoSleep instance, Provider<ITaskOpreration> taskOperationProvider) {
    instance.taskOperation = taskOperationProvider.get();
  }
}
