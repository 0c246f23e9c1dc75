package com.velvafen.mobile.android.activity;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;
import com.velvafen.mobile.android.server.IDadaApiV1;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills the injected fields of ActivityVerfyPassword from the providers it is given: the event bus
 * through the base class injector and the dadaApiV1 field directly.
 */
public final class ActivityVerfyPassword_MembersInjector implements MembersInjector<ActivityVerfyPassword> {
  private final javax.inject.Provider<EventBus> eventBusProvider;

  private final javax.inject.Provider<IDadaApiV1> dadaApiV1Provider;

  public ActivityVerfyPassword_MembersInjector(javax.inject.Provider<EventBus> eventBusProvider,
      javax.inject.Provider<IDadaApiV1> dadaApiV1Provider) {
    // These asserts check only when assertions are on; otherwise a null provider fails later at
    // injection time.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
  }

  public static MembersInjector<ActivityVerfyPassword> create(javax.inject.Provider<EventBus> eventBusProvider,
      javax.inject.Provider<IDadaApiV1> dadaApiV1Provider) {
    return new ActivityVerfyPassword_MembersInjector(eventBusProvider, dadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivityVerfyPassword instance) {
    // A null instance fails fast with a clear message instead of failing on a field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base class fields are injected before this class's own field.
    BaseToolbarActivity_MembersInjector.injectEventBus(instance, eventBusProvider);
    // get() is called on every injection, so each instance gets whatever the provider returns at
    // that moment.
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }

  /**
   * Injects only dadaApiV1, leaving the event bus untouched.
   */
  public static void injectDadaApiV1(ActivityVerfyPassword instance,
      javax.inject.Provider<IDadaApiV1> dadaApiV1Provider) {
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }
}
