/*
 * Sets a BaseWebviewActivity's eventBus from an EventBus provider. injectMembers throws
 * NullPointerException for a null activity before touching the provider, while injectEventBus
 * assigns directly. Neither caches the bus, so what each call gets depends on the provider.
 */
package com.velvafen.mobile.android.activity.base;

import dagger.MembersInjector;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Provider;

public final class BaseWebviewActivity_MembersInjector implements MembersInjector<BaseWebviewActivity> {
  private final Provider<EventBus> eventBusProvider;

  public BaseWebviewActivity_MembersInjector(Provider<EventBus> eventBusProvider) {
    // Active only when assertions are enabled.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<BaseWebviewActivity> create(Provider<EventBus> eventBusProvider) {
    return new BaseWebviewActivity_MembersInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(BaseWebviewActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
  }

  public static void injectEventBus(
      BaseWebviewActivity instance, Provider<EventBus> eventBusProvider) {
    instance.eventBus = eventBusProvider.get();
  }
}
