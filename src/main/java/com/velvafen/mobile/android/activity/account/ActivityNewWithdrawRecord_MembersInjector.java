/*
 * Gives an ActivityNewWithdrawRecord its iDadaApiV2 field. An IDadaApiV2 provider is kept from
 * construction and read each time injectMembers runs. The static injectIDadaApiV2 sets the same
 * field from a provider supplied by the caller.
 */
package com.velvafen.mobile.android.activity.account;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV2;

public final class ActivityNewWithdrawRecord_MembersInjector
    implements MembersInjector<ActivityNewWithdrawRecord> {
  private final Provider<IDadaApiV2> iDadaApiV2Provider;

  public ActivityNewWithdrawRecord_MembersInjector(
      Provider<IDadaApiV2> iDadaApiV2Provider) {
    assert iDadaApiV2Provider != null;
    this.iDadaApiV2Provider = iDadaApiV2Provider;
  }

  public static MembersInjector<ActivityNewWithdrawRecord> create(
      Provider<IDadaApiV2> iDadaApiV2Provider) {
    return new ActivityNewWithdrawRecord_MembersInjector(iDadaApiV2Provider);
  }

  @Override
  public void injectMembers(ActivityNewWithdrawRecord instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.iDadaApiV2 = iDadaApiV2Provider.get();
  }

  /**
   * The method name follows the field iDadaApiV2. Like the other static setter, it does no null
   * check on instance.
   */
  public static void injectIDadaApiV2(
      ActivityNewWithdrawRecord instance,
      Provider<IDadaApiV2> iDadaApiV2Provider) {
    instance.iDadaApiV2 = iDadaApiV2Provider.get();
  }
}
