/*
 * Supplies AbnormalReportPresenter instances to Dagger from a provider of the API client and a
 * members injector for the presenter.
 */
package com.velvafen.mobile.android.activity.abnormalreport;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;

/**
 * Builds a new presenter from the current IDadaApiV1 provider value and passes it with the members
 * injector to MembersInjectors.injectMembers on every get().
 */
public final class AbnormalReportPresenter_Factory implements Factory<AbnormalReportPresenter> {
  private final MembersInjector<AbnormalReportPresenter> abnormalReportPresenterMembersInjector;

  private final Provider<IDadaApiV1> iDadaApiV1Provider;

  public AbnormalReportPresenter_Factory(
      MembersInjector<AbnormalReportPresenter> abnormalReportPresenterMembersInjector,
      Provider<IDadaApiV1> iDadaApiV1Provider) {
    // These asserts check for null only when Java assertions are enabled.
    assert abnormalReportPresenterMembersInjector != null;
    this.abnormalReportPresenterMembersInjector = abnormalReportPresenterMembersInjector;
    assert iDadaApiV1Provider != null;
    this.iDadaApiV1Provider = iDadaApiV1Provider;
  }

  @Override
  public AbnormalReportPresenter get() {
    return MembersInjectors.injectMembers(
        abnormalReportPresenterMembersInjector, new AbnormalReportPresenter(iDadaApiV1Provider.get()));
  }

  /**
   * Static entry point that wraps the constructor and exposes the result as a plain Factory.
   */
  public static Factory<AbnormalReportPresenter> create(
      MembersInjector<AbnormalReportPresenter> abnormalReportPresenterMembersInjector,
      Provider<IDadaApiV1> iDadaApiV1Provider) {
    return new AbnormalReportPresenter_Factory(abnormalReportPresenterMembersInjector, iDadaApiV1Provider);
  }
}
