/*
 * Assigns depositManager on an ActivityDeposit2Amount from one IDadaApiV2 provider. create and the
 * constructor store that provider, and injectMembers reads it per call after rejecting null.
 */
package com.velvafen.mobile.android.activity.account;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV2;

public final class ActivityDeposit2Amount_MembersInjector
    implements MembersInjector<ActivityDeposit2Amount> {
  private final Provider<IDadaApiV2> dadaApiV2Provider;

  public ActivityDeposit2Amount_MembersInjector(
      Provider<IDadaApiV2> dadaApiV2Provider) {
    // The assert is active only with assertions enabled. Without them, a null here surfaces as a
    // NullPointerException on the first injection.
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
  }

  public static MembersInjector<ActivityDeposit2Amount> create(
      Provider<IDadaApiV2> dadaApiV2Provider) {
    return new ActivityDeposit2Amount_MembersInjector(dadaApiV2Provider);
  }

  @Override
  public void injectMembers(ActivityDeposit2Amount instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.depositManager = dadaApiV2Provider.get();
  }

  public static void injectDadaApiV2(
      ActivityDeposit2Amount instance,
      Provider<IDadaApiV2> dadaApiV2Provider) {
    // This reads from the provider given as an argument, so it can fill depositManager without
    // building an injector.
    instance.depositManager = dadaApiV2Provider.get();
  }
}
