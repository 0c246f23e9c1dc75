package com.velvafen.mobile.android.activity.account;

import b.a_2;

import com.velvafen.mobile.android.server.IDadaApiV1;

/**
 * Sets the dadaApiV1 field of an existing ActivityMyWallet instance.
 */
public final class ActivityMyWallet_MembersInjector
    implements a_2<ActivityMyWallet> {
  private final javax.a.a_2<IDadaApiV1> dadaApiV1Provider;

  public ActivityMyWallet_MembersInjector(
      javax.a.a_2<IDadaApiV1> dadaApiV1Provider) {
    // Checked only when assertions are enabled; a null provider otherwise fails at the first
    // get().
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
  }

  public static a_2<ActivityMyWallet> create(
      javax.a.a_2<IDadaApiV1> dadaApiV1Provider) {
    return new ActivityMyWallet_MembersInjector(dadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivityMyWallet instance) {
    // Fails fast with a clear message instead of a bare field-write exception.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }

  /**
   * Single-field setter with no instance null check.
   */
  public static void injectDadaApiV1(
      ActivityMyWallet instance,
      javax.a.a_2<IDadaApiV1> dadaApiV1Provider) {
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }
}
