/*
 * Fills the IDadaApiV1 field of an ActivityNoticeService from a stored provider. One injector is
 * built through create, and injectMembers then assigns the field on each instance it is given. The
 * static injectDadaApiV1 makes the same single assignment for a caller that holds its own
 * provider.
 */
package com.velvafen.mobile.android.activity.notice;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;

public final class ActivityNoticeService_MembersInjector
    implements MembersInjector<ActivityNoticeService> {
  private final Provider<IDadaApiV1> dadaApiV1Provider;

  public ActivityNoticeService_MembersInjector(Provider<IDadaApiV1> dadaApiV1Provider) {
    // The assert only checks when Java assertions are enabled; otherwise a null provider is stored
    // and fails at the first get().
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
  }

  public static MembersInjector<ActivityNoticeService> create(
      Provider<IDadaApiV1> dadaApiV1Provider) {
    return new ActivityNoticeService_MembersInjector(dadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivityNoticeService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs on every call, so each service receives whatever instance the provider yields at
    // that moment.
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }

  public static void injectDadaApiV1(
      ActivityNoticeService instance, Provider<IDadaApiV1> dadaApiV1Provider) {
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }
}
