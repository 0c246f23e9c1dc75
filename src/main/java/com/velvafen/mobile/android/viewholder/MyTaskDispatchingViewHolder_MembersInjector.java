/*
 * Implements Dagger's MembersInjector for MyTaskDispatchingViewHolder by filling its one dadaApiV1
 * field from the Provider given at construction. The Provider is asked again on each injection, so
 * whether holders share one API object depends on what that provider returns.
 */
package com.velvafen.mobile.android.viewholder;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.velvafen.mobile.android.server.IDadaApiV1;

public final class MyTaskDispatchingViewHolder_MembersInjector
    implements MembersInjector<MyTaskDispatchingViewHolder> {
  private final Provider<IDadaApiV1> dadaApiV1Provider;

  public MyTaskDispatchingViewHolder_MembersInjector(Provider<IDadaApiV1> dadaApiV1Provider) {
    // The assert runs only when Java assertions are enabled; otherwise a null provider is stored
    // here and fails later at get().
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
  }

  public static MembersInjector<MyTaskDispatchingViewHolder> create(
      Provider<IDadaApiV1> dadaApiV1Provider) {
    return new MyTaskDispatchingViewHolder_MembersInjector(dadaApiV1Provider);
  }

  @Override
  public void injectMembers(MyTaskDispatchingViewHolder instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }

  /**
   * Static variant with no null check, so a null instance fails on the field write with a plain
   * NullPointerException.
   */
  public static void injectDadaApiV1(
      MyTaskDispatchingViewHolder instance, Provider<IDadaApiV1> dadaApiV1Provider) {
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }
}
