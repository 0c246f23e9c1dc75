/*
 * Injects ActivityCarloadLuggage's carloadService field with an IDadaApiV1 taken from the stored
 * Provider. injectMembers throws NullPointerException for a null activity, while injectIDadaApiV1
 * sets the field with no null check.
 */
package com.velvafen.mobile.android.activity.packagelist.carloaddelivery;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;

import javax.inject.Provider;

public final class ActivityCarloadLuggage_MembersInjector implements MembersInjector<ActivityCarloadLuggage> {
  private final Provider<IDadaApiV1> iDadaApiV1Provider;

  public ActivityCarloadLuggage_MembersInjector(Provider<IDadaApiV1> iDadaApiV1Provider) {
    assert iDadaApiV1Provider != null;
    this.iDadaApiV1Provider = iDadaApiV1Provider;
  }

  public static MembersInjector<ActivityCarloadLuggage> create(Provider<IDadaApiV1> iDadaApiV1Provider) {
    return new ActivityCarloadLuggage_MembersInjector(iDadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivityCarloadLuggage instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field name differs from the provider's type name, so this line is the link between them.
    instance.carloadService = iDadaApiV1Provider.get();
  }

  public static void injectIDadaApiV1(ActivityCarloadLuggage instance, Provider<IDadaApiV1> iDadaApiV1Provider) {
    instance.carloadService = iDadaApiV1Provider.get();
  }
}
