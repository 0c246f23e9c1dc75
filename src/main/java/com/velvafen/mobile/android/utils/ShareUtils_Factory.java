/*
 * Dagger factory in which each get() builds a new ShareUtils from the IDadaApiV1 the provider
 * returns at that moment. The constructor's null check is a Java assert, which runs only when
 * assertions are enabled.
 */
package com.velvafen.mobile.android.utils;

import dagger.internal.Factory;

import com.velvafen.mobile.android.server.IDadaApiV1;

import javax.inject.Provider;

public final class ShareUtils_Factory implements Factory<ShareUtils> {
  private final Provider<IDadaApiV1> dadaApiV1Provider;

  public ShareUtils_Factory(Provider<IDadaApiV1> dadaApiV1Provider) {
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
  }

  @Override
  public ShareUtils get() {
    return new ShareUtils(dadaApiV1Provider.get());
  }

  public static Factory<ShareUtils> create(Provider<IDadaApiV1> dadaApiV1Provider) {
    return new ShareUtils_Factory(dadaApiV1Provider);
  }
}
