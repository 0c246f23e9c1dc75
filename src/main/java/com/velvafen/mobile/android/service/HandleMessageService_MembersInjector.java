/*
 * Sets the dadaApiV1 field of a HandleMessageService from a held provider. injectMembers rejects a
 * null target, while the static injectDadaApiV1 writes the field from a provider the caller passes
 * in, without that check.
 */
package com.velvafen.mobile.android.service;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;

import javax.inject.Provider;

public final class HandleMessageService_MembersInjector implements MembersInjector<HandleMessageService> {
  private final Provider<IDadaApiV1> dadaApiV1Provider;

  public HandleMessageService_MembersInjector(Provider<IDadaApiV1> dadaApiV1Provider) {
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
  }

  public static MembersInjector<HandleMessageService> create(Provider<IDadaApiV1> dadaApiV1Provider) {
    return new HandleMessageService_MembersInjector(dadaApiV1Provider);
  }

  @Override
  public void injectMembers(HandleMessageService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried once per injection, so two services share an IDadaApiV1 only if the
    // provider returns the same object.
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }

  public static void injectDadaApiV1(HandleMessageService instance, Provider<IDadaApiV1> dadaApiV1Provider) {
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }
}
