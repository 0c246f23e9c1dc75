/*
 * Dagger members injector for JDBarcodeInput: it fills the inherited eventBus field and the
 * class's own jdHandler field, each from its own provider, in that order.
 */
package com.velvafen.mobile.android.activity.jdorder;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class JDBarcodeInput_MembersInjector implements MembersInjector<JDBarcodeInput> {
  private final Provider<EventBus> eventBusProvider;
  
  private final Provider<IJDHandler> jdHandlerProvider;
  
  public JDBarcodeInput_MembersInjector(Provider<EventBus> eventBusProvider, Provider<IJDHandler> jdHandlerProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert jdHandlerProvider != null;
    this.jdHandlerProvider = jdHandlerProvider;
  }
  
  public static MembersInjector<JDBarcodeInput> create(Provider<EventBus> eventBusProvider, Provider<IJDHandler> jdHandlerProvider) {
    return new JDBarcodeInput_MembersInjector(eventBusProvider, jdHandlerProvider);
  }
  
  /**
   * Static helper for setting jdHandler alone from a given provider; injectMembers assigns the
   * field directly instead of calling it.
   */
  public static void injectJdHandler(JDBarcodeInput input, Provider<IJDHandler> jdHandlerProvider) {
    input.jdHandler = jdHandlerProvider.get();
  }
  
  @Override
  public void injectMembers(JDBarcodeInput input) {
    if (input == null)
      throw new NullPointerException("Cannot inject members into a null reference"); 
    // The inherited field is set first through the base helper, and then the field declared for
    // this activity.
    BaseToolbarActivity_MembersInjector.injectEventBus(input, this.eventBusProvider);
    input.jdHandler = this.jdHandlerProvider.get();
  }
}
