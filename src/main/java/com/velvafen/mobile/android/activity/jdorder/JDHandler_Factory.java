/*
 * Dagger factory that builds a JDHandler from two API providers; create is the static entry point,
 * and get asks both providers each time.
 */
package com.velvafen.mobile.android.activity.jdorder;

import dagger.internal.Factory;

import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV2;

import javax.inject.Provider;

public final class JDHandler_Factory implements Factory<JDHandler> {
  private final Provider<IDadaApiV1> dadaApiV1Provider;

  private final Provider<IDadaApiV2> dadaApiV2Provider;

  public JDHandler_Factory(
      Provider<IDadaApiV1> dadaApiV1Provider, Provider<IDadaApiV2> dadaApiV2Provider) {
    // These null checks run only when Java assertions are enabled.
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
  }

  @Override
  public JDHandler get() {
    // Each call constructs a new JDHandler, so each instance has its own asyncOrder observable.
    return new JDHandler(dadaApiV1Provider.get(), dadaApiV2Provider.get());
  }

  public static Factory<JDHandler> create(
      Provider<IDadaApiV1> dadaApiV1Provider, Provider<IDadaApiV2> dadaApiV2Provider) {
    return new JDHandler_Factory(dadaApiV1Provider, dadaApiV2Provider);
  }
}
