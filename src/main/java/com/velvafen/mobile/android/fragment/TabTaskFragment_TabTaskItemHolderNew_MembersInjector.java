package com.velvafen.mobile.android.fragment;

import a.a_2;

import com.velvafen.mobile.android.utils.IDialogUtil;

/**
 * Supplies dialogUtil to row holders; the holder constructor triggers this through the component.
 */
public final class TabTaskFragment_TabTaskItemHolderNew_MembersInjector implements a_2<TabTaskFragment.TabTaskItemHolderNew> {
  private final c.a.a_2<IDialogUtil> dialogUtilProvider;

  public TabTaskFragment_TabTaskItemHolderNew_MembersInjector(c.a.a_2<IDialogUtil> dialogUtilProvider) {  
    assert dialogUtilProvider != null;
    this.dialogUtilProvider = dialogUtilProvider;
  }

  public static a_2<TabTaskFragment.TabTaskItemHolderNew> create(c.a.a_2<IDialogUtil> dialogUtilProvider) {  
      return new TabTaskFragment_TabTaskItemHolderNew_MembersInjector(dialogUtilProvider);
  }

  @Override
  public void injectMembers(TabTaskFragment.TabTaskItemHolderNew instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      // Injection runs in the constructor, so dialogUtil is set before any click.
      instance.dialogUtil = dialogUtilProvider.get();
    }
  }

  /**
   * No null check here, unlike injectMembers; a null instance throws NullPointerException on the
   * field write.
   */
  public static void injectDialogUtil(TabTaskFragment.TabTaskItemHolderNew instance, c.a.a_2<IDialogUtil> dialogUtilProvider) {  
    instance.dialogUtil = dialogUtilProvider.get();
  }
}
