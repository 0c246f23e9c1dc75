/*
 * Fills the dadaApiV1 and dadaApiV2 fields of a PickupOrderViewHolderNew from two Dagger
 * Providers. create builds an injector holding both providers. injectMembers rejects null and then
 * sets V1 before V2. The static injectDadaApiV1 and injectDadaApiV2 each set a single field from a
 * given provider without an injector.
 */
package com.velvafen.mobile.android.fragment.task;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV2;

public final class FragmentMyTaskPickup_PickupOrderViewHolderNew_MembersInjector
    implements MembersInjector<FragmentMyTaskPickup.PickupOrderViewHolderNew> {
  private final javax.inject.Provider<IDadaApiV1> dadaApiV1Provider;

  private final javax.inject.Provider<IDadaApiV2> dadaApiV2Provider;

  public FragmentMyTaskPickup_PickupOrderViewHolderNew_MembersInjector(
      javax.inject.Provider<IDadaApiV1> dadaApiV1Provider, javax.inject.Provider<IDadaApiV2> dadaApiV2Provider) {
    // Both providers are only asserted non-null, which is checked only when Java assertions are
    // enabled.
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
  }

  public static MembersInjector<FragmentMyTaskPickup.PickupOrderViewHolderNew> create(
      javax.inject.Provider<IDadaApiV1> dadaApiV1Provider, javax.inject.Provider<IDadaApiV2> dadaApiV2Provider) {
    return new FragmentMyTaskPickup_PickupOrderViewHolderNew_MembersInjector(
        dadaApiV1Provider, dadaApiV2Provider);
  }

  @Override
  public void injectMembers(FragmentMyTaskPickup.PickupOrderViewHolderNew instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() on both providers, so whether holders share API objects depends
    // on each provider's scope.
    instance.dadaApiV1 = dadaApiV1Provider.get();
    instance.dadaApiV2 = dadaApiV2Provider.get();
  }

  public static void injectDadaApiV1(
      FragmentMyTaskPickup.PickupOrderViewHolderNew instance,
      javax.inject.Provider<IDadaApiV1> dadaApiV1Provider) {
    // With no null check here, a null instance fails on the field write with a
    // NullPointerException.
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }

  public static void injectDadaApiV2(
      FragmentMyTaskPickup.PickupOrderViewHolderNew instance,
      javax.inject.Provider<IDadaApiV2> dadaApiV2Provider) {
    // Like injectDadaApiV1, this sets only its own field and leaves dadaApiV1 untouched.
    instance.dadaApiV2 = dadaApiV2Provider.get();
  }
}
