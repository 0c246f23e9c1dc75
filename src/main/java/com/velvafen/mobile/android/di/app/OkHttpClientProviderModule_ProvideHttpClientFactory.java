/*
 * Supplies the type 0 client from OkHttpClientProviderModule, which adds the custom DNS and an IP
 * network interceptor to the shared base settings.
 */
package com.velvafen.mobile.android.di.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class OkHttpClientProviderModule_ProvideHttpClientFactory implements Factory<OkHttpClient> {
  private final OkHttpClientProviderModule module;

  public OkHttpClientProviderModule_ProvideHttpClientFactory(OkHttpClientProviderModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public OkHttpClient get() {  
    // Every get() reaches getHttpClient, which builds a new client each time, so callers get
    // distinct client objects.
    OkHttpClient result = module.provideHttpClient();
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(OkHttpClientProviderModule module) {  
    return new OkHttpClientProviderModule_ProvideHttpClientFactory(module);
  }
}
