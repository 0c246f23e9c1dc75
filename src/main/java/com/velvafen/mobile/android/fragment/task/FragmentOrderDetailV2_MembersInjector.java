/*
 * Dagger member injector for FragmentOrderDetailV2. It holds a provider for the API client, and
 * injectMembers writes a fresh value from it into the fragment's dadaApiV2 field, which must not
 * be private for this direct assignment to compile.
 */
package com.velvafen.mobile.android.fragment.task;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV2;

import javax.inject.Provider;

public final class FragmentOrderDetailV2_MembersInjector
    implements MembersInjector<FragmentOrderDetailV2> {
  private final Provider<IDadaApiV2> dadaApiV2Provider;

  public FragmentOrderDetailV2_MembersInjector(Provider<IDadaApiV2> dadaApiV2Provider) {
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
  }

  public static MembersInjector<FragmentOrderDetailV2> create(
      Provider<IDadaApiV2> dadaApiV2Provider) {
    return new FragmentOrderDetailV2_MembersInjector(dadaApiV2Provider);
  }

  @Override
  public void injectMembers(FragmentOrderDetailV2 instance) {
    // A null target fails at once with a descriptive NullPointerException instead of failing later
    // on a dereference.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dadaApiV2 = dadaApiV2Provider.get();
  }

  public static void injectDadaApiV2(
      FragmentOrderDetailV2 instance, Provider<IDadaApiV2> dadaApiV2Provider) {
    instance.dadaApiV2 = dadaApiV2Provider.get();
  }
}
