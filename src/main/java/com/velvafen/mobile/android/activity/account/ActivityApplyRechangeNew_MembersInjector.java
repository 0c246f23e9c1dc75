/*
 * Gives an ActivityApplyRechangeNew its two API fields. The IDadaApiV2 provider feeds
 * settlementApi and the IDadaApiV1 provider feeds billApi. Both providers are stored at
 * construction, and each injectMembers call fetches from both. The static injectDadaApiV2 and
 * injectDadaApiV1 each set one field from a provider passed in.
 */
package com.velvafen.mobile.android.activity.account;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV2;

public final class ActivityApplyRechangeNew_MembersInjector
    implements MembersInjector<ActivityApplyRechangeNew> {
  private final Provider<IDadaApiV2> dadaApiV2Provider;

  private final Provider<IDadaApiV1> dadaApiV1Provider;

  public ActivityApplyRechangeNew_MembersInjector(
      Provider<IDadaApiV2> dadaApiV2Provider,
      Provider<IDadaApiV1> dadaApiV1Provider) {
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
  }

  /**
   * Arguments go V2 first, then V1, the same order as the constructor. The differing type
   * parameters make a swapped call fail to compile.
   */
  public static MembersInjector<ActivityApplyRechangeNew> create(
      Provider<IDadaApiV2> dadaApiV2Provider, Provider<IDadaApiV1> dadaApiV1Provider) {
    return new ActivityApplyRechangeNew_MembersInjector(
        dadaApiV2Provider, dadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivityApplyRechangeNew instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // settlementApi is written before billApi, so an exception from the V1 provider leaves only
    // settlementApi set.
    instance.settlementApi = dadaApiV2Provider.get();
    instance.billApi = dadaApiV1Provider.get();
  }

  public static void injectDadaApiV2(
      ActivityApplyRechangeNew instance,
      Provider<IDadaApiV2> dadaApiV2Provider) {
    instance.settlementApi = dadaApiV2Provider.get();
  }

  public static void injectDadaApiV1(
      ActivityApplyRechangeNew instance,
      Provider<IDadaApiV1> dadaApiV1Provider) {
    instance.billApi = dadaApiV1Provider.get();
  }
}
