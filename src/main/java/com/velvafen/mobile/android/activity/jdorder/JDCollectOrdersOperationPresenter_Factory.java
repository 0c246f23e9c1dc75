/*
 * Dagger factory for JDCollectOrdersOperationPresenter. Each get() builds a new presenter from the
 * IDadaApiV1 provider's current value and runs the members injector over it before returning it.
 * create is the static way to build the factory. The constructor's null checks are assertions, so
 * they take effect only when Java assertions are enabled.
 */
package com.velvafen.mobile.android.activity.jdorder;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import com.velvafen.mobile.android.server.IDadaApiV1;

public final class JDCollectOrdersOperationPresenter_Factory implements Factory<JDCollectOrdersOperationPresenter> {
  private final MembersInjector<JDCollectOrdersOperationPresenter> jDCollectOrdersOperationPresenterMembersInjector;
  private final Provider<IDadaApiV1> iDadaApiV1Provider;

  public JDCollectOrdersOperationPresenter_Factory(MembersInjector<JDCollectOrdersOperationPresenter> jDCollectOrdersOperationPresenterMembersInjector, Provider<IDadaApiV1> iDadaApiV1Provider) {  
    assert jDCollectOrdersOperationPresenterMembersInjector != null;
    this.jDCollectOrdersOperationPresenterMembersInjector = jDCollectOrdersOperationPresenterMembersInjector;
    assert iDadaApiV1Provider != null;
    this.iDadaApiV1Provider = iDadaApiV1Provider;
  }

  @Override
  public JDCollectOrdersOperationPresenter get() {
    // Nothing here caches the result, so two get() calls return two separate presenters.
    return MembersInjectors.injectMembers(jDCollectOrdersOperationPresenterMembersInjector, new JDCollectOrdersOperationPresenter(iDadaApiV1Provider.get()));
  }

  public static Factory<JDCollectOrdersOperationPresenter> create(MembersInjector<JDCollectOrdersOperationPresenter> jDCollectOrdersOperationPresenterMembersInjector, Provider<IDadaApiV1> iDadaApiV1Provider) {  
    return new JDCollectOrdersOperationPresenter_Factory(jDCollectOrdersOperationPresenterMembersInjector, iDadaApiV1Provider);
  }
}
