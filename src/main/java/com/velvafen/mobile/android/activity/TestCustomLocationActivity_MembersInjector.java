/*
 * Sets a TestCustomLocationActivity's event bus through the base map activity's injector and its
 * dadaApiV1 field from a provider. injectMembers rejects a null instance, then fills the base part
 * before the subclass field. injectDadaApiV1 sets only the API field and does no null check, so a
 * null instance fails with a NullPointerException on the assignment.
 */
package com.velvafen.mobile.android.activity;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.base.BaseMapActivity_MembersInjector;
import com.velvafen.mobile.android.server.IDadaApiV1;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class TestCustomLocationActivity_MembersInjector implements MembersInjector<TestCustomLocationActivity> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<IDadaApiV1> dadaApiV1Provider;

  public TestCustomLocationActivity_MembersInjector(Provider<EventBus> eventBusProvider, Provider<IDadaApiV1> dadaApiV1Provider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
  }

  public static MembersInjector<TestCustomLocationActivity> create(Provider<EventBus> eventBusProvider, Provider<IDadaApiV1> dadaApiV1Provider) {
    return new TestCustomLocationActivity_MembersInjector(eventBusProvider, dadaApiV1Provider);
  }

  @Override
  public void injectMembers(TestCustomLocationActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class dependencies go first, so the inherited part is complete before the subclass
    // field is set.
    BaseMapActivity_MembersInjector.injectEventBus(instance, eventBusProvider);
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }

  public static void injectDadaApiV1(TestCustomLocationActivity instance,
      Provider<IDadaApiV1> dadaApiV1Provider) {
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }
}
