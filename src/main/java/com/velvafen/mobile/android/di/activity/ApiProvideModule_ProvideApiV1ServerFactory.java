/*
 * Dagger Factory that yields the V1 API interface by taking a V1 service from its provider and
 * passing it through ApiProvideModule.provideApiV1Server.
 */
package com.velvafen.mobile.android.di.activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.velvafen.mobile.android.server.DadaApiV1Service;
import com.velvafen.mobile.android.server.IDadaApiV1;

import javax.inject.Provider;

public final class ApiProvideModule_ProvideApiV1ServerFactory
    implements Factory<IDadaApiV1> {
  private final ApiProvideModule module;
  private final Provider<DadaApiV1Service> serverProvider;

  public ApiProvideModule_ProvideApiV1ServerFactory(
      ApiProvideModule module,
      Provider<DadaApiV1Service> serverProvider) {  
    // Java asserts run only with -ea, so null arguments usually get through and fail later in
    // get().
    assert module != null;
    this.module = module;
    assert serverProvider != null;
    this.serverProvider = serverProvider;
  }

  @Override
  public IDadaApiV1 get() {
    // A null from the module throws NullPointerException carrying this message rather than being
    // injected.
    return Preconditions.checkNotNull(
        module.provideApiV1Server(serverProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IDadaApiV1> create(
      ApiProvideModule module,
      Provider<DadaApiV1Service> serverProvider) {  
    return new ApiProvideModule_ProvideApiV1ServerFactory(module, serverProvider);
  }
}
