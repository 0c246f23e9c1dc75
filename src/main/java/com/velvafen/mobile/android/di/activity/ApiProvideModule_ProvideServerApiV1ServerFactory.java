/*
 * Dagger Factory that exposes a server API V1 service as its interface by passing it through
 * provideServerApiV1Server, which returns it unchanged.
 */
package com.velvafen.mobile.android.di.activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.velvafen.mobile.android.server.IServerApiV1;
import com.velvafen.mobile.android.server.ServerApiV1Service;

import javax.inject.Provider;

public final class ApiProvideModule_ProvideServerApiV1ServerFactory
    implements Factory<IServerApiV1> {
  private final ApiProvideModule module;
  private final Provider<ServerApiV1Service> serviceProvider;

  public ApiProvideModule_ProvideServerApiV1ServerFactory(
      ApiProvideModule module,
      Provider<ServerApiV1Service> serviceProvider) {  
    // Effective only when assertions are enabled; otherwise nulls are stored and fail at the first
    // get().
    assert module != null;
    this.module = module;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public IServerApiV1 get() {
    // serviceProvider is asked again on every get(), and a null result throws NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(
        module.provideServerApiV1Server(serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IServerApiV1> create(
      ApiProvideModule module,
      Provider<ServerApiV1Service> serviceProvider) {  
    return new ApiProvideModule_ProvideServerApiV1ServerFactory(module, serviceProvider);
  }
}
