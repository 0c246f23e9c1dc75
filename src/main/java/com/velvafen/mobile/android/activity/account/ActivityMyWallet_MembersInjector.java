/*
 * Fills walletManager on an ActivityMyWallet with a value from an IDadaApiV1 provider.
 * injectMembers guards against a null target, then calls get once. The static method offers the
 * same write with an external provider.
 */
package com.velvafen.mobile.android.activity.account;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;

public final class ActivityMyWallet_MembersInjector
    implements MembersInjector<ActivityMyWallet> {
  private final Provider<IDadaApiV1> dadaApiV1Provider;

  public ActivityMyWallet_MembersInjector(
      Provider<IDadaApiV1> dadaApiV1Provider) {
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
  }

  public static MembersInjector<ActivityMyWallet> create(
      Provider<IDadaApiV1> dadaApiV1Provider) {
    return new ActivityMyWallet_MembersInjector(dadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivityMyWallet instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call to injectMembers calls get again rather than reusing an earlier value.
    instance.walletManager = dadaApiV1Provider.get();
  }

  public static void injectDadaApiV1(
      ActivityMyWallet instance,
      Provider<IDadaApiV1> dadaApiV1Provider) {
    instance.walletManager = dadaApiV1Provider.get();
  }
}
