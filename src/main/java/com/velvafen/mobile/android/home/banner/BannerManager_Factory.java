package com.velvafen.mobile.android.home.banner;

import app.banner.BannerManager;
import dagger.internal.Factory;

/**
 * Stateless factory for BannerManager; each get() returns a new instance.
 */
public enum BannerManager_Factory implements Factory<BannerManager> {
  INSTANCE;

  @Override public BannerManager get() {
    return new BannerManager();
  }

  public static Factory<BannerManager> create() {
    return INSTANCE;
  }
}
