/*
 * Fills the activity's iDadaApiV3 field from a Provider. injectMembers rejects a null instance,
 * while the static injectIDadaApiV3 helper sets the same field without that check.
 */
package com.velvafen.mobile.android.activity.orderfilter;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV3;

import javax.inject.Provider;

public final class ActivityOrderFilterSettingDetails_MembersInjector implements MembersInjector<ActivityOrderFilterSettingDetails> {
  private final Provider<IDadaApiV3> iDadaApiV3Provider;

  /**
   * The assert only runs when assertions are enabled, so a null provider can otherwise get through
   * until injectMembers calls get().
   */
  public ActivityOrderFilterSettingDetails_MembersInjector(Provider<IDadaApiV3> iDadaApiV3Provider) {
    assert iDadaApiV3Provider != null;
    this.iDadaApiV3Provider = iDadaApiV3Provider;
  }

  public static MembersInjector<ActivityOrderFilterSettingDetails> create(Provider<IDadaApiV3> iDadaApiV3Provider) {
    return new ActivityOrderFilterSettingDetails_MembersInjector(iDadaApiV3Provider);
  }

  @Override
  public void injectMembers(ActivityOrderFilterSettingDetails instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() on every injection. Whether instances share one API object depends on the
    // provider's scope.
    instance.iDadaApiV3 = iDadaApiV3Provider.get();
  }

  public static void injectIDadaApiV3(ActivityOrderFilterSettingDetails instance, Provider<IDadaApiV3> iDadaApiV3Provider) {
    instance.iDadaApiV3 = iDadaApiV3Provider.get();
  }
}
