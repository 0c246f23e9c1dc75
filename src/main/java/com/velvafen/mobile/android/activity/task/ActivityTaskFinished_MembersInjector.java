/*
 * Dagger members injector for ActivityTaskFinished that fills its dadaApiV1 and dadaApiV2 fields
 * from two providers. injectMembers sets both. The static helpers each set one field, for callers
 * that hold no injector instance.
 */
package com.velvafen.mobile.android.activity.task;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV2;

import javax.inject.Provider;

public final class ActivityTaskFinished_MembersInjector implements MembersInjector<ActivityTaskFinished> {
  private final Provider<IDadaApiV1> dadaApiV1Provider;

  private final Provider<IDadaApiV2> dadaApiV2Provider;

  public ActivityTaskFinished_MembersInjector(Provider<IDadaApiV1> dadaApiV1Provider, Provider<IDadaApiV2> dadaApiV2Provider) {
    // These asserts are skipped unless assertions are enabled, so a null provider fails only
    // later, at get().
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
  }

  public static MembersInjector<ActivityTaskFinished> create(Provider<IDadaApiV1> dadaApiV1Provider, Provider<IDadaApiV2> dadaApiV2Provider) {
    return new ActivityTaskFinished_MembersInjector(dadaApiV1Provider, dadaApiV2Provider);
  }

  @Override
  public void injectMembers(ActivityTaskFinished instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The V1 field is filled before the V2 field, so if the V1 provider throws, dadaApiV2 stays
    // unset.
    instance.dadaApiV1 = dadaApiV1Provider.get();
    instance.dadaApiV2 = dadaApiV2Provider.get();
  }

  /**
   * Sets only dadaApiV1; a null instance fails at the field write.
   */
  public static void injectDadaApiV1(ActivityTaskFinished instance,
      Provider<IDadaApiV1> dadaApiV1Provider) {
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }

  public static void injectDadaApiV2(ActivityTaskFinished instance,
      Provider<IDadaApiV2> dadaApiV2Provider) {
    instance.dadaApiV2 = dadaApiV2Provider.get();
  }
}
