/*
 * Dagger members injector that sets ActivityCarloadLuggagePicture's iDadaApiV1 field from a
 * provider. Injection has to happen before the activity's upload task reads that field, or the
 * task has no API to call.
 */
package com.velvafen.mobile.android.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.velvafen.mobile.android.server.IDadaApiV1;

public final class ActivityCarloadLuggagePicture_MembersInjector implements MembersInjector<ActivityCarloadLuggagePicture> {
  private final Provider<IDadaApiV1> iDadaApiV1Provider;

  public ActivityCarloadLuggagePicture_MembersInjector(Provider<IDadaApiV1> iDadaApiV1Provider) {  
    assert iDadaApiV1Provider != null;
    this.iDadaApiV1Provider = iDadaApiV1Provider;
  }

  public static MembersInjector<ActivityCarloadLuggagePicture> create(Provider<IDadaApiV1> iDadaApiV1Provider) {
      return new ActivityCarloadLuggagePicture_MembersInjector(iDadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivityCarloadLuggagePicture instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Takes a value from the provider on every injection; whether that value is shared depends on
    // the provider.
    instance.iDadaApiV1 = iDadaApiV1Provider.get();
  }

  /**
   * Static helper for the same assignment; it skips the null check on instance.
   */
  public static void injectIDadaApiV1(ActivityCarloadLuggagePicture instance, Provider<IDadaApiV1> iDadaApiV1Provider) {
    instance.iDadaApiV1 = iDadaApiV1Provider.get();
  }
}
