package com.velvafen.mobile.android.activity.abnormalreport;

import b.a.b_2;
import b.a.c_2;
import b.a_2;

import com.velvafen.mobile.android.server.IDadaApiV1;

/**
 * Builds a new presenter from the current IDadaApiV1 provider value and passes it with the members
 * injector to c_2.a on every get().
 */
public final class AbnormalReportPresenter_Factory implements b_2<AbnormalReportPresenter> {
  private final a_2<AbnormalReportPresenter> abnormalReportPresenterMembersInjector;

  private final javax.a.a_2<IDadaApiV1> iDadaApiV1Provider;

  public AbnormalReportPresenter_Factory(
      a_2<AbnormalReportPresenter> abnormalReportPresenterMembersInjector,
      javax.a.a_2<IDadaApiV1> iDadaApiV1Provider) {
    // Asserts only run when assertions are enabled. Otherwise a null provider is accepted here and
    // fails later, in get().
    assert abnormalReportPresenterMembersInjector != null;
    this.abnormalReportPresenterMembersInjector = abnormalReportPresenterMembersInjector;
    assert iDadaApiV1Provider != null;
    this.iDadaApiV1Provider = iDadaApiV1Provider;
  }

  @Override
  public AbnormalReportPresenter get() {
    return c_2.a(
        abnormalReportPresenterMembersInjector, new AbnormalReportPresenter(iDadaApiV1Provider.get()));
  }

  public static b_2<AbnormalReportPresenter> create(
      a_2<AbnormalReportPresenter> abnormalReportPresenterMembersInjector,
      javax.a.a_2<IDadaApiV1> iDadaApiV1Provider) {
    return new AbnormalReportPresenter_Factory(abnormalReportPresenterMembersInjector, iDadaApiV1Provider);
  }
}
