/*
 * Sets the accountRepository field of an ActivityDepositNew from a Provider of IDadaApiV2 through
 * Dagger's MembersInjector interface. create and the constructor store the provider, and
 * injectMembers reads it each time it injects.
 */
package com.velvafen.mobile.android.activity.account.depositnew;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.velvafen.mobile.android.server.IDadaApiV2;

public final class ActivityDepositNew_MembersInjector implements MembersInjector<ActivityDepositNew> {
  private final Provider<IDadaApiV2> dadaApiV2Provider;

  public ActivityDepositNew_MembersInjector(Provider<IDadaApiV2> dadaApiV2Provider) {
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
  }

  public static MembersInjector<ActivityDepositNew> create(Provider<IDadaApiV2> dadaApiV2Provider) {
    return new ActivityDepositNew_MembersInjector(dadaApiV2Provider);
  }

  @Override
  public void injectMembers(ActivityDepositNew instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.accountRepository = dadaApiV2Provider.get();
  }

  /**
   * Unlike injectMembers, this has no null check, so a null instance fails with a plain
   * NullPointerException on the field write.
   */
  public static void injectDadaApiV2(ActivityDepositNew instance, Provider<IDadaApiV2> dadaApiV2Provider) {
    instance.accountRepository = dadaApiV2Provider.get();
  }
}
