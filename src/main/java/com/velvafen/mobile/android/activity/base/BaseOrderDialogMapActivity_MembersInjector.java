/*
 * Dagger members injector for BaseOrderDialogMapActivity that fills the activity's eventBus field
 * from the EventBus provider passed to create or to the constructor.
 */
package com.velvafen.mobile.android.activity.base;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class BaseOrderDialogMapActivity_MembersInjector implements MembersInjector<BaseOrderDialogMapActivity> {
  private final Provider<EventBus> eventBusProvider;
  
  public BaseOrderDialogMapActivity_MembersInjector(Provider<EventBus> eventBusProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }
  
  public static MembersInjector<BaseOrderDialogMapActivity> create(Provider<EventBus> eventBusProvider) {
    return new BaseOrderDialogMapActivity_MembersInjector(eventBusProvider);
  }
  
  @Override
  public void injectMembers(BaseOrderDialogMapActivity activity) {
    if (activity == null)
      throw new NullPointerException("Cannot inject members into a null reference"); 
    // Each call asks the provider again, so whether repeated injections share one bus depends on
    // how the provider is bound.
    activity.eventBus = this.eventBusProvider.get();
  }
}
