package com.velvafen.mobile.android.activity;

import b.a_2;

import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.utils.IAssignUtils;

/**
 * Fills dadaApiV2, dadaApiV3 and assignUtils on an ActivityLogin from the sources given at
 * construction.
 */
public final class ActivityLogin_MembersInjector implements a_2<ActivityLogin> {
  private final javax.a.a_2<IDadaApiV2> dadaApiV2Provider;
  private final javax.a.a_2<IDadaApiV3> dadaApiV3Provider;
  private final javax.a.a_2<IAssignUtils> assignUtilsProvider;

  /**
   * These asserts check for null only when assertions are enabled.
   */
  public ActivityLogin_MembersInjector(javax.a.a_2<IDadaApiV2> dadaApiV2Provider, javax.a.a_2<IDadaApiV3> dadaApiV3Provider, javax.a.a_2<IAssignUtils> assignUtilsProvider) {
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
    assert dadaApiV3Provider != null;
    this.dadaApiV3Provider = dadaApiV3Provider;
    assert assignUtilsProvider != null;
    this.assignUtilsProvider = assignUtilsProvider;
  }

  public static a_2<ActivityLogin> create(javax.a.a_2<IDadaApiV2> dadaApiV2Provider, javax.a.a_2<IDadaApiV3> dadaApiV3Provider, javax.a.a_2<IAssignUtils> assignUtilsProvider) {  
      return new ActivityLogin_MembersInjector (dadaApiV2Provider, dadaApiV3Provider, assignUtilsProvider);
  }

  @Override
  public void injectMembers(ActivityLogin instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
     
    instance.dadaApiV2 = this.dadaApiV2Provider.get();
    instance.dadaApiV3 = this.dadaApiV3Provider.get();
    instance.assignUtils = this.assignUtilsProvider.get();
  }

  /**
   * Static setters for one field each, with no null check on the instance.
   */
  public static void injectDadaApiV2(ActivityLogin instance, javax.a.a_2<IDadaApiV2> dadaApiV2Provider) {
    instance.dadaApiV2 = dadaApiV2Provider.get();
  }

  public static void injectDadaApiV3(ActivityLogin instance, javax.a.a_2<IDadaApiV3> dadaApiV3Provider) {
    instance.dadaApiV3 = dadaApiV3Provider.get();
  }

  public static void injectAssignUtils(ActivityLogin instance, javax.a.a_2<IAssignUtils> assignUtilsProvider) {
    instance.assignUtils = assignUtilsProvider.get();
  }
}
