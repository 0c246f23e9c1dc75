/*
 * Supplies the Retrofit 2 V2 client to Dagger by handing the provided OkHttpClient to
 * provideRestClientNewV2.
 */
package com.velvafen.mobile.android.di.activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.velvafen.mobile.android.http.RestClientV2_0New;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiProvideModule_ProvideRestClientNewV2Factory
    implements Factory<RestClientV2_0New> {
  private final ApiProvideModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public ApiProvideModule_ProvideRestClientNewV2Factory(
      ApiProvideModule module,
      Provider<OkHttpClient> okHttpClientProvider) {  
    // These asserts are skipped unless assertions are enabled, so null arguments normally surface
    // only in get().
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public RestClientV2_0New get() {
    // createNewApi runs on every call, building a fresh Retrofit instance without the
    // HttpInterceptor hooks; a null from it throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideRestClientNewV2(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RestClientV2_0New> create(
      ApiProvideModule module,
      Provider<OkHttpClient> okHttpClientProvider) {  
    return new ApiProvideModule_ProvideRestClientNewV2Factory(module, okHttpClientProvider);
  }
}
