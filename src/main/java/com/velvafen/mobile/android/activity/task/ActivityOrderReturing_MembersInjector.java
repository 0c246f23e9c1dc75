package com.velvafen.mobile.android.activity.task;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.utils.IDialogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills the activity's injected fields: the event bus through the base class injector, plus the
 * API and dialog helpers.
 */
public final class ActivityOrderReturing_MembersInjector implements MembersInjector<ActivityOrderReturing> {
  private final javax.inject.Provider<EventBus> eventBusProvider;

  private final javax.inject.Provider<IDadaApiV2> dadaApiV2Provider;

  private final javax.inject.Provider<IDialogUtil> dialogUtilProvider;

  public ActivityOrderReturing_MembersInjector(
      javax.inject.Provider<EventBus> eventBusProvider,
      javax.inject.Provider<IDadaApiV2> dadaApiV2Provider,
      javax.inject.Provider<IDialogUtil> dialogUtilProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider fails on first
    // use.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
    assert dialogUtilProvider != null;
    this.dialogUtilProvider = dialogUtilProvider;
  }

  public static MembersInjector<ActivityOrderReturing> create(
      javax.inject.Provider<EventBus> eventBusProvider,
      javax.inject.Provider<IDadaApiV2> dadaApiV2Provider,
      javax.inject.Provider<IDialogUtil> dialogUtilProvider) {
    return new ActivityOrderReturing_MembersInjector(eventBusProvider, dadaApiV2Provider, dialogUtilProvider);
  }

  @Override
  public void injectMembers(ActivityOrderReturing instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class field goes through its own injector so its injection stays in one place.
    BaseToolbarActivity_MembersInjector.injectEventBus(instance, eventBusProvider);
    // A fresh get() is taken for each instance; whether it returns a shared object depends on the
    // provider's scope.
    instance.dadaApiV2 = dadaApiV2Provider.get();
    instance.dialogUtil = dialogUtilProvider.get();
  }

  /**
   * Sets one field, for callers that inject members one at a time.
   */
  public static void injectDadaApiV2(
      ActivityOrderReturing instance, javax.inject.Provider<IDadaApiV2> dadaApiV2Provider) {
    instance.dadaApiV2 = dadaApiV2Provider.get();
  }

  public static void injectDialogUtil(
      ActivityOrderReturing instance, javax.inject.Provider<IDialogUtil> dialogUtilProvider) {
    instance.dialogUtil = dialogUtilProvider.get();
  }
}
