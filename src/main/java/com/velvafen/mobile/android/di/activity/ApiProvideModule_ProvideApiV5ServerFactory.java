/*
 * Dagger Factory supplying the V5 API interface by passing a V5 service from serviceProvider
 * through provideApiV5Server.
 */
package com.velvafen.mobile.android.di.activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.velvafen.mobile.android.server.DadaApiV5Service;
import com.velvafen.mobile.android.server.IDadaApiV5;

import javax.inject.Provider;

public final class ApiProvideModule_ProvideApiV5ServerFactory
    implements Factory<IDadaApiV5> {
  private final ApiProvideModule module;
  private final Provider<DadaApiV5Service> serviceProvider;

  public ApiProvideModule_ProvideApiV5ServerFactory(
      ApiProvideModule module,
      Provider<DadaApiV5Service> serviceProvider) {  
    // Assertions only run with -ea; otherwise a null module or provider is stored and fails at the
    // first get().
    assert module != null;
    this.module = module;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public IDadaApiV5 get() {
    // Each get() re-queries serviceProvider and rejects a null result from the module with
    // NullPointerException and this message.
    return Preconditions.checkNotNull(
        module.provideApiV5Server(serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IDadaApiV5> create(
      ApiProvideModule module,
      Provider<DadaApiV5Service> serviceProvider) {  
    return new ApiProvideModule_ProvideApiV5ServerFactory(module, serviceProvider);
  }
}
