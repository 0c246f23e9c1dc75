package com.velvafen.mobile.android.di.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

/**
 * Supplies the type 1 client, whose connect, write and read timeouts come from the
 * refresh_overTime_seconds config value, 3 seconds by default.
 */
public final class OkHttpClientProviderModule_ProvideHttpClientV5Factory implements Factory<OkHttpClient> {
  private final OkHttpClientProviderModule module;

  public OkHttpClientProviderModule_ProvideHttpClientV5Factory(OkHttpClientProviderModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public OkHttpClient get() {  
    // The config value is read again on every get(), so a changed timeout applies to the next
    // client built.
    OkHttpClient result = module.provideHttpClientV5();
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(OkHttpClientProviderModule module) {  
    return new OkHttpClientProviderModule_ProvideHttpClientV5Factory(module);
  }
}
