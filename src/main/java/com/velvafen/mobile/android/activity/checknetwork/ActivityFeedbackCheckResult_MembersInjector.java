package com.velvafen.mobile.android.activity.checknetwork;

import b.a_2;

import com.velvafen.mobile.android.server.IDadaApiV1;

/**
 * Fills the dadaApiV1 field of ActivityFeedbackCheckResult. The provider is read at injection
 * time, not at construction.
 */
public final class ActivityFeedbackCheckResult_MembersInjector
    implements a_2<ActivityFeedbackCheckResult> {
  private final javax.a.a_2<IDadaApiV1> dadaApiV1Provider;

  public ActivityFeedbackCheckResult_MembersInjector(javax.a.a_2<IDadaApiV1> dadaApiV1Provider) {
    // This check only runs when assertions are enabled. Otherwise a null provider fails later,
    // inside get().
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
  }

  public static a_2<ActivityFeedbackCheckResult> create(
      javax.a.a_2<IDadaApiV1> dadaApiV1Provider) {
    return new ActivityFeedbackCheckResult_MembersInjector(dadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivityFeedbackCheckResult instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }

  /**
   * Static helper with the same effect as injectMembers, but no null guard on instance.
   */
  public static void injectDadaApiV1(
      ActivityFeedbackCheckResult instance, javax.a.a_2<IDadaApiV1> dadaApiV1Provider) {
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }
}
