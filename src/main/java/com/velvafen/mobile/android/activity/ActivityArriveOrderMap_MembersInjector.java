package com.velvafen.mobile.android.activity;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.base.BaseMapActivity_MembersInjector;

import org.greenrobot.eventbus.EventBus;

/**
 * Injector for the arrival map screen; it holds just one provider.
 */
public final class ActivityArriveOrderMap_MembersInjector
    implements MembersInjector<ActivityArriveOrderMap> {
  private final javax.a.Provider<EventBus> eventBusProvider;

  public ActivityArriveOrderMap_MembersInjector(javax.a.Provider<EventBus> eventBusProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<ActivityArriveOrderMap> create(
      javax.a.Provider<EventBus> eventBusProvider) {
    return new ActivityArriveOrderMap_MembersInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(ActivityArriveOrderMap instance) {
    // A null target throws here instead of failing inside the base injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This activity needs only the event bus, which is injected through the map base class.
    BaseMapActivity_MembersInjector.injectEventBus(instance, eventBusProvider);
  }
}
