/*
 * Injects the accountRepository field of an ActivityDepositLevel with the IDadaApiV2 that the
 * Provider returns, implementing Dagger's MembersInjector. The static create wraps the provider,
 * and injectDadaApiV2 offers the same assignment without an injector instance.
 */
package com.velvafen.mobile.android.activity.account.depositnew;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.velvafen.mobile.android.server.IDadaApiV2;

public final class ActivityDepositLevel_MembersInjector implements MembersInjector<ActivityDepositLevel> {
  private final Provider<IDadaApiV2> dadaApiV2Provider;

  public ActivityDepositLevel_MembersInjector(Provider<IDadaApiV2> dadaApiV2Provider) {
    // The provider is kept rather than resolved here, so nothing is fetched until an injection
    // runs.
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
  }

  public static MembersInjector<ActivityDepositLevel> create(Provider<IDadaApiV2> dadaApiV2Provider) {
    return new ActivityDepositLevel_MembersInjector(dadaApiV2Provider);
  }

  @Override
  public void injectMembers(ActivityDepositLevel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called per injection, so each ActivityDepositLevel gets whatever instance the
    // provider yields at that call.
    instance.accountRepository = dadaApiV2Provider.get();
  }

  public static void injectDadaApiV2(ActivityDepositLevel instance, Provider<IDadaApiV2> dadaApiV2Provider) {
    instance.accountRepository = dadaApiV2Provider.get();
  }
}
