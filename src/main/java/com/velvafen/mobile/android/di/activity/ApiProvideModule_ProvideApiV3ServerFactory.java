/*
 * Dagger Factory binding the V3 API interface to a V3 service through
 * ApiProvideModule.provideApiV3Server, which returns its argument as is.
 */
package com.velvafen.mobile.android.di.activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.velvafen.mobile.android.server.DadaApiV3Service;
import com.velvafen.mobile.android.server.IDadaApiV3;

import javax.inject.Provider;

public final class ApiProvideModule_ProvideApiV3ServerFactory
    implements Factory<IDadaApiV3> {
  private final ApiProvideModule module;
  private final Provider<DadaApiV3Service> serverProvider;

  public ApiProvideModule_ProvideApiV3ServerFactory(
      ApiProvideModule module,
      Provider<DadaApiV3Service> serverProvider) {  
    // With assertions disabled these checks do nothing, and a null module only fails on the first
    // get().
    assert module != null;
    this.module = module;
    assert serverProvider != null;
    this.serverProvider = serverProvider;
  }

  @Override
  public IDadaApiV3 get() {
    // Null from the module is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideApiV3Server(serverProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IDadaApiV3> create(
      ApiProvideModule module,
      Provider<DadaApiV3Service> serverProvider) {  
    return new ApiProvideModule_ProvideApiV3ServerFactory(module, serverProvider);
  }
}
