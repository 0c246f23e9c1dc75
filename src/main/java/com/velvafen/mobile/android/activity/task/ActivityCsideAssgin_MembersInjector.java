package com.velvafen.mobile.android.activity.task;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;
import com.velvafen.mobile.android.utils.IAssignUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Injects the event bus through the base activity injector, then the assign utility. Both must be
 * set before onCreate uses them.
 */
public final class ActivityCsideAssgin_MembersInjector implements MembersInjector<ActivityCsideAssgin> {
  private final javax.inject.Provider<EventBus> eventBusProvider;
  private final javax.inject.Provider<IAssignUtils> assignUtilsProvider;

  public ActivityCsideAssgin_MembersInjector(javax.inject.Provider<EventBus> eventBusProvider,
      javax.inject.Provider<IAssignUtils> assignUtilsProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null provider fails later,
    // when get() is called.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert assignUtilsProvider != null;
    this.assignUtilsProvider = assignUtilsProvider;
  }

  public static MembersInjector<ActivityCsideAssgin> create(
      javax.inject.Provider<EventBus> eventBusProvider, javax.inject.Provider<IAssignUtils> assignUtilsProvider) {
    return new ActivityCsideAssgin_MembersInjector(eventBusProvider, assignUtilsProvider);
  }

  @Override
  public void injectMembers(ActivityCsideAssgin instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseToolbarActivity_MembersInjector.injectEventBus(instance, eventBusProvider);
    // A fresh get() happens on each injection, so the provider decides whether the instance is
    // shared.
    instance.assignUtils = assignUtilsProvider.get();
  }

  public static void injectAssignUtils(ActivityCsideAssgin instance,
      javax.inject.Provider<IAssignUtils> assignUtilsProvider) {
    instance.assignUtils = assignUtilsProvider.get();
  }
}
