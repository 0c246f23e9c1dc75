/*
 * Fills the dadaApiV1 field of a DisPatchingOrderViewHolderNew from a Dagger Provider. create
 * wraps the provider in an injector, and injectMembers rejects null and then sets the field. The
 * static injectDadaApiV1 sets the same field from a provider without building an injector.
 */
package com.velvafen.mobile.android.fragment.task;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;

public final class FragmentMyTaskDispatching_DisPatchingOrderViewHolderNew_MembersInjector
        implements MembersInjector<FragmentMyTaskDispatching.DisPatchingOrderViewHolderNew> {
  private final javax.inject.Provider<IDadaApiV1> dadaApiV1Provider;

  public FragmentMyTaskDispatching_DisPatchingOrderViewHolderNew_MembersInjector(
      javax.inject.Provider<IDadaApiV1> dadaApiV1Provider) {
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
  }

  public static MembersInjector<FragmentMyTaskDispatching.DisPatchingOrderViewHolderNew> create(
      javax.inject.Provider<IDadaApiV1> dadaApiV1Provider) {
    return new FragmentMyTaskDispatching_DisPatchingOrderViewHolderNew_MembersInjector(dadaApiV1Provider);
  }

  @Override
  public void injectMembers(FragmentMyTaskDispatching.DisPatchingOrderViewHolderNew instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so whether view holders share one API object depends on
    // the provider's scope.
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }

  public static void injectDadaApiV1(
      FragmentMyTaskDispatching.DisPatchingOrderViewHolderNew instance,
      javax.inject.Provider<IDadaApiV1> dadaApiV1Provider) {
    // Unlike injectMembers there is no null check, so a null instance fails on the field write
    // with a NullPointerException.
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }
}
