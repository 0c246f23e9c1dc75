package com.velvafen.mobile.android.activity.account;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;
import com.velvafen.mobile.android.server.IDadaApiV1;

import org.greenrobot.eventbus.EventBus;

/**
 * Injects the EventBus and the API client into an ActivityAccountChange.
 */
public final class ActivityAccountChange_MembersInjector implements MembersInjector<ActivityAccountChange> {
  private final javax.inject.Provider<EventBus> eventBusProvider;

  private final javax.inject.Provider<IDadaApiV1> dadaApiV1Provider;

  public ActivityAccountChange_MembersInjector(javax.inject.Provider<EventBus> eventBusProvider,
      javax.inject.Provider<IDadaApiV1> dadaApiV1Provider) {
    // Both providers must be non-null; checked only when assertions are enabled.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
  }

  public static MembersInjector<ActivityAccountChange> create(javax.inject.Provider<EventBus> eventBusProvider,
      javax.inject.Provider<IDadaApiV1> dadaApiV1Provider) {
    return new ActivityAccountChange_MembersInjector(eventBusProvider, dadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivityAccountChange instance) {
    // A null instance fails fast with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base class fields are injected first, then this class's own API client field.
    BaseToolbarActivity_MembersInjector.injectEventBus(instance, eventBusProvider);
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }

  /**
   * Sets only the API client field, leaving the EventBus untouched.
   */
  public static void injectDadaApiV1(ActivityAccountChange instance,
      javax.inject.Provider<IDadaApiV1> dadaApiV1Provider) {
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }
}
