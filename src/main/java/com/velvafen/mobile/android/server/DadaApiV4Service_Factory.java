/*
 * Dagger factory that builds a new DadaApiV4Service on every get() by pulling one instance from
 * each of four providers. The constructor checks the providers with assert, which only runs when
 * Java assertions are enabled. create() is a static shortcut to the constructor. Whether a client
 * or the bus is shared across services depends on how its provider is scoped.
 */
package com.velvafen.mobile.android.server;

import dagger.internal.Factory;

import com.velvafen.mobile.android.http.RestClientV1_0;
import com.velvafen.mobile.android.http.RestClientV2_0;
import com.velvafen.mobile.android.http.RestClientV4_0;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class DadaApiV4Service_Factory
    implements Factory<DadaApiV4Service> {
  private final Provider<EventBus> eventBusProvider;
  private final Provider<RestClientV4_0> restClientV4_0Provider;
  private final Provider<RestClientV1_0> restClientV1_0Provider;
  private final Provider<RestClientV2_0> restClientV2_0Provider;

  public DadaApiV4Service_Factory(Provider<RestClientV4_0> restClientV4_0Provider,
      Provider<RestClientV1_0> restClientV1_0Provider,
      Provider<RestClientV2_0> restClientV2_0Provider, Provider<EventBus> eventBusProvider) {
    assert restClientV4_0Provider != null;
    this.restClientV4_0Provider = restClientV4_0Provider;
    assert restClientV1_0Provider != null;
    this.restClientV1_0Provider = restClientV1_0Provider;
    assert restClientV2_0Provider != null;
    this.restClientV2_0Provider = restClientV2_0Provider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public DadaApiV4Service get() {
    // Arguments follow the service constructor's order (v4, v1, v2, then bus), not the order in
    // which the fields are declared.
    return new DadaApiV4Service(restClientV4_0Provider.get(), restClientV1_0Provider.get(),
        restClientV2_0Provider.get(), eventBusProvider.get());
  }

  public static Factory<DadaApiV4Service> create(
      Provider<RestClientV4_0> restClientV4_0Provider,
      Provider<RestClientV1_0> restClientV1_0Provider,
      Provider<RestClientV2_0> restClientV2_0Provider,
      Provider<EventBus> eventBusProvider) {
    return new DadaApiV4Service_Factory(restClientV4_0Provider, restClientV1_0Provider,
        restClientV2_0Provider, eventBusProvider);
  }
}
