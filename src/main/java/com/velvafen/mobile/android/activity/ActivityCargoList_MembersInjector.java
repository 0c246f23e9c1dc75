/*
 * Sets the eventBus field of ActivityCargoList directly from the provider, with one get() per
 * injection.
 */
package com.velvafen.mobile.android.activity;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;

import org.greenrobot.eventbus.EventBus;

public final class ActivityCargoList_MembersInjector
    implements MembersInjector<ActivityCargoList> {
  private final javax.inject.Provider<EventBus> eventBusProvider;

  public ActivityCargoList_MembersInjector(javax.inject.Provider<EventBus> eventBusProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<ActivityCargoList> create(
      javax.inject.Provider<EventBus> eventBusProvider) {
    return new ActivityCargoList_MembersInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(ActivityCargoList instance) {
    // A null target throws before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
  }
}
