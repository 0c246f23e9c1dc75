/*
 * Injects ActivityPhotoCertain's photoApi field with an IDadaApiV1 from a provider. This happens
 * either through injectMembers, which rejects a null activity, or through the static
 * injectDadaApiv1.
 */
package com.velvafen.mobile.android.activity;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;

public final class ActivityPhotoCertain_MembersInjector implements MembersInjector<ActivityPhotoCertain> {
  private final Provider<IDadaApiV1> dadaApiv1Provider;

  public ActivityPhotoCertain_MembersInjector(Provider<IDadaApiV1> dadaApiv1Provider) {
    assert dadaApiv1Provider != null;
    this.dadaApiv1Provider = dadaApiv1Provider;
  }

  public static MembersInjector<ActivityPhotoCertain> create(
      Provider<IDadaApiV1> dadaApiv1Provider) {
    return new ActivityPhotoCertain_MembersInjector(dadaApiv1Provider);
  }

  @Override
  public void injectMembers(ActivityPhotoCertain instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried on every call, so each injection gets whatever get() returns then.
    instance.photoApi = dadaApiv1Provider.get();
  }

  public static void injectDadaApiv1(
      ActivityPhotoCertain instance, Provider<IDadaApiV1> dadaApiv1Provider) {
    // Sets the same field as injectMembers, but without the null check on instance.
    instance.photoApi = dadaApiv1Provider.get();
  }
}
