/*
 * Fills the dependency fields of an ActivityOrderMap from three Providers stored at construction.
 * create and the constructor only keep the providers. injectMembers passes the event bus to the
 * base toolbar activity's injector, then pulls one value from each of the other two providers into
 * the instance. The two static helpers set one field each, for callers that inject fields one at a
 * time.
 */
package com.velvafen.mobile.android.activity.task;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;
import com.velvafen.mobile.android.operation.ITaskOpreration;
import com.velvafen.mobile.android.utils.IAssignUtils;

import org.greenrobot.eventbus.EventBus;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ActivityOrderMap_MembersInjector implements MembersInjector<ActivityOrderMap> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<IAssignUtils> assignUtilsProvider;

  private final Provider<ITaskOpreration> taskOprerationProvider;

  public ActivityOrderMap_MembersInjector(
      Provider<EventBus> eventBusProvider,
      Provider<IAssignUtils> assignUtilsProvider,
      Provider<ITaskOpreration> taskOprerationProvider) {
    // These checks only run when assertions are enabled; with them off, a null provider is stored
    // and fails at its first get().
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert assignUtilsProvider != null;
    this.assignUtilsProvider = assignUtilsProvider;
    assert taskOprerationProvider != null;
    this.taskOprerationProvider = taskOprerationProvider;
  }

  public static MembersInjector<ActivityOrderMap> create(
      Provider<EventBus> eventBusProvider,
      Provider<IAssignUtils> assignUtilsProvider,
      Provider<ITaskOpreration> taskOprerationProvider) {
    return new ActivityOrderMap_MembersInjector(
        eventBusProvider, assignUtilsProvider, taskOprerationProvider);
  }

  @Override
  public void injectMembers(ActivityOrderMap instance) {
    // A null instance is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-class field is set first, then this class's own fields, each through its own
    // provider.
    BaseToolbarActivity_MembersInjector.injectEventBus(instance, eventBusProvider);
    // Each get() asks the provider again, so whether the object is shared depends on how that
    // provider is bound.
    instance.assignUtils = assignUtilsProvider.get();
    instance.taskOpreration = taskOprerationProvider.get();
  }

  /**
   * Sets only assignUtils. Unlike injectMembers, it does not check instance for null, so a null
   * instance throws when the field is written.
   */
  public static void injectAssignUtils(
      ActivityOrderMap instance, Provider<IAssignUtils> assignUtilsProvider) {
    instance.assignUtils = assignUtilsProvider.get();
  }

  public static void injectTaskOpreration(
      ActivityOrderMap instance, Provider<ITaskOpreration> taskOprerationProvider) {
    instance.taskOpreration = taskOprerationProvider.get();
  }
}
