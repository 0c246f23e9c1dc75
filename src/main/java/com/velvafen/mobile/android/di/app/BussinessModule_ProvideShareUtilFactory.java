/*
 * Supplies IShareUtils by taking a ShareUtils from its provider and letting the module return it
 * under the interface type.
 */
package com.velvafen.mobile.android.di.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.velvafen.mobile.android.utils.IShareUtils;
import com.velvafen.mobile.android.utils.ShareUtils;

import javax.inject.Provider;

public final class BussinessModule_ProvideShareUtilFactory implements Factory<IShareUtils> {
  private final BussinessModule module;

  private final Provider<ShareUtils> shareUtilsProvider;

  public BussinessModule_ProvideShareUtilFactory(BussinessModule module, Provider<ShareUtils> shareUtilsProvider) {  
    // Null is caught here only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert shareUtilsProvider != null;
    this.shareUtilsProvider = shareUtilsProvider;
  }

  @Override
  public IShareUtils get() {  
    // Nothing is stored between calls; every get() fetches again from the provider.
    IShareUtils result = module.provideShareUtil(shareUtilsProvider.get());
    // A null result becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IShareUtils> create(BussinessModule module, Provider<ShareUtils> shareUtilsProvider) {  
    return new BussinessModule_ProvideShareUtilFactory(module, shareUtilsProvider);
  }
}
