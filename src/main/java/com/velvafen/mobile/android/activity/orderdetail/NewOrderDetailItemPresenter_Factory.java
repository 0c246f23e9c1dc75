package com.velvafen.mobile.android.activity.orderdetail;

import b.a.b_2;
import b.a.c_2;
import b.a_2;

import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV2;

/**
 * Each call to get() builds a new presenter rather than reusing one.
 */
public final class NewOrderDetailItemPresenter_Factory implements b_2<NewOrderDetailItemPresenter> {
  private final a_2<NewOrderDetailItemPresenter> newOrderDetailItemPresenterMembersInjector;
  private final javax.a.a_2<IDadaApiV1> iDadaApiV1Provider;
  private final javax.a.a_2<IDadaApiV2> iDadaApiV2Provider;
  
  public NewOrderDetailItemPresenter_Factory(
      a_2<NewOrderDetailItemPresenter> newOrderDetailItemPresenterMembersInjector, 
      javax.a.a_2<IDadaApiV1> iDadaApiV1Provider,
      javax.a.a_2<IDadaApiV2> iDadaApiV2Provider) {
    // These asserts only run when the JVM has assertions enabled, so a null argument is otherwise
    // stored and fails later, at get().
    assert newOrderDetailItemPresenterMembersInjector != null;
    this.newOrderDetailItemPresenterMembersInjector = newOrderDetailItemPresenterMembersInjector;
    assert iDadaApiV1Provider != null;
    this.iDadaApiV1Provider = iDadaApiV1Provider;
    assert iDadaApiV2Provider != null;
    this.iDadaApiV2Provider = iDadaApiV2Provider;
  }
  
  @Override
  public NewOrderDetailItemPresenter get() {
    // Both providers are queried on every call, so the presenter receives whatever instances they
    // hand out at that moment.
    return c_2.a(
        newOrderDetailItemPresenterMembersInjector,
        new NewOrderDetailItemPresenter(
            iDadaApiV1Provider.get(),
            iDadaApiV2Provider.get()));
  }

  public static b_2<NewOrderDetailItemPresenter> create(
      a_2<NewOrderDetailItemPresenter> newOrderDetailItemPresenterMembersInjector,
      javax.a.a_2<IDadaApiV1> iDadaApiV1Provider,
      javax.a.a_2<IDadaApiV2> iDadaApiV2Provider) {
    return new NewOrderDetailItemPresenter_Factory(newOrderDetailItemPresenterMembersInjector, iDadaApiV1Provider, iDadaApiV2Provider);
  }

}
