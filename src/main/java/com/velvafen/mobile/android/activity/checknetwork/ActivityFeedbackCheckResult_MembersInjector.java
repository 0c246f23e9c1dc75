/*
 * Gives an ActivityFeedbackCheckResult its IDadaApiV1 service by writing the provider's result
 * into the apiService field. The injector made by create checks for a null target first. The
 * static injectDadaApiV1 writes the same field without that check.
 */
package com.velvafen.mobile.android.activity.checknetwork;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;

public final class ActivityFeedbackCheckResult_MembersInjector
    implements MembersInjector<ActivityFeedbackCheckResult> {
  private final Provider<IDadaApiV1> dadaApiV1Provider;

  public ActivityFeedbackCheckResult_MembersInjector(Provider<IDadaApiV1> dadaApiV1Provider) {
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
  }

  public static MembersInjector<ActivityFeedbackCheckResult> create(
      Provider<IDadaApiV1> dadaApiV1Provider) {
    return new ActivityFeedbackCheckResult_MembersInjector(dadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivityFeedbackCheckResult instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field named apiService receives the IDadaApiV1 instance, and get is called again on
    // every injection.
    instance.apiService = dadaApiV1Provider.get();
  }

  public static void injectDadaApiV1(
      ActivityFeedbackCheckResult instance, Provider<IDadaApiV1> dadaApiV1Provider) {
    instance.apiService = dadaApiV1Provider.get();
  }
}
