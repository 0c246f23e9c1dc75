/*
 * Sets the row holder's dialog helper and v1 API fields from Providers. injectMembers fills both,
 * and the static methods set one field each.
 */
package com.velvafen.mobile.android.fragment.task;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.IDialogUtil;

public final class FragmentMyTaskAssign_TaskViewHolderMyTask_MembersInjector implements MembersInjector<FragmentMyTaskAssign.TaskViewHolderMyTask> {
  private final javax.inject.Provider<IDadaApiV1> dadaApiV1Provider;
  private final javax.inject.Provider<IDialogUtil> dialogUtilProvider;

  public FragmentMyTaskAssign_TaskViewHolderMyTask_MembersInjector(javax.inject.Provider<IDadaApiV1> dadaApiV1Provider, javax.inject.Provider<IDialogUtil> dialogUtilProvider) {  
    // Asserts only check when assertions are enabled, so a null provider may pass here and fail
    // during injection.
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;  
    assert dialogUtilProvider != null;
    this.dialogUtilProvider = dialogUtilProvider;
  }

  public static MembersInjector<FragmentMyTaskAssign.TaskViewHolderMyTask> create(javax.inject.Provider<IDadaApiV1> dadaApiV1Provider, javax.inject.Provider<IDialogUtil> dialogUtilProvider) {  
      return new FragmentMyTaskAssign_TaskViewHolderMyTask_MembersInjector(dadaApiV1Provider, dialogUtilProvider);
  }

  @Override
  public void injectMembers(FragmentMyTaskAssign.TaskViewHolderMyTask instance) {  
    // Rejects a null holder before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Values come from the providers on each call, so a holder injected twice may get new
    // instances if the providers are unscoped.
    instance.dadaApiV1 = dadaApiV1Provider.get();  
    instance.dialogUtil = dialogUtilProvider.get();
  }

  public static void injectDadaApiV1(FragmentMyTaskAssign.TaskViewHolderMyTask instance, javax.inject.Provider<IDadaApiV1> dadaApiV1Provider) {
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }

  public static void injectDialogUtil(FragmentMyTaskAssign.TaskViewHolderMyTask instance, javax.inject.Provider<IDialogUtil> dialogUtilProvider) {
    instance.dialogUtil = dialogUtilProvider.get();
  }
}
