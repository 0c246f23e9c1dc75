/*
 * Injects ActivityFeedback by passing it and the stored FeedbackPresenter provider to
 * BaseMvpActivity_MembersInjector.injectPresenter. This class adds only the null check on the
 * activity.
 */
package com.velvafen.mobile.android.activity.feekback;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.basemvp.BaseMvpActivity_MembersInjector;

import javax.inject.Provider;

public final class ActivityFeedback_MembersInjector
    implements MembersInjector<ActivityFeedback> {
  private final Provider<FeedbackPresenter> presenterProvider;

  public ActivityFeedback_MembersInjector(Provider<FeedbackPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ActivityFeedback> create(
      Provider<FeedbackPresenter> presenterProvider) {
    return new ActivityFeedback_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ActivityFeedback instance) {
    // A null activity fails here with a NullPointerException, before any presenter is requested.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
