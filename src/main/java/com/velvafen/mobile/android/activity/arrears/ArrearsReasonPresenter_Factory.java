/*
 * Builds an ArrearsReasonPresenter on demand. get takes an IDadaApiV2 from its provider for the
 * constructor, then runs the members injector on the new object, so constructor injection happens
 * before field injection. Each get call returns a new presenter, because the factory caches
 * nothing.
 */
package com.velvafen.mobile.android.activity.arrears;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import com.velvafen.mobile.android.server.IDadaApiV2;

import javax.inject.Provider;

public final class ArrearsReasonPresenter_Factory implements Factory<ArrearsReasonPresenter> {
  private final MembersInjector<ArrearsReasonPresenter> arrearsReasonPresenterMembersInjector;
  private final Provider<IDadaApiV2> dadaApiV2Provider;

  public ArrearsReasonPresenter_Factory(
      MembersInjector<ArrearsReasonPresenter> arrearsReasonPresenterMembersInjector,
      Provider<IDadaApiV2> dadaApiV2Provider) {
    assert arrearsReasonPresenterMembersInjector != null;
    this.arrearsReasonPresenterMembersInjector = arrearsReasonPresenterMembersInjector;
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
  }

  @Override
  public ArrearsReasonPresenter get() {
    ArrearsReasonPresenter presenter = new ArrearsReasonPresenter(dadaApiV2Provider.get());
    // This has to run after construction because member injection works on an existing object. Any
    // fields it sets are already filled when get returns.
    arrearsReasonPresenterMembersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<ArrearsReasonPresenter> create(
      MembersInjector<ArrearsReasonPresenter> arrearsReasonPresenterMembersInjector,
      Provider<IDadaApiV2> dadaApiV2Provider) {
    return new ArrearsReasonPresenter_Factory(arrearsReasonPresenterMembersInjector, dadaApiV2Provider);
  }
}
