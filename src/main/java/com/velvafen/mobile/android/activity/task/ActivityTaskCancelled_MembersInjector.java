/*
 * Dagger members injector that sets the dadaApiV2 field of ActivityTaskCancelled from an
 * IDadaApiV2 provider. get() runs once per injection, so sharing depends on the provider's scope.
 */
package com.velvafen.mobile.android.activity.task;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV2;

import javax.inject.Provider;

public final class ActivityTaskCancelled_MembersInjector implements MembersInjector<ActivityTaskCancelled> {
  private final Provider<IDadaApiV2> dadaApiV2Provider;

  public ActivityTaskCancelled_MembersInjector(Provider<IDadaApiV2> dadaApiV2Provider) {
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
  }

  public static MembersInjector<ActivityTaskCancelled> create(Provider<IDadaApiV2> dadaApiV2Provider) {
    return new ActivityTaskCancelled_MembersInjector(dadaApiV2Provider);
  }

  @Override
  public void injectMembers(ActivityTaskCancelled instance) {
    // A null instance is refused up front with a NullPointerException that carries a message,
    // rather than failing on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dadaApiV2 = dadaApiV2Provider.get();
  }

  /**
   * Static form with no null check on instance.
   */
  public static void injectDadaApiV2(ActivityTaskCancelled instance, Provider<IDadaApiV2> dadaApiV2Provider) {
    instance.dadaApiV2 = dadaApiV2Provider.get();
  }
}
