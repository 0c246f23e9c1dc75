package com.velvafen.mobile.android.activity.abnormalreport;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;

import org.greenrobot.eventbus.EventBus;

/**
 * Injects the EventBus into an ActivityAbnormalContent through the base toolbar activity's
 * injector.
 */
public final class ActivityAbnormalContent_MembersInjector implements MembersInjector<ActivityAbnormalContent> {
  private final javax.inject.Provider<EventBus> eventBusProvider;

  public ActivityAbnormalContent_MembersInjector(javax.inject.Provider<EventBus> eventBusProvider) {
    // Provider must be non-null; the check only applies when assertions are enabled.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<ActivityAbnormalContent> create(javax.inject.Provider<EventBus> eventBusProvider) {
    return new ActivityAbnormalContent_MembersInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(ActivityAbnormalContent instance) {
    // A null instance fails fast with an explicit message instead of failing later inside the base
    // injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseToolbarActivity_MembersInjector.injectEventBus(instance, eventBusProvider);
  }
}
