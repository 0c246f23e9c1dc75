/*
 * Assigns the IDadaApiV2 obtained from a Provider to the presenter field of an
 * ActivityDepositRefundDetail, acting as Dagger's MembersInjector for that activity. create builds
 * the injector, and the static injectDadaApiV2 repeats the same single assignment.
 */
package com.velvafen.mobile.android.activity.account.depositnew;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.velvafen.mobile.android.server.IDadaApiV2;

public final class ActivityDepositRefundDetail_MembersInjector implements MembersInjector<ActivityDepositRefundDetail> {
  private final Provider<IDadaApiV2> dadaApiV2Provider;

  public ActivityDepositRefundDetail_MembersInjector(Provider<IDadaApiV2> dadaApiV2Provider) {
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
  }

  public static MembersInjector<ActivityDepositRefundDetail> create(Provider<IDadaApiV2> dadaApiV2Provider) {
    return new ActivityDepositRefundDetail_MembersInjector(dadaApiV2Provider);
  }

  @Override
  public void injectMembers(ActivityDepositRefundDetail instance) {
    if (instance == null) {
      // Rejects a null target explicitly, with a message, instead of letting the field write fail.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field named presenter receives the IDadaApiV2 itself; no presenter object is built here.
    instance.presenter = dadaApiV2Provider.get();
  }

  public static void injectDadaApiV2(ActivityDepositRefundDetail instance, Provider<IDadaApiV2> dadaApiV2Provider) {
    instance.presenter = dadaApiV2Provider.get();
  }
}
