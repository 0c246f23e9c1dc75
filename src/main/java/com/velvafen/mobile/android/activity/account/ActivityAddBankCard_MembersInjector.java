/*
 * Writes an IDadaApiV2 into accountApi of an ActivityAddBankCard. create builds the injector
 * around a single provider, and injectMembers pulls one value per call after refusing a null
 * instance.
 */
package com.velvafen.mobile.android.activity.account;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV2;

public final class ActivityAddBankCard_MembersInjector
    implements MembersInjector<ActivityAddBankCard> {
  private final Provider<IDadaApiV2> dadaApiV2Provider;

  public ActivityAddBankCard_MembersInjector(
      Provider<IDadaApiV2> dadaApiV2Provider) {
    // With assertions off, this check does nothing, and a null provider only fails later at get
    // time.
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
  }

  public static MembersInjector<ActivityAddBankCard> create(
      Provider<IDadaApiV2> dadaApiV2Provider) {
    return new ActivityAddBankCard_MembersInjector(dadaApiV2Provider);
  }

  @Override
  public void injectMembers(ActivityAddBankCard instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.accountApi = dadaApiV2Provider.get();
  }

  public static void injectDadaApiV2(
      ActivityAddBankCard instance,
      Provider<IDadaApiV2> dadaApiV2Provider) {
    // This uses only the provider argument, not the field held by this injector. It has no null
    // guard, so a null instance throws when the field is written.
    instance.accountApi = dadaApiV2Provider.get();
  }
}
