/*
 * Fills the dependencies of an ActivityArrearsReason. injectMembers first hands the presenter
 * provider to the BaseMvpActivity injector, then stores an IDadaApiV2 from the second provider in
 * the activity's presenter2 field. The constructor and create keep only the two providers, so each
 * injectMembers call asks both of them again.
 */
package com.velvafen.mobile.android.activity.arrears;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.basemvp.BaseMvpActivity_MembersInjector;
import com.velvafen.mobile.android.server.IDadaApiV2;

import javax.inject.Provider;

public final class ActivityArrearsReason_MembersInjector implements MembersInjector<ActivityArrearsReason> {
  private final Provider<ArrearsReasonPresenter> presenterProvider;
  private final Provider<IDadaApiV2> dadaApiV2Provider;

  public ActivityArrearsReason_MembersInjector(Provider<ArrearsReasonPresenter> presenterProvider,
      Provider<IDadaApiV2> dadaApiV2Provider) {
    // These null checks run only when the JVM has assertions enabled; otherwise a null provider
    // fails later, when injectMembers calls get on it.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
  }

  public static MembersInjector<ActivityArrearsReason> create(
      Provider<ArrearsReasonPresenter> presenterProvider,
      Provider<IDadaApiV2> dadaApiV2Provider) {
    return new ActivityArrearsReason_MembersInjector(presenterProvider, dadaApiV2Provider);
  }

  @Override
  public void injectMembers(ActivityArrearsReason instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
    instance.presenter2 = dadaApiV2Provider.get();
  }

  /**
   * Sets presenter2 alone, without injecting the base presenter, and does no null check of its own
   * on instance.
   */
  public static void injectDadaApiV2(
      ActivityArrearsReason instance, Provider<IDadaApiV2> dadaApiV2Provider) {
    instance.presenter2 = dadaApiV2Provider.get();
  }
}
