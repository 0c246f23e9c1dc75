/*
 * Supplies IQRPromoteUtil by taking a QRPromoteUtil from its provider and letting the module
 * return that same object under the interface type.
 */
package com.velvafen.mobile.android.di.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.velvafen.mobile.android.utils.IQRPromoteUtil;
import com.velvafen.mobile.android.utils.QRPromoteUtil;

import javax.inject.Provider;

public final class BussinessModule_ProvideQRPromoteUtilFactory implements Factory<IQRPromoteUtil> {
  private final BussinessModule module;

  private final Provider<QRPromoteUtil> promoteUtilProvider;

  public BussinessModule_ProvideQRPromoteUtilFactory(BussinessModule module, Provider<QRPromoteUtil> promoteUtilProvider) {  
    // The asserts reject null only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert promoteUtilProvider != null;
    this.promoteUtilProvider = promoteUtilProvider;
  }

  @Override
  public IQRPromoteUtil get() {  
    // Each get() asks the provider again, so identity across calls is decided by that provider.
    IQRPromoteUtil result = module.provideQRPromoteUtil(promoteUtilProvider.get());
    // A null result turns into a NullPointerException with this message.
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IQRPromoteUtil> create(BussinessModule module, Provider<QRPromoteUtil> promoteUtilProvider) {  
    return new BussinessModule_ProvideQRPromoteUtilFactory(module, promoteUtilProvider);
  }
}
