/*
 * Dagger members injector for BaseOrderMapActivity; injection sets only the eventBus field, taken
 * from the single EventBus provider given at creation.
 */
package com.velvafen.mobile.android.activity.base;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class BaseOrderMapActivity_MembersInjector implements MembersInjector<BaseOrderMapActivity> {
  private final Provider<EventBus> eventBusProvider;
  
  public BaseOrderMapActivity_MembersInjector(Provider<EventBus> eventBusProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }
  
  public static MembersInjector<BaseOrderMapActivity> create(Provider<EventBus> eventBusProvider) {
    return new BaseOrderMapActivity_MembersInjector(eventBusProvider);
  }
  
  @Override
  public void injectMembers(BaseOrderMapActivity activity) {
    // Rejects a null target with a NullPointerException before touching the provider or any field.
    if (activity == null)
      throw new NullPointerException("Cannot inject members into a null reference"); 
    activity.eventBus = this.eventBusProvider.get();
  }
}
