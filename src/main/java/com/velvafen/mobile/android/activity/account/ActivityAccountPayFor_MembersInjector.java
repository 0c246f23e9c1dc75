/*
 * Fills two API fields of an ActivityAccountPayFor. The constructor, or create, keeps one Provider
 * for IDadaApiV3 and one for IDadaApiV2. Each injectMembers call then asks both for a value and
 * writes payWayApi and settlementApi. The two static inject methods set one field each from a
 * provider the caller passes in, and ignore the stored ones.
 */
package com.velvafen.mobile.android.activity.account;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.server.IDadaApiV3;

public final class ActivityAccountPayFor_MembersInjector
    implements MembersInjector<ActivityAccountPayFor> {
  private final Provider<IDadaApiV3> dadaApiV3Provider;

  private final Provider<IDadaApiV2> dadaApiV2Provider;

  public ActivityAccountPayFor_MembersInjector(
      Provider<IDadaApiV3> dadaApiV3Provider, Provider<IDadaApiV2> dadaApiV2Provider) {
    // The assert runs only when JVM assertions are enabled. Otherwise a null provider is kept, and
    // the first injectMembers call fails with a NullPointerException.
    assert dadaApiV3Provider != null;
    this.dadaApiV3Provider = dadaApiV3Provider;
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
  }

  public static MembersInjector<ActivityAccountPayFor> create(
      Provider<IDadaApiV3> dadaApiV3Provider, Provider<IDadaApiV2> dadaApiV2Provider) {
    return new ActivityAccountPayFor_MembersInjector(
        dadaApiV3Provider, dadaApiV2Provider);
  }

  @Override
  public void injectMembers(ActivityAccountPayFor instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The V3 value is written first, so if its get throws, settlementApi stays unset on the
    // instance.
    instance.payWayApi = dadaApiV3Provider.get();
    instance.settlementApi = dadaApiV2Provider.get();
  }

  public static void injectDadaApiV3(
      ActivityAccountPayFor instance,
      Provider<IDadaApiV3> dadaApiV3Provider) {
    // The field is written directly, so payWayApi must not be private to ActivityAccountPayFor.
    // There is no null check on instance here.
    instance.payWayApi = dadaApiV3Provider.get();
  }

  public static void injectDadaApiV2(
      ActivityAccountPayFor instance,
      Provider<IDadaApiV2> dadaApiV2Provider) {
    instance.settlementApi = dadaApiV2Provider.get();
  }
}
