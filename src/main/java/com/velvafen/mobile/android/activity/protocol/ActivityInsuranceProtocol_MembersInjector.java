/*
 * Puts an IDadaApiV1 into an ActivityInsuranceProtocol's apiService field, either through
 * injectMembers with the provider kept at construction or through the static injectDadaApiV1 with
 * one the caller passes.
 */
package com.velvafen.mobile.android.activity.protocol;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;

public final class ActivityInsuranceProtocol_MembersInjector
    implements MembersInjector<ActivityInsuranceProtocol> {
  private final Provider<IDadaApiV1> dadaApiV1Provider;

  public ActivityInsuranceProtocol_MembersInjector(Provider<IDadaApiV1> dadaApiV1Provider) {
    // Checked only with assertions enabled; a null provider otherwise surfaces at the first get().
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
  }

  public static MembersInjector<ActivityInsuranceProtocol> create(
      Provider<IDadaApiV1> dadaApiV1Provider) {
    return new ActivityInsuranceProtocol_MembersInjector(dadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivityInsuranceProtocol instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = dadaApiV1Provider.get();
  }

  /**
   * Does not check instance for null, so a null instance fails at the field write.
   */
  public static void injectDadaApiV1(ActivityInsuranceProtocol instance,
      Provider<IDadaApiV1> dadaApiV1Provider) {
    instance.apiService = dadaApiV1Provider.get();
  }
}
