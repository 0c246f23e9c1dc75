/*
 * Fills the single dependency of an ActivityScenceOrder, its event bus, by passing the stored
 * provider to the base toolbar activity's injector.
 */
package com.velvafen.mobile.android.activity.task;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;

import org.greenrobot.eventbus.EventBus;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ActivityScenceOrder_MembersInjector implements MembersInjector<ActivityScenceOrder> {
  private final Provider<EventBus> eventBusProvider;

  public ActivityScenceOrder_MembersInjector(Provider<EventBus> eventBusProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<ActivityScenceOrder> create(Provider<EventBus> eventBusProvider) {
    return new ActivityScenceOrder_MembersInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(ActivityScenceOrder instance) {
    // The null check comes before the provider is touched, so a null instance fails with a clear
    // message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseToolbarActivity_MembersInjector.injectEventBus(instance, eventBusProvider);
  }
}
