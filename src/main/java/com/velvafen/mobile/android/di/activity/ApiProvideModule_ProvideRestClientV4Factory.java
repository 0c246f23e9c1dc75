/*
 * Supplies the Retrofit 1 V4 client to Dagger by handing a provided OkHttpClient to
 * provideRestClientV4.
 */
package com.velvafen.mobile.android.di.activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.velvafen.mobile.android.http.RestClientV4_0;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiProvideModule_ProvideRestClientV4Factory
    implements Factory<RestClientV4_0> {
  private final ApiProvideModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public ApiProvideModule_ProvideRestClientV4Factory(
      ApiProvideModule module,
      Provider<OkHttpClient> okHttpClientProvider) {  
    // These are Java asserts, so the checks vanish unless assertions are enabled.
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public RestClientV4_0 get() {
    // The base URL comes from BaseHostUrl for RestClientV4_0 and logging is full only in debug
    // builds; a null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideRestClientV4(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RestClientV4_0> create(
      ApiProvideModule module,
      Provider<OkHttpClient> okHttpClientProvider) {  
    return new ApiProvideModule_ProvideRestClientV4Factory(module, okHttpClientProvider);
  }
}
