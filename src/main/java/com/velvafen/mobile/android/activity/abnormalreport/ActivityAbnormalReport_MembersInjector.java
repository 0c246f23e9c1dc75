package com.velvafen.mobile.android.activity.abnormalreport;

import b.a_2;

import com.velvafen.mobile.android.activity.basemvp.BaseMvpActivity_MembersInjector;

/**
 * Injects only the presenter, through the base MVP activity injector, from a provider rather than
 * a fixed instance.
 */
public final class ActivityAbnormalReport_MembersInjector implements a_2<ActivityAbnormalReport> {
  private final javax.a.a_2<AbnormalReportPresenter> presenterProvider;

  public ActivityAbnormalReport_MembersInjector(
      javax.a.a_2<AbnormalReportPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static a_2<ActivityAbnormalReport> create(
      javax.a.a_2<AbnormalReportPresenter> presenterProvider) {
    return new ActivityAbnormalReport_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ActivityAbnormalReport instance) {
    // Fails fast with a clear message instead of a null dereference inside the presenter
    // injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
