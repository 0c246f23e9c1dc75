package com.velvafen.mobile.android.activity.account;

import a.a_2;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;
import com.velvafen.mobile.android.server.IDadaApiV2;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills the injected fields of ActivityWithdrawRecord. The base-class eventBus is set first, then
 * dadaApiV2.
 */
public final class ActivityWithdrawRecord_MembersInjector
    implements a_2<ActivityWithdrawRecord> {
  private final javax.a.a_2<EventBus> eventBusProvider;
  private final javax.a.a_2<IDadaApiV2> dadaApiV2Provider;

  public ActivityWithdrawRecord_MembersInjector(
      javax.a.a_2<EventBus> eventBusProvider, javax.a.a_2<IDadaApiV2> dadaApiV2Provider) {
    // The asserts only check when assertions are enabled. Without them, a null is stored here and
    // fails later at get().
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
  }

  public static a_2<ActivityWithdrawRecord> create(
      javax.a.a_2<EventBus> eventBusProvider, javax.a.a_2<IDadaApiV2> dadaApiV2Provider) {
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
  public static void injectDadaApiV2(ActivityWithdrawRecord instance, javax.a.a_2<IDadaApiV2> dadaApiV2Provider) {
    instance.dadaApiV2 = dadaApiV2Provider.get();
  }
}
