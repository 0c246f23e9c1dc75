/*
 * Puts two services into an ActivityJDAfterService: the IDadaApiV1 result goes into listService
 * and the IDadaApiV3 result into getService. injectMembers fills both from its stored providers,
 * V1 first, while the static injectIDadaApiV1 and injectIDadaApiV3 each fill one field from a
 * passed provider, so either field can be set alone.
 */
package com.velvafen.mobile.android.activity.packagelist.jdafterservice;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV3;

public final class ActivityJDAfterService_MembersInjector
    implements MembersInjector<ActivityJDAfterService> {
  private final Provider<IDadaApiV1> iDadaApiV1Provider;

  private final Provider<IDadaApiV3> iDadaApiV3Provider;

  public ActivityJDAfterService_MembersInjector(Provider<IDadaApiV1> iDadaApiV1Provider,
      Provider<IDadaApiV3> iDadaApiV3Provider) {
    // Each assert runs only with assertions enabled; otherwise a null provider is kept and fails
    // at its first get().
    assert iDadaApiV1Provider != null;
    this.iDadaApiV1Provider = iDadaApiV1Provider;
    assert iDadaApiV3Provider != null;
    this.iDadaApiV3Provider = iDadaApiV3Provider;
  }

  public static MembersInjector<ActivityJDAfterService> create(
      Provider<IDadaApiV1> iDadaApiV1Provider, Provider<IDadaApiV3> iDadaApiV3Provider) {
    return new ActivityJDAfterService_MembersInjector(iDadaApiV1Provider, iDadaApiV3Provider);
  }

  @Override
  public void injectMembers(ActivityJDAfterService instance) {
    // The null check comes before either provider is called, so a null instance triggers no
    // service lookup.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.listService = iDadaApiV1Provider.get();
    instance.getService = iDadaApiV3Provider.get();
  }

  public static void injectIDadaApiV1(ActivityJDAfterService instance,
      Provider<IDadaApiV1> iDadaApiV1Provider) {
    instance.listService = iDadaApiV1Provider.get();
  }

  /**
   * Like injectIDadaApiV1, this does not check instance for null, so a null instance throws
   * NullPointerException at the field write.
   */
  public static void injectIDadaApiV3(ActivityJDAfterService instance,
      Provider<IDadaApiV3> iDadaApiV3Provider) {
    instance.getService = iDadaApiV3Provider.get();
  }
}
