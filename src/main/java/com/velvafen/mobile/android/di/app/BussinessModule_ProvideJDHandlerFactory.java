/*
 * Supplies IJDHandler by fetching a JDHandler from its provider and letting the module hand it
 * back under the interface type.
 */
package com.velvafen.mobile.android.di.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.velvafen.mobile.android.activity.jdorder.IJDHandler;
import com.velvafen.mobile.android.activity.jdorder.JDHandler;

import javax.inject.Provider;

public final class BussinessModule_ProvideJDHandlerFactory implements Factory<IJDHandler> {
  private final BussinessModule module;

  private final Provider<JDHandler> jdHandlerProvider;

  public BussinessModule_ProvideJDHandlerFactory(BussinessModule module, Provider<JDHandler> jdHandlerProvider) {  
    // These null checks run only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert jdHandlerProvider != null;
    this.jdHandlerProvider = jdHandlerProvider;
  }

  @Override
  public IJDHandler get() {  
    // The provider is consulted on each call, so instance reuse depends entirely on it.
    IJDHandler result = module.provideJDHandler(jdHandlerProvider.get());
    // A null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IJDHandler> create(BussinessModule module, Provider<JDHandler> jdHandlerProvider) {  
    return new BussinessModule_ProvideJDHandlerFactory(module, jdHandlerProvider);
  }
}
