/*
 * Dagger members injector for Base3DMapActivity: it holds an EventBus provider and, on
 * injectMembers, writes one provider result into the activity's eventBus field.
 */
package com.velvafen.mobile.android.activity.base;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class Base3DMapActivity_MembersInjector implements MembersInjector<Base3DMapActivity> {
  private final Provider<EventBus> eventBusProvider;
  
  public Base3DMapActivity_MembersInjector(Provider<EventBus> eventBusProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }
  
  public static MembersInjector<Base3DMapActivity> create(Provider<EventBus> eventBusProvider) {
    return new Base3DMapActivity_MembersInjector(eventBusProvider);
  }
  
  @Override
  public void injectMembers(Base3DMapActivity activity) {
    // A null target fails fast with a NullPointerException before the provider is asked for
    // anything.
    if (activity == null)
      throw new NullPointerException("Cannot inject members into a null reference"); 
    activity.eventBus = this.eventBusProvider.get();
  }
}
