/*
 * Injects only the eventBus field of ActivityBanner, writing it straight from the provider. One
 * get() is made per injection.
 */
package com.velvafen.mobile.android.activity;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;

import org.greenrobot.eventbus.EventBus;

public final class ActivityBanner_MembersInjector implements MembersInjector<ActivityBanner> {
  private final javax.inject.Provider<EventBus> eventBusProvider;

  public ActivityBanner_MembersInjector(javax.inject.Provider<EventBus> eventBusProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<ActivityBanner> create(javax.inject.Provider<EventBus> eventBusProvider) {
    return new ActivityBanner_MembersInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(ActivityBanner instance) {
    // A null target fails here, before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
  }
}
