/*
 * Dagger members injector for JDCollectOrders that fills an eventBus field and an iDadaApiV1 field
 * from two providers. Static helpers set each field on its own. injectMembers first calls the base
 * toolbar helper and then assigns both fields itself.
 */
package com.velvafen.mobile.android.activity.jdorder;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;
import com.velvafen.mobile.android.server.IDadaApiV1;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class JDCollectOrders_MembersInjector implements MembersInjector<JDCollectOrders> {
  private final Provider<EventBus> eventBusProvider;
  
  private final Provider<IDadaApiV1> iDadaApiV1Provider;
  
  public JDCollectOrders_MembersInjector(Provider<EventBus> eventBusProvider, Provider<IDadaApiV1> iDadaApiV1Provider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert iDadaApiV1Provider != null;
    this.iDadaApiV1Provider = iDadaApiV1Provider;
  }
  
  public static MembersInjector<JDCollectOrders> create(Provider<EventBus> eventBusProvider, Provider<IDadaApiV1> iDadaApiV1Provider) {
    return new JDCollectOrders_MembersInjector(eventBusProvider, iDadaApiV1Provider);
  }
  
  public static void injectEventBus(JDCollectOrders orders, Provider<EventBus> eventBusProvider) {
    orders.eventBus = eventBusProvider.get();
  }
  
  public static void injectIDadaApiV1(JDCollectOrders orders, Provider<IDadaApiV1> iDadaApiV1Provider) {
    orders.iDadaApiV1 = iDadaApiV1Provider.get();
  }
  
  @Override
  public void injectMembers(JDCollectOrders orders) {
    if (orders == null)
      throw new NullPointerException("Cannot inject members into a null reference"); 
    // Here and on the next line the EventBus provider is asked twice, once through the base helper
    // and once directly; whether both calls return the same bus depends on the provider's binding.
    BaseToolbarActivity_MembersInjector.injectEventBus(orders, this.eventBusProvider);
    orders.eventBus = this.eventBusProvider.get();
    orders.iDadaApiV1 = this.iDadaApiV1Provider.get();
  }
}
