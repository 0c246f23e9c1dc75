/*
 * Creates a new ArrearsSpecPresenter on every get. The IDadaApiV2 from the provider goes into the
 * constructor, and the members injector is applied to the result before it is returned. create and
 * the constructor only store the injector and the provider.
 */
package com.velvafen.mobile.android.activity.arrears;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import com.velvafen.mobile.android.server.IDadaApiV2;

import javax.inject.Provider;

public final class ArrearsSpecPresenter_Factory implements Factory<ArrearsSpecPresenter> {
  private final MembersInjector<ArrearsSpecPresenter> arrearsSpecPresenterMembersInjector;
  private final Provider<IDadaApiV2> dadaApiV2Provider;

  public ArrearsSpecPresenter_Factory(
      MembersInjector<ArrearsSpecPresenter> arrearsSpecPresenterMembersInjector,
      Provider<IDadaApiV2> dadaApiV2Provider) {
    // Checked only when assertions are enabled; otherwise a null argument surfaces as a
    // NullPointerException inside get.
    assert arrearsSpecPresenterMembersInjector != null;
    this.arrearsSpecPresenterMembersInjector = arrearsSpecPresenterMembersInjector;
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
  }

  @Override
  public ArrearsSpecPresenter get() {
    ArrearsSpecPresenter presenter = new ArrearsSpecPresenter(dadaApiV2Provider.get());
    arrearsSpecPresenterMembersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<ArrearsSpecPresenter> create(
      MembersInjector<ArrearsSpecPresenter> arrearsSpecPresenterMembersInjector,
      Provider<IDadaApiV2> dadaApiV2Provider) {
    return new ArrearsSpecPresenter_Factory(arrearsSpecPresenterMembersInjector, dadaApiV2Provider);
  }
}
