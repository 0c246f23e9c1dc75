package com.velvafen.mobile.android.activity.orderfilter;

import b.a_2;

import com.velvafen.mobile.android.server.IDadaApiV3;

/**
 * Gives ActivityNewChooseTraffic its iDadaApiV3 field, set from the source passed to the
 * constructor.
 */
public final class ActivityNewChooseTraffic_MembersInjector
    implements a_2<ActivityNewChooseTraffic> {
  private final javax.a.a_2<IDadaApiV3> iDadaApiV3Provider;

  public ActivityNewChooseTraffic_MembersInjector(
      javax.a.a_2<IDadaApiV3> iDadaApiV3Provider) {
    // This assert runs only when assertions are enabled; otherwise a null source is stored and
    // fails later on get().
    assert iDadaApiV3Provider != null;
    this.iDadaApiV3Provider = iDadaApiV3Provider;
  }

  public static a_2<ActivityNewChooseTraffic> create(
      javax.a.a_2<IDadaApiV3> iDadaApiV3Provider) {
    return new ActivityNewChooseTraffic_MembersInjector(iDadaApiV3Provider);
  }

  @Override
  public void injectMembers(ActivityNewChooseTraffic instance) {
    // A null instance fails fast here with a message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.iDadaApiV3 = iDadaApiV3Provider.get();
  }

  /**
   * Sets the one field without injectMembers' null check on instance.
   */
  public static void injectIDadaApiV3(
      ActivityNewChooseTraffic instance, javax.a.a_2<IDadaApiV3> iDadaApiV3Provider) {
    instance.iDadaApiV3 = iDadaApiV3Provider.get();
  }
}
