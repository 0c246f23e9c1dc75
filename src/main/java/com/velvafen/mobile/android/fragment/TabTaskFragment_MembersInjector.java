/*
 * Dagger members injector for TabTaskFragment. The provider given to create or to the constructor
 * is kept, and each injectMembers call asks it for an IQRPromoteUtil and stores the result in the
 * fragment's qrPromoteUtil field. A null instance fails with a NullPointerException before the
 * provider is called.
 */
package com.velvafen.mobile.android.fragment;

import dagger.MembersInjector;

import com.velvafen.mobile.android.utils.IQRPromoteUtil;

public final class TabTaskFragment_MembersInjector implements MembersInjector<TabTaskFragment> {
  private final javax.inject.Provider<IQRPromoteUtil> qrPromoteUtilProvider;

  public TabTaskFragment_MembersInjector(javax.inject.Provider<IQRPromoteUtil> qrPromoteUtilProvider) {  
    assert qrPromoteUtilProvider != null;
    this.qrPromoteUtilProvider = qrPromoteUtilProvider;
  }

  public static MembersInjector<TabTaskFragment> create(javax.inject.Provider<IQRPromoteUtil> qrPromoteUtilProvider) {  
      return new TabTaskFragment_MembersInjector(qrPromoteUtilProvider);
  }

  @Override
  public void injectMembers(TabTaskFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      instance.qrPromoteUtil = qrPromoteUtilProvider.get();
    }
  }
}
