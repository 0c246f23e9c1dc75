/*
 * Injects ActivityOrderFeedback with the API. The constructor keeps an IDadaApiV1 provider, and
 * both injectMembers and the static injectIDadaApiV1 assign the provider's value to the activity's
 * field b.
 */
package com.velvafen.mobile.android.activity.feekback;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;

import javax.inject.Provider;

public final class ActivityOrderFeedback_MembersInjector
    implements MembersInjector<ActivityOrderFeedback> {
  private final Provider<IDadaApiV1> iDadaApiV1Provider;

  public ActivityOrderFeedback_MembersInjector(Provider<IDadaApiV1> iDadaApiV1Provider) {
    assert iDadaApiV1Provider != null;
    this.iDadaApiV1Provider = iDadaApiV1Provider;
  }

  public static MembersInjector<ActivityOrderFeedback> create(
      Provider<IDadaApiV1> iDadaApiV1Provider) {
    return new ActivityOrderFeedback_MembersInjector(iDadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivityOrderFeedback instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The value is fetched at injection time, so the activity holds whatever the provider returns
    // for this call.
    instance.b = iDadaApiV1Provider.get();
  }

  /**
   * Static path with the same assignment, for callers that hold their own provider.
   */
  public static void injectIDadaApiV1(
      ActivityOrderFeedback instance, Provider<IDadaApiV1> iDadaApiV1Provider) {
    instance.b = iDadaApiV1Provider.get();
  }
}
