package com.velvafen.mobile.android.activity.account;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;
import com.velvafen.mobile.android.server.IDadaApiV2;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills the injected fields of ActivityWithdrawRecord. The base-class eventBus is set first, then
 * dadaApiV2.
 */
public final class ActivityWithdrawRecord_MembersInjector
    implements MembersInjector<ActivityWithdrawRecord> {
  private final javax.inject.Provider<EventBus> eventBusProvider;
  private final javax.inject.Provider<IDadaApiV2> dadaApiV2Provider;

  public ActivityWithdrawRecord_MembersInjector(
      javax.inject.Provider<EventBus> eventBusProvider, javax.inject.Provider<IDadaApiV2> dadaApiV2Provider) {
    // The asserts only check when assertions are enabled. Without them, a null is stored here and
    // fails later at get().
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
  }

  public static MembersInjector<ActivityWithdrawRecord> create(
      javax.inject.Provider<EventBus> eventBusProvider, javax.inject.Provider<IDadaApiV2> dadaApiV2Provider) {
    return new ActivityWithdrawRecord_MembersInjector(eventBusProvider, dadaApiV2Provider);
  }

  @Override
  public void injectMembers(ActivityWithdrawRecord instance) {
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
  public static void injectDadaApiV2(ActivityWithdrawRecord instance, javax.inject.Provider<IDadaApiV2> dadaApiV2Provider) {
    instance.dadaApiV2 = dadaApiV2Provider.get();
  }
}
