/*
 * Implements Dagger's MembersInjector for MyTaskPickUpViewHolder by setting its dadaApiV1 field
 * from the Provider held since construction. get() is called on every injection, so sharing of the
 * API object between holders follows the provider's own scoping.
 */
package com.velvafen.mobile.android.viewholder;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.velvafen.mobile.android.server.IDadaApiV1;

public final class MyTaskPickUpViewHolder_MembersInjector
    implements MembersInjector<MyTaskPickUpViewHolder> {
  private final Provider<IDadaApiV1> dadaApiV1Provider;

  public MyTaskPickUpViewHolder_MembersInjector(Provider<IDadaApiV1> dadaApiV1Provider) {
    // Effective only with Java assertions enabled; otherwise a null provider is accepted and fails
    // at the first get().
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
  }

  public static MembersInjector<MyTaskPickUpViewHolder> create(
      Provider<IDadaApiV1> dadaApiV1Provider) {
    return new MyTaskPickUpViewHolder_MembersInjector(dadaApiV1Provider);
  }

  @Override
  public void injectMembers(MyTaskPickUpViewHolder instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }

  /**
   * Sets the field directly without the null check that injectMembers performs.
   */
  public static void injectDadaApiV1(
      MyTaskPickUpViewHolder instance, Provider<IDadaApiV1> dadaApiV1Provider) {
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }
}
