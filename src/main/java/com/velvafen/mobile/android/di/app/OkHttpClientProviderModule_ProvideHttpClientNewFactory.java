package com.velvafen.mobile.android.di.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

/**
 * Supplies the type 2 client, which carries the header and logging interceptors and, when the
 * preference and debug mode allow it, the mock interceptor.
 */
public final class OkHttpClientProviderModule_ProvideHttpClientNewFactory implements Factory<OkHttpClient> {
  private final OkHttpClientProviderModule module;

  public OkHttpClientProviderModule_ProvideHttpClientNewFactory(OkHttpClientProviderModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public OkHttpClient get() {  
    // Each get() builds a fresh client through the synchronized getHttpClient, so no instance is
    // reused here.
    OkHttpClient result = module.provideHttpClientNew();
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(OkHttpClientProviderModule module) {  
    return new OkHttpClientProviderModule_ProvideHttpClientNewFactory(module);
  }
}
