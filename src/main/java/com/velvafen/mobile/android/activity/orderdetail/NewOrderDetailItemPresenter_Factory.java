/*
 * Builds a NewOrderDetailItemPresenter by constructing it with the current values of the two API
 * providers, then running the members injector on the new instance. The static create method is
 * the usual way to get a factory for the three dependencies.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV2;

public final class NewOrderDetailItemPresenter_Factory implements Factory<NewOrderDetailItemPresenter> {
  private final MembersInjector<NewOrderDetailItemPresenter> newOrderDetailItemPresenterMembersInjector;
  private final Provider<IDadaApiV1> iDadaApiV1Provider;
  private final Provider<IDadaApiV2> iDadaApiV2Provider;
  
  public NewOrderDetailItemPresenter_Factory(
      MembersInjector<NewOrderDetailItemPresenter> newOrderDetailItemPresenterMembersInjector, 
      Provider<IDadaApiV1> iDadaApiV1Provider,
      Provider<IDadaApiV2> iDadaApiV2Provider) {
    // These checks run only when assertions are enabled. Without them a null dependency is stored
    // as-is and fails later, in get.
    assert newOrderDetailItemPresenterMembersInjector != null;
    this.newOrderDetailItemPresenterMembersInjector = newOrderDetailItemPresenterMembersInjector;
    assert iDadaApiV1Provider != null;
    this.iDadaApiV1Provider = iDadaApiV1Provider;
    assert iDadaApiV2Provider != null;
    this.iDadaApiV2Provider = iDadaApiV2Provider;
  }
  
  @Override
  public NewOrderDetailItemPresenter get() {
    // Each call builds a new presenter and asks each provider once. Injection happens after
    // construction, so injected members are not set yet while the constructor runs.
    return MembersInjectors.injectMembers(
        newOrderDetailItemPresenterMembersInjector,
        new NewOrderDetailItemPresenter(
            iDadaApiV1Provider.get(),
            iDadaApiV2Provider.get()));
  }

  public static Factory<NewOrderDetailItemPresenter> create(
      MembersInjector<NewOrderDetailItemPresenter> newOrderDetailItemPresenterMembersInjector,
      Provider<IDadaApiV1> iDadaApiV1Provider,
      Provider<IDadaApiV2> iDadaApiV2Provider) {
    return new NewOrderDetailItemPresenter_Factory(newOrderDetailItemPresenterMembersInjector, iDadaApiV1Provider, iDadaApiV2Provider);
  }

}
