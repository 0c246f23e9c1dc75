/*
 * Builds a ServerApiV1Service for the dependency-injection graph each time get is called, passing
 * in the PushClientV1_0 and EventBus obtained from the two held providers.
 */
package com.velvafen.mobile.android.server;

import dagger.internal.Factory;

import com.velvafen.mobile.android.http.PushClientV1_0;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ServerApiV1Service_Factory implements Factory<ServerApiV1Service> {
  private final Provider<PushClientV1_0> serverClientV1Provider;

  private final Provider<EventBus> eventBusProvider;

  public ServerApiV1Service_Factory(
      Provider<PushClientV1_0> serverClientV1Provider, Provider<EventBus> eventBusProvider) {
    // These asserts run only when JVM assertions are enabled; otherwise a null provider is stored
    // and fails later, inside get.
    assert serverClientV1Provider != null;
    this.serverClientV1Provider = serverClientV1Provider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public ServerApiV1Service get() {
    // Both providers are queried again on every call, so whether services share a client or bus
    // depends on how those providers are scoped.
    return new ServerApiV1Service(serverClientV1Provider.get(), eventBusProvider.get());
  }

  public static Factory<ServerApiV1Service> create(
      Provider<PushClientV1_0> serverClientV1Provider, Provider<EventBus> eventBusProvider) {
    return new ServerApiV1Service_Factory(serverClientV1Provider, eventBusProvider);
  }
}
