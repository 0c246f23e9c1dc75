package com.velvafen.mobile.android.activity;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;
import com.velvafen.mobile.android.server.IDadaApiV1;

import org.greenrobot.eventbus.EventBus;

/**
 * Injects the event bus and the API client into ActivityResetPwd.
 */
public final class ActivityResetPwd_MembersInjector implements MembersInjector<ActivityResetPwd> {
  private final javax.inject.Provider<EventBus> eventBusProvider;

  private final javax.inject.Provider<IDadaApiV1> dadaApiV1Provider;

  public ActivityResetPwd_MembersInjector(
      javax.inject.Provider<EventBus> eventBusProvider,
      javax.inject.Provider<IDadaApiV1> dadaApiV1Provider) {
    // The asserts run only when assertions are enabled; otherwise a null provider fails later,
    // inside injectMembers().
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
  }

  public static MembersInjector<ActivityResetPwd> create(
      javax.inject.Provider<EventBus> eventBusProvider,
      javax.inject.Provider<IDadaApiV1> dadaApiV1Provider) {
    return new ActivityResetPwd_MembersInjector(eventBusProvider, dadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivityResetPwd instance) {
    // A null instance is rejected before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base toolbar activity's fields are injected first, then this class's own field.
    BaseToolbarActivity_MembersInjector.injectEventBus(instance, eventBusProvider);
    // get() is called on every injection, so each instance receives what the provider returns at
    // that moment.
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }

  /**
   * Sets only the API client, without the base-class fields.
   */
  public static void injectDadaApiV1(
      ActivityResetPwd instance, javax.inject.Provider<IDadaApiV1> dadaApiV1Provider) {
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }
}
