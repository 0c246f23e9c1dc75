package com.velvafen.mobile.android.activity;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.utils.IAssignUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills the injected fields of an ActivityWelcome from the four providers it was built with; it
 * holds no state besides them.
 */
public final class ActivityWelcome_MembersInjector implements MembersInjector<ActivityWelcome> {
  private final javax.inject.Provider<EventBus> eventBusProvider;

  private final javax.inject.Provider<IDadaApiV2> dadaApiV2Provider;

  private final javax.inject.Provider<IDadaApiV1> dadaApiV1Provider;

  private final javax.inject.Provider<IAssignUtils> assignUtilsProvider;

  public ActivityWelcome_MembersInjector(javax.inject.Provider<EventBus> eventBusProvider,
      javax.inject.Provider<IDadaApiV2> dadaApiV2Provider, javax.inject.Provider<IDadaApiV1> dadaApiV1Provider,
      javax.inject.Provider<IAssignUtils> assignUtilsProvider) {
    // These asserts only run when assertions are enabled, so a null provider otherwise passes here
    // and fails later on get().
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
    assert assignUtilsProvider != null;
    this.assignUtilsProvider = assignUtilsProvider;
  }

  public static MembersInjector<ActivityWelcome> create(javax.inject.Provider<EventBus> eventBusProvider,
      javax.inject.Provider<IDadaApiV2> dadaApiV2Provider, javax.inject.Provider<IDadaApiV1> dadaApiV1Provider,
      javax.inject.Provider<IAssignUtils> assignUtilsProvider) {
    return new ActivityWelcome_MembersInjector(
        eventBusProvider, dadaApiV2Provider, dadaApiV1Provider, assignUtilsProvider);
  }

  @Override
  public void injectMembers(ActivityWelcome instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The event bus field belongs to the base toolbar activity, so its injector sets it before
    // this class's own fields.
    BaseToolbarActivity_MembersInjector.injectEventBus(instance, eventBusProvider);
    // Each get() runs on every injection, so whether the same object is shared depends on how the
    // provider is scoped.
    instance.dadaApiV2 = dadaApiV2Provider.get();
    instance.dadaApiV1 = dadaApiV1Provider.get();
    instance.assignUtils = assignUtilsProvider.get();
  }

  public static void injectDadaApiV2(ActivityWelcome instance,
      javax.inject.Provider<IDadaApiV2> dadaApiV2Provider) {
    instance.dadaApiV2 = dadaApiV2Provider.get();
  }

  public static void injectDadaApiV1(ActivityWelcome instance,
      javax.inject.Provider<IDadaApiV1> dadaApiV1Provider) {
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }

  public static void injectAssignUtils(ActivityWelcome instance,
      javax.inject.Provider<IAssignUtils> assignUtilsProvider) {
    instance.assignUtils = assignUtilsProvider.get();
  }
}
