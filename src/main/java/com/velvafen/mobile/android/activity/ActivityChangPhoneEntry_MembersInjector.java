/*
 * Fills the change-phone entry activity's changePhoneService field from a provider, either through
 * an injector object or through the static helper with a caller-supplied provider. Each injection
 * calls get() on the provider, so whether the same instance arrives each time depends on the
 * provider's scope.
 */
package com.velvafen.mobile.android.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.velvafen.mobile.android.server.IDadaApiV1;

public final class ActivityChangPhoneEntry_MembersInjector
  implements MembersInjector<ActivityChangPhoneEntry>
{
  private final Provider<IDadaApiV1> dadaApiV1Provider;

  public ActivityChangPhoneEntry_MembersInjector(Provider<IDadaApiV1> dadaApiV1Provider)
  {
    // Checked only when Java assertions are enabled; otherwise a null provider fails later, at
    // injection.
    assert (dadaApiV1Provider != null);
    this.dadaApiV1Provider = dadaApiV1Provider;
  }

  public static MembersInjector<ActivityChangPhoneEntry> create(Provider<IDadaApiV1> dadaApiV1Provider)
  {
    return new ActivityChangPhoneEntry_MembersInjector(dadaApiV1Provider);
  }

  public static void injectDadaApiV1(ActivityChangPhoneEntry entry, Provider<IDadaApiV1> dadaApiV1Provider)
  {
    entry.changePhoneService = dadaApiV1Provider.get();
  }

  @Override
  public void injectMembers(ActivityChangPhoneEntry entry)
  {
    if (entry == null)
      throw new NullPointerException("Cannot inject members into a null reference");
    entry.changePhoneService = this.dadaApiV1Provider.get();
  }
}
