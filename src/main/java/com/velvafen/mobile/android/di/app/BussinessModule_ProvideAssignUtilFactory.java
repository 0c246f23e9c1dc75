/*
 * Supplies IAssignUtils by taking an AssignUtils from its provider and passing it through the
 * module, which returns the same object under the interface type.
 */
package com.velvafen.mobile.android.di.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.velvafen.mobile.android.utils.AssignUtils;
import com.velvafen.mobile.android.utils.IAssignUtils;

import javax.inject.Provider;

public final class BussinessModule_ProvideAssignUtilFactory implements Factory<IAssignUtils> {
  private final BussinessModule module;

  private final Provider<AssignUtils> assignUtilsProvider;

  public BussinessModule_ProvideAssignUtilFactory(BussinessModule module, Provider<AssignUtils> assignUtilsProvider) {  
    // The asserts guard the arguments only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert assignUtilsProvider != null;
    this.assignUtilsProvider = assignUtilsProvider;
  }

  @Override
  public IAssignUtils get() {  
    // The provider is asked on every call, so whether the same AssignUtils comes back depends on
    // that provider.
    IAssignUtils result = module.provideAssignUtil(assignUtilsProvider.get());
    // A null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IAssignUtils> create(BussinessModule module, Provider<AssignUtils> assignUtilsProvider) {  
    return new BussinessModule_ProvideAssignUtilFactory(module, assignUtilsProvider);
  }
}
