/*
 * Supplies a PushClientV1_0 by asking the module to build one from an OkHttpClient, which the
 * injected provider hands over on each request.
 */
package com.velvafen.mobile.android.di.activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.velvafen.mobile.android.http.PushClientV1_0;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiProvideModule_ProvideServiceClientV1Factory implements Factory<PushClientV1_0> {
  private final ApiProvideModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public ApiProvideModule_ProvideServiceClientV1Factory(ApiProvideModule module, Provider<OkHttpClient> okHttpClientProvider) {  
    // These asserts check for null only when Java assertions are enabled; otherwise a null
    // argument is stored and fails later in get().
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public PushClientV1_0 get() {  
    // Nothing is cached here, so every get() asks the provider for a client and calls the module
    // again.
    PushClientV1_0 result = module.provideServiceClientV1(okHttpClientProvider.get());
    // A null from the module becomes a NullPointerException with this message instead of reaching
    // the caller.
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PushClientV1_0> create(ApiProvideModule module, Provider<OkHttpClient> okHttpClientProvider) {  
    return new ApiProvideModule_ProvideServiceClientV1Factory(module, okHttpClientProvider);
  }
}
