/*
 * Dependency injector for ActivitySetting. It holds providers for EventBus and IDadaApiV1, and
 * injectMembers fills the inherited event bus through the base activity's injector before it sets
 * dadaApiV1. create is a static factory, and injectDadaApiV1 sets only the API field.
 */
package com.velvafen.mobile.android.activity;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;
import com.velvafen.mobile.android.server.IDadaApiV1;

import org.greenrobot.eventbus.EventBus;

public final class ActivitySetting_MembersInjector implements MembersInjector<ActivitySetting> {
  private final Provider<EventBus> eventBusProvider;
  private final Provider<IDadaApiV1> dadaApiV1Provider;

  public ActivitySetting_MembersInjector(Provider<EventBus> eventBusProvider, Provider<IDadaApiV1> dadaApiV1Provider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider shows up later
    // as a NullPointerException in injectMembers.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;  
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
  }

  public static MembersInjector<ActivitySetting> create(Provider<EventBus> eventBusProvider, Provider<IDadaApiV1> dadaApiV1Provider) {  
    return new ActivitySetting_MembersInjector(eventBusProvider, dadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivitySetting instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseToolbarActivity_MembersInjector.injectEventBus(instance, eventBusProvider);
    // get is called on every injection, so each activity receives whatever the provider supplies
    // at that moment.
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }

  public static void injectDadaApiV1(ActivitySetting instance, Provider<IDadaApiV1> dadaApiV1Provider) {  
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }
}
