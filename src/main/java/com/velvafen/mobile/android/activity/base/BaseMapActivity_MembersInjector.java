/*
 * Injects a BaseMapActivity's eventBus field from an EventBus provider. This happens either
 * through injectMembers, which first rejects a null activity, or through the static
 * injectEventBus, which does no null check of its own. The provider is asked again on each call.
 */
package com.velvafen.mobile.android.activity.base;

import dagger.MembersInjector;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Provider;

public final class BaseMapActivity_MembersInjector implements MembersInjector<BaseMapActivity> {
  private final Provider<EventBus> eventBusProvider;

  public BaseMapActivity_MembersInjector(Provider<EventBus> eventBusProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<BaseMapActivity> create(Provider<EventBus> eventBusProvider) {
    return new BaseMapActivity_MembersInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(BaseMapActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
  }

  public static void injectEventBus(
      BaseMapActivity instance, Provider<EventBus> eventBusProvider) {
    instance.eventBus = eventBusProvider.get();
  }
}
