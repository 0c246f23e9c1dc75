/*
 * Builds FeedbackPresenter instances for Dagger. Each get() makes a new presenter on the API from
 * the provider, runs the stored members injector on it and returns that same instance.
 */
package com.velvafen.mobile.android.activity.feekback;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import com.velvafen.mobile.android.server.IDadaApiV1;

import javax.inject.Provider;

public final class FeedbackPresenter_Factory implements Factory<FeedbackPresenter> {
  private final MembersInjector<FeedbackPresenter> feedbackPresenterMembersInjector;

  private final Provider<IDadaApiV1> iDadaApiV1Provider;

  public FeedbackPresenter_Factory(
      MembersInjector<FeedbackPresenter> feedbackPresenterMembersInjector,
      Provider<IDadaApiV1> iDadaApiV1Provider) {
    // Both asserts run only when assertions are enabled; otherwise null arguments are stored as is
    // until get().
    assert feedbackPresenterMembersInjector != null;
    this.feedbackPresenterMembersInjector = feedbackPresenterMembersInjector;
    assert iDadaApiV1Provider != null;
    this.iDadaApiV1Provider = iDadaApiV1Provider;
  }

  @Override
  public FeedbackPresenter get() {
    return MembersInjectors.injectMembers(
        feedbackPresenterMembersInjector, new FeedbackPresenter(iDadaApiV1Provider.get()));
  }

  /**
   * Static counterpart of the constructor, taking the same two arguments in the same order.
   */
  public static Factory<FeedbackPresenter> create(
      MembersInjector<FeedbackPresenter> feedbackPresenterMembersInjector,
      Provider<IDadaApiV1> iDadaApiV1Provider) {
    return new FeedbackPresenter_Factory(feedbackPresenterMembersInjector, iDadaApiV1Provider);
  }
}
