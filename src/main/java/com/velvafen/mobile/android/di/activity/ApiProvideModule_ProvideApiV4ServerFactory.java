/*
 * Dagger Factory for the V4 API interface; the module call is an upcast, so this just adapts a V4
 * service provider to the interface type.
 */
package com.velvafen.mobile.android.di.activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.velvafen.mobile.android.server.DadaApiV4Service;
import com.velvafen.mobile.android.server.IDadaApiV4;

import javax.inject.Provider;

public final class ApiProvideModule_ProvideApiV4ServerFactory
    implements Factory<IDadaApiV4> {
  private final ApiProvideModule module;
  private final Provider<DadaApiV4Service> serverProvider;

  public ApiProvideModule_ProvideApiV4ServerFactory(
      ApiProvideModule module,
      Provider<DadaApiV4Service> serverProvider) {  
    assert module != null;
    this.module = module;
    assert serverProvider != null;
    this.serverProvider = serverProvider;
  }

  @Override
  public IDadaApiV4 get() {
    // Nothing is cached here: each get() asks serverProvider again and checks the result for null,
    // throwing NullPointerException with this message if it is.
    return Preconditions.checkNotNull(
        module.provideApiV4Server(serverProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IDadaApiV4> create(
      ApiProvideModule module,
      Provider<DadaApiV4Service> serverProvider) {  
    return new ApiProvideModule_ProvideApiV4ServerFactory(module, serverProvider);
  }
}
