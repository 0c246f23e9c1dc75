/*
 * Fills the statusPresenter field of an ActivityDepositRefundStatus with an IDadaApiV2 from the
 * stored Provider, meeting Dagger's MembersInjector contract. injectMembers adds a null check on
 * the target, while the static injectDadaApiV2 assigns directly.
 */
package com.velvafen.mobile.android.activity.account.depositnew;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.velvafen.mobile.android.server.IDadaApiV2;

public final class ActivityDepositRefundStatus_MembersInjector implements MembersInjector<ActivityDepositRefundStatus> {
  private final Provider<IDadaApiV2> dadaApiV2Provider;

  public ActivityDepositRefundStatus_MembersInjector(Provider<IDadaApiV2> dadaApiV2Provider) {
    assert dadaApiV2Provider != null;
    // Only the provider is stored; no IDadaApiV2 is fetched until an injection actually runs.
    this.dadaApiV2Provider = dadaApiV2Provider;
  }

  public static MembersInjector<ActivityDepositRefundStatus> create(Provider<IDadaApiV2> dadaApiV2Provider) {
    return new ActivityDepositRefundStatus_MembersInjector(dadaApiV2Provider);
  }

  @Override
  public void injectMembers(ActivityDepositRefundStatus instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.statusPresenter = dadaApiV2Provider.get();
  }

  public static void injectDadaApiV2(ActivityDepositRefundStatus instance,
      Provider<IDadaApiV2> dadaApiV2Provider) {
    instance.statusPresenter = dadaApiV2Provider.get();
  }
}
