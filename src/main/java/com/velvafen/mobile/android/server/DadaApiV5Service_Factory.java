/*
 * Dagger factory that creates a fresh DadaApiV5Service on each get() from a REST client provider
 * and an EventBus provider. Its null checks are Java asserts, so they only act when assertions are
 * enabled; create() simply calls the constructor.
 */
package com.velvafen.mobile.android.server;

import dagger.internal.Factory;

import com.velvafen.mobile.android.http.RestClientV5_0;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class DadaApiV5Service_Factory
    implements Factory<DadaApiV5Service> {
  private final Provider<EventBus> eventBusProvider;
  private final Provider<RestClientV5_0> restClientV5_0Provider;

  public DadaApiV5Service_Factory(Provider<RestClientV5_0> restClientV5_0Provider,
      Provider<EventBus> eventBusProvider) {
    assert restClientV5_0Provider != null;
    this.restClientV5_0Provider = restClientV5_0Provider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public DadaApiV5Service get() {
    // Each call pulls new values from both providers, so sharing depends on their scoping.
    return new DadaApiV5Service(restClientV5_0Provider.get(), eventBusProvider.get());
  }

  public static Factory<DadaApiV5Service> create(Provider<RestClientV5_0> restClientV5_0Provider,
      Provider<EventBus> eventBusProvider) {
    return new DadaApiV5Service_Factory(restClientV5_0Provider, eventBusProvider);
  }
}
