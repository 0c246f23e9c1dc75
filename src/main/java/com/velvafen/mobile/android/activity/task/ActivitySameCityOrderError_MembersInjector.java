/*
 * Sets ActivitySameCityOrderError's injected fields from three providers. injectMembers rejects a
 * null target, sets the event bus through the base activity's injector, then assigns dadaApiV3 and
 * dadaApiV1 from a fresh get() on each provider. create is a static factory for the same
 * constructor. The static inject methods each set one field alone.
 */
package com.velvafen.mobile.android.activity.task;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV3;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ActivitySameCityOrderError_MembersInjector implements MembersInjector<ActivitySameCityOrderError> {
  private final Provider<EventBus> eventBusProvider;
  private final Provider<IDadaApiV3> dadaApiV3Provider;
  private final Provider<IDadaApiV1> dadaApiV1Provider;

  public ActivitySameCityOrderError_MembersInjector(Provider<EventBus> eventBusProvider,
      Provider<IDadaApiV3> dadaApiV3Provider, Provider<IDadaApiV1> dadaApiV1Provider) {  
    // Java assertions only check when they are enabled, so a null provider can otherwise be stored
    // and fail later on get().
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert dadaApiV3Provider != null;
    this.dadaApiV3Provider = dadaApiV3Provider;
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
  }

  public static MembersInjector<ActivitySameCityOrderError> create(
      Provider<EventBus> eventBusProvider,
      Provider<IDadaApiV3> dadaApiV3Provider,
      Provider<IDadaApiV1> dadaApiV1Provider) {
    return new ActivitySameCityOrderError_MembersInjector(eventBusProvider, dadaApiV3Provider, dadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivitySameCityOrderError instance) {
    // Unlike the asserts, this check runs whatever the assertion setting.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // eventBus is declared in the base activity, so that class's injector sets it.
    BaseToolbarActivity_MembersInjector.injectEventBus(instance, eventBusProvider);
    instance.dadaApiV3 = dadaApiV3Provider.get();
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }

  public static void injectDadaApiV3(ActivitySameCityOrderError instance, Provider<IDadaApiV3> dadaApiV3Provider) {
    instance.dadaApiV3 = dadaApiV3Provider.get();
  }

  public static void injectDadaApiV1(ActivitySameCityOrderError instance, Provider<IDadaApiV1> dadaApiV1Provider) {
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }
}
