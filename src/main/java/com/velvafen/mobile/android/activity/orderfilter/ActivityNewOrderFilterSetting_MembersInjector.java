/*
 * Fills both API fields of an ActivityNewOrderFilterSetting, iDadaApiV2 and iDadaApiV3, from the
 * two providers kept at construction. injectMembers sets both in one call, and each static inject
 * method sets a single field from a provider passed in. Each call asks its provider again.
 */
package com.velvafen.mobile.android.activity.orderfilter;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.server.IDadaApiV3;

public final class ActivityNewOrderFilterSetting_MembersInjector
    implements MembersInjector<ActivityNewOrderFilterSetting> {
  private final Provider<IDadaApiV2> iDadaApiV2Provider;

  private final Provider<IDadaApiV3> iDadaApiV3Provider;

  public ActivityNewOrderFilterSetting_MembersInjector(
      Provider<IDadaApiV2> iDadaApiV2Provider,
      Provider<IDadaApiV3> iDadaApiV3Provider) {
    // These checks only run when Java assertions are enabled.
    assert iDadaApiV2Provider != null;
    this.iDadaApiV2Provider = iDadaApiV2Provider;
    assert iDadaApiV3Provider != null;
    this.iDadaApiV3Provider = iDadaApiV3Provider;
  }

  public static MembersInjector<ActivityNewOrderFilterSetting> create(
      Provider<IDadaApiV2> iDadaApiV2Provider,
      Provider<IDadaApiV3> iDadaApiV3Provider) {
    return new ActivityNewOrderFilterSetting_MembersInjector(
        iDadaApiV2Provider, iDadaApiV3Provider);
  }

  @Override
  public void injectMembers(ActivityNewOrderFilterSetting instance) {
    // Both fields are written only after the null check passes, so a null instance leaves no
    // partial injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.iDadaApiV2 = iDadaApiV2Provider.get();
    instance.iDadaApiV3 = iDadaApiV3Provider.get();
  }

  public static void injectIDadaApiV2(
      ActivityNewOrderFilterSetting instance, Provider<IDadaApiV2> iDadaApiV2Provider) {
    instance.iDadaApiV2 = iDadaApiV2Provider.get();
  }

  public static void injectIDadaApiV3(
      ActivityNewOrderFilterSetting instance, Provider<IDadaApiV3> iDadaApiV3Provider) {
    instance.iDadaApiV3 = iDadaApiV3Provider.get();
  }
}
