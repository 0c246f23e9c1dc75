package com.velvafen.mobile.android.home.banner;

import dagger.internal.Factory;

/**
 * Stateless factory for BannerController; each get() returns a new instance.
 */
public enum BannerManager_Factory implements Factory<BannerController> {
  INSTANCE;

  @Override public BannerController get() {
    return new BannerController();
  }

  public static Factory<BannerController> create() {
    return INSTANCE;
  }
}
