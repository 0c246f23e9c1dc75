/*
 * Puts an IDadaApiV2 from a Provider into the accountRepository field of an
 * ActivityDepositChargeType, following Dagger's MembersInjector contract. The static create builds
 * an injector, and either injectMembers or the static injectDadaApiV2 performs the assignment.
 */
package com.velvafen.mobile.android.activity.account.depositnew;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.velvafen.mobile.android.server.IDadaApiV2;

public final class ActivityDepositChargeType_MembersInjector implements MembersInjector<ActivityDepositChargeType> {
  private final Provider<IDadaApiV2> dadaApiV2Provider;

  public ActivityDepositChargeType_MembersInjector(Provider<IDadaApiV2> dadaApiV2Provider) {
    // The check runs only when Java assertions are enabled; otherwise a null provider surfaces as
    // a NullPointerException at the first get().
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
  }

  public static MembersInjector<ActivityDepositChargeType> create(Provider<IDadaApiV2> dadaApiV2Provider) {
    return new ActivityDepositChargeType_MembersInjector(dadaApiV2Provider);
  }

  @Override
  public void injectMembers(ActivityDepositChargeType instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so each activity receives whatever instance the provider
    // yields at that moment.
    instance.accountRepository = dadaApiV2Provider.get();
  }

  public static void injectDadaApiV2(ActivityDepositChargeType instance, Provider<IDadaApiV2> dadaApiV2Provider) {
    instance.accountRepository = dadaApiV2Provider.get();
  }
}
