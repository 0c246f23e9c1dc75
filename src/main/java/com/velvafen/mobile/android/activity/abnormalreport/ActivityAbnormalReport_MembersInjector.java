/*
 * Injects a presenter into ActivityAbnormalReport. It hands the presenter provider to
 * BaseMvpActivity_MembersInjector.injectPresenter, so the base activity's injection decides how
 * the presenter is set. create is a static shortcut for the constructor.
 */
package com.velvafen.mobile.android.activity.abnormalreport;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.basemvp.BaseMvpActivity_MembersInjector;

public final class ActivityAbnormalReport_MembersInjector implements MembersInjector<ActivityAbnormalReport> {
  private final Provider<AbnormalReportPresenter> presenterProvider;

  public ActivityAbnormalReport_MembersInjector(
      Provider<AbnormalReportPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ActivityAbnormalReport> create(
      Provider<AbnormalReportPresenter> presenterProvider) {
    return new ActivityAbnormalReport_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ActivityAbnormalReport instance) {
    // A null activity is rejected with NullPointerException before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider itself is passed on, not a presenter, so resolving the presenter is left to the
    // base injector.
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
