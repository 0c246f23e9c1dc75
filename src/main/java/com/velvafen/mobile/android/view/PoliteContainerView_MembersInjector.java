/*
 * Sets PoliteContainerView's dadaApiV1 field from a Provider. The injector instance rejects a null
 * target with a NullPointerException. The static helper writes the field directly without that
 * check. The constructor's assert only runs when assertions are enabled.
 */
package com.velvafen.mobile.android.view;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;

import javax.inject.Provider;

public final class PoliteContainerView_MembersInjector implements MembersInjector<PoliteContainerView> {
  private final Provider<IDadaApiV1> dadaApiV1Provider;

  public PoliteContainerView_MembersInjector(Provider<IDadaApiV1> dadaApiV1Provider) {
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
  }

  public static MembersInjector<PoliteContainerView> create(Provider<IDadaApiV1> dadaApiV1Provider) {
    return new PoliteContainerView_MembersInjector(dadaApiV1Provider);
  }

  @Override
  public void injectMembers(PoliteContainerView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }

  public static void injectDadaApiV1(PoliteContainerView instance, Provider<IDadaApiV1> dadaApiV1Provider) {
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }
}
