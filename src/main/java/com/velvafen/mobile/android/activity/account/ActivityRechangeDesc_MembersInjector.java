/*
 * Writes an IDadaApiV1 into the dadaApiV1 field of an ActivityRechangeDesc. It uses a provider
 * stored at construction, and each call to injectMembers fetches one value after a null check.
 */
package com.velvafen.mobile.android.activity.account;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;

public final class ActivityRechangeDesc_MembersInjector
    implements MembersInjector<ActivityRechangeDesc> {
  private final Provider<IDadaApiV1> dadaApiV1Provider;

  public ActivityRechangeDesc_MembersInjector(
      Provider<IDadaApiV1> dadaApiV1Provider) {
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
  }

  public static MembersInjector<ActivityRechangeDesc> create(
      Provider<IDadaApiV1> dadaApiV1Provider) {
    return new ActivityRechangeDesc_MembersInjector(dadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivityRechangeDesc instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // dadaApiV1 must be at least package-visible, because it is assigned here directly.
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }

  public static void injectDadaApiV1(
      ActivityRechangeDesc instance,
      Provider<IDadaApiV1> dadaApiV1Provider) {
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }
}
