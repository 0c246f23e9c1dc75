/*
 * Fills the injected members of ActivityChooseTraffic through Dagger. The event bus goes in
 * through BaseToolbarActivity's injector, and dadaApiV2 comes straight from its provider. The
 * injector holds providers rather than instances, and each injectMembers call asks them again.
 * create is the factory entry, while injectDadaApiV2 sets only the API field.
 */
package com.velvafen.mobile.android.activity.orderfilter;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;
import com.velvafen.mobile.android.server.IDadaApiV2;

import org.greenrobot.eventbus.EventBus;

public final class ActivityChooseTraffic_MembersInjector implements
    MembersInjector<ActivityChooseTraffic> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<IDadaApiV2> dadaApiV2Provider;

  public ActivityChooseTraffic_MembersInjector(
      Provider<EventBus> eventBusProvider,
      Provider<IDadaApiV2> dadaApiV2Provider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider shows up as a
    // NullPointerException on the first injection.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;  
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
  }

  public static MembersInjector<ActivityChooseTraffic> create(
      Provider<EventBus> eventBusProvider,
      Provider<IDadaApiV2> dadaApiV2Provider) {  
      return new ActivityChooseTraffic_MembersInjector(eventBusProvider, dadaApiV2Provider);
  }

  @Override
  public void injectMembers(ActivityChooseTraffic instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are filled first, then this class's own field.
    BaseToolbarActivity_MembersInjector.injectEventBus(instance, eventBusProvider);
    instance.dadaApiV2 = dadaApiV2Provider.get();
  }

  public static void injectDadaApiV2(
      ActivityChooseTraffic instance, Provider<IDadaApiV2> dadaApiV2Provider) {
    instance.dadaApiV2 = dadaApiV2Provider.get();
  }
}
