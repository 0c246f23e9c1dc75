/*
 * Dagger members injector for TabTaskItemHolderNew. Each injectMembers call asks the kept provider
 * for an IDialogUtil and stores it in the holder's dialogUtil field. A null holder fails with a
 * NullPointerException before the provider is called.
 */
package com.velvafen.mobile.android.fragment;

import dagger.MembersInjector;

import com.velvafen.mobile.android.utils.IDialogUtil;

public final class TabTaskFragment_TabTaskItemHolderNew_MembersInjector implements MembersInjector<TabTaskFragment.TabTaskItemHolderNew> {
  private final javax.inject.Provider<IDialogUtil> dialogUtilProvider;

  public TabTaskFragment_TabTaskItemHolderNew_MembersInjector(javax.inject.Provider<IDialogUtil> dialogUtilProvider) {  
    assert dialogUtilProvider != null;
    this.dialogUtilProvider = dialogUtilProvider;
  }

  public static MembersInjector<TabTaskFragment.TabTaskItemHolderNew> create(javax.inject.Provider<IDialogUtil> dialogUtilProvider) {  
      return new TabTaskFragment_TabTaskItemHolderNew_MembersInjector(dialogUtilProvider);
  }

  @Override
  public void injectMembers(TabTaskFragment.TabTaskItemHolderNew instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      instance.dialogUtil = dialogUtilProvider.get();
    }
  }

  /**
   * Performs the same store with a caller-supplied provider, without the null check that
   * injectMembers makes.
   */
  public static void injectDialogUtil(TabTaskFragment.TabTaskItemHolderNew instance, javax.inject.Provider<IDialogUtil> dialogUtilProvider) {  
    instance.dialogUtil = dialogUtilProvider.get();
  }
}
