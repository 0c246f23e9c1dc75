package com.velvafen.mobile.android.activity.account;

import b.a_2;

import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.server.IDadaApiV3;

/**
 * Fills the dadaApiV3 and dadaApiV2 fields of an already built ActivityAccountPayFor, in that
 * order.
 */
public final class ActivityAccountPayFor_MembersInjector
    implements a_2<ActivityAccountPayFor> {
  private final javax.a.a_2<IDadaApiV3> dadaApiV3Provider;

  private final javax.a.a_2<IDadaApiV2> dadaApiV2Provider;

  public ActivityAccountPayFor_MembersInjector(
      javax.a.a_2<IDadaApiV3> dadaApiV3Provider, javax.a.a_2<IDadaApiV2> dadaApiV2Provider) {
    // Asserts run only when assertions are enabled, so a null provider can otherwise get through
    // and fail later at get().
    assert dadaApiV3Provider != null;
    this.dadaApiV3Provider = dadaApiV3Provider;
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
  }

  public static a_2<ActivityAccountPayFor> create(
      javax.a.a_2<IDadaApiV3> dadaApiV3Provider, javax.a.a_2<IDadaApiV2> dadaApiV2Provider) {
    return new ActivityAccountPayFor_MembersInjector(
        dadaApiV3Provider, dadaApiV2Provider);
  }

  @Override
  public void injectMembers(ActivityAccountPayFor instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called again on every injection, so each call writes whatever the provider returns
    // at that moment.
    instance.dadaApiV3 = dadaApiV3Provider.get();
    instance.dadaApiV2 = dadaApiV2Provider.get();
  }

  /**
   * Sets one field with no null check; a null instance throws NullPointerException on the field
   * write.
   */
  public static void injectDadaApiV3(
      ActivityAccountPayFor instance,
      javax.a.a_2<IDadaApiV3> dadaApiV3Provider) {
    instance.dadaApiV3 = dadaApiV3Provider.get();
  }

  public static void injectDadaApiV2(
      ActivityAccountPayFor instance,
      javax.a.a_2<IDadaApiV2> dadaApiV2Provider) {
    instance.dadaApiV2 = dadaApiV2Provider.get();
  }
}
