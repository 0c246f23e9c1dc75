/*
 * Dagger members injector that fills two fields of an ActivityOrderAlertList instance from
 * providers. The IDadaApiV1 provider's value goes into locationHelper, and the EventBus provider's
 * value goes into eventBus. Both providers are captured once at construction, and get() is called
 * on each of them for every injection.
 */
package com.velvafen.mobile.android.activity.task.alert;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Provider;

public final class ActivityOrderAlertList_MembersInjector
  implements MembersInjector<ActivityOrderAlertList>
{
  private final Provider<IDadaApiV1> dadaApiV1Provider;
  private final Provider<EventBus> eventBusProvider;

  public ActivityOrderAlertList_MembersInjector(Provider<IDadaApiV1> dadaApiV1Provider, Provider<EventBus> eventBusProvider)
  {
    // These null checks are Java asserts, so they run only when assertions are enabled; otherwise
    // a null provider shows up later as a NullPointerException inside injectMembers.
    assert (dadaApiV1Provider != null);
    this.dadaApiV1Provider = dadaApiV1Provider;
    assert (eventBusProvider != null);
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<ActivityOrderAlertList> create(Provider<IDadaApiV1> dadaApiV1Provider, Provider<EventBus> eventBusProvider)
  {
    return new ActivityOrderAlertList_MembersInjector(dadaApiV1Provider, eventBusProvider);
  }

  @Override
  public void injectMembers(ActivityOrderAlertList instance)
  {
    // Only this entry point rejects a null instance; the static inject helpers below dereference
    // it directly.
    if (instance == null)
      throw new NullPointerException("Cannot inject members into a null reference");
    // The IDadaApiV1 value is stored in the field named locationHelper, the same field
    // injectDadaApiV1 writes.
    instance.locationHelper = this.dadaApiV1Provider.get();
    instance.eventBus = this.eventBusProvider.get();
  }

  public static void injectDadaApiV1(ActivityOrderAlertList instance, Provider<IDadaApiV1> dadaApiV1Provider)
  {
    instance.locationHelper = dadaApiV1Provider.get();
  }

  public static void injectEventBus(ActivityOrderAlertList instance, Provider<EventBus> eventBusProvider)
  {
    instance.eventBus = eventBusProvider.get();
  }
}
