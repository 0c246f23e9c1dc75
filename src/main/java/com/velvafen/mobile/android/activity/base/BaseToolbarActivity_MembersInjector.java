/*
 * Dagger members injector for BaseToolbarActivity that assigns its eventBus field from an EventBus
 * provider. The static injectEventBus helper lets the injectors of subclasses fill the same
 * inherited field without creating an instance of this class.
 */
package com.velvafen.mobile.android.activity.base;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class BaseToolbarActivity_MembersInjector implements MembersInjector<BaseToolbarActivity> {
  private final Provider<EventBus> eventBusProvider;
  
  public BaseToolbarActivity_MembersInjector(Provider<EventBus> eventBusProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }
  
  public static MembersInjector<BaseToolbarActivity> create(Provider<EventBus> eventBusProvider) {
    return new BaseToolbarActivity_MembersInjector(eventBusProvider);
  }
  
  /**
   * Skips the null check that injectMembers does; the subclass injectors that call it check their
   * target first.
   */
  public static void injectEventBus(BaseToolbarActivity activity, Provider<EventBus> eventBusProvider) {
    activity.eventBus = eventBusProvider.get();
  }
  
  @Override
  public void injectMembers(BaseToolbarActivity activity) {
    if (activity == null)
      throw new NullPointerException("Cannot inject members into a null reference"); 
    activity.eventBus = this.eventBusProvider.get();
  }
}
