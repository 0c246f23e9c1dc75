/*
 * Dagger members injector that sets ActivityCantDeliverReason's service field from an IDadaApiV1
 * provider, asking the provider for a value on each injection.
 */
package com.velvafen.mobile.android.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.velvafen.mobile.android.server.IDadaApiV1;

public final class ActivityCantDeliverReason_MembersInjector implements MembersInjector<ActivityCantDeliverReason> {
  private final Provider<IDadaApiV1> dadaApiV1Provider;

  public ActivityCantDeliverReason_MembersInjector(Provider<IDadaApiV1> dadaApiV1Provider) {  
    // Assertions are off unless the runtime enables them, so a null provider otherwise goes
    // unnoticed until the first get call fails.
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
  }

  public static MembersInjector<ActivityCantDeliverReason> create(Provider<IDadaApiV1> dadaApiV1Provider) {
      return new ActivityCantDeliverReason_MembersInjector(dadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivityCantDeliverReason instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.service = dadaApiV1Provider.get();
  }

  /**
   * Static form of the same assignment for one instance; unlike injectMembers, it does not check
   * instance for null.
   */
  public static void injectDadaApiV1(ActivityCantDeliverReason instance, Provider<IDadaApiV1> dadaApiV1Provider) {
    instance.service = dadaApiV1Provider.get();
  }
}
