/*
 * Dagger factory that builds a new BannerManager on every get() call, taking the V1 and V2 API
 * instances from the two providers at that moment. create() is the static entry point. The null
 * checks in the constructor are assert statements, so they run only when assertions are enabled.
 */
package com.velvafen.mobile.android.banner;

import dagger.internal.Factory;

import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV2;

import javax.inject.Provider;

public final class BannerManager_Factory implements Factory<BannerManager> {
  private final Provider<IDadaApiV1> dadaApiV1Provider;

  private final Provider<IDadaApiV2> dadaApiV2Provider;

  public BannerManager_Factory(
      Provider<IDadaApiV1> dadaApiV1Provider, Provider<IDadaApiV2> dadaApiV2Provider) {  
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;  
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
  }

  @Override
  public BannerManager get() {  
    return new BannerManager(dadaApiV1Provider.get(), dadaApiV2Provider.get());
  }

  public static Factory<BannerManager> create(
      Provider<IDadaApiV1> dadaApiV1Provider, Provider<IDadaApiV2> dadaApiV2Provider) {  
    return new BannerManager_Factory(dadaApiV1Provider, dadaApiV2Provider);
  }
}
