/*
 * Supplies the V2 API interface for Dagger: get() pulls a V2 service from serverProvider and
 * returns it unchanged through provideApiV2Server.
 */
package com.velvafen.mobile.android.di.activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.velvafen.mobile.android.server.DadaApiV2Service;
import com.velvafen.mobile.android.server.IDadaApiV2;

import javax.inject.Provider;

public final class ApiProvideModule_ProvideApiV2ServerFactory
    implements Factory<IDadaApiV2> {
  private final ApiProvideModule module;
  private final Provider<DadaApiV2Service> serverProvider;

  public ApiProvideModule_ProvideApiV2ServerFactory(
      ApiProvideModule module,
      Provider<DadaApiV2Service> serverProvider) {  
    assert module != null;
    this.module = module;
    assert serverProvider != null;
    this.serverProvider = serverProvider;
  }

  @Override
  public IDadaApiV2 get() {
    // serverProvider.get() is called on every get(), so whether the same service comes back each
    // time depends on that provider's own scoping; a null result throws with this message.
    return Preconditions.checkNotNull(
        module.provideApiV2Server(serverProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IDadaApiV2> create(
      ApiProvideModule module,
      Provider<DadaApiV2Service> serverProvider) {  
    return new ApiProvideModule_ProvideApiV2ServerFactory(module, serverProvider);
  }
}
