package com.velvafen.mobile.android.activity.account.depositnew;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;
import com.velvafen.mobile.android.server.IDadaApiV2;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills the injected fields of ActivityCurrntLevelDeposit. The base-class eventBus is set first,
 * then dadaApiV2.
 */
public final class ActivityCurrntLevelDeposit_MembersInjector
    implements MembersInjector<ActivityCurrntLevelDeposit> {
  private final javax.inject.Provider<EventBus> eventBusProvider;
  private final javax.inject.Provider<IDadaApiV2> dadaApiV2Provider;

  public ActivityCurrntLevelDeposit_MembersInjector(
      javax.inject.Provider<EventBus> eventBusProvider, javax.inject.Provider<IDadaApiV2> dadaApiV2Provider) {
    // The asserts only check when assertions are enabled. Without them, a null is stored and fails
    // later at get().
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
  }

  public static MembersInjector<ActivityCurrntLevelDeposit> create(
      javax.inject.Provider<EventBus> eventBusProvider, javax.inject.Provider<IDadaApiV2> dadaApiV2Provider) {
    return new ActivityCurrntLevelDeposit_MembersInjector(eventBusProvider, dadaApiV2Provider);
  }

  @Override
  public void injectMembers(ActivityCurrntLevelDeposit instance) {
    // A null instance fails at once instead of partway through injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseToolbarActivity_MembersInjector.injectEventBus(instance, eventBusProvider);
    instance.dadaApiV2 = dadaApiV2Provider.get();
  }

  /**
   * Sets only dadaApiV2 and leaves eventBus untouched.
   */
  public static void injectDadaApiV2(ActivityCurrntLevelDeposit instance, javax.inject.Provider<IDadaApiV2> dadaApiV2Provider) {
    instance.dadaApiV2 = dadaApiV2Provider.get();
  }
}
