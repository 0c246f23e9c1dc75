package com.velvafen.mobile.android.activity;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;

import javax.inject.Provider;

/**
 * Fills ActivityNoticeTakePhoto's dadaApiV1 field from a provider; a new value is fetched from the
 * provider on every injection.
 */
public final class ActivityNoticeTakePhoto_MembersInjector
  implements MembersInjector<ActivityNoticeTakePhoto>
{
  private final Provider<IDadaApiV1> dadaApiV1Provider;

  public ActivityNoticeTakePhoto_MembersInjector(Provider<IDadaApiV1> dadaApiV1Provider)
  {
    // Checked only when assertions are enabled; otherwise a null provider fails later, at
    // injection.
    assert (dadaApiV1Provider != null);
    this.dadaApiV1Provider = dadaApiV1Provider;
  }

  public static MembersInjector<ActivityNoticeTakePhoto> create(Provider<IDadaApiV1> dadaApiV1Provider)
  {
    return new ActivityNoticeTakePhoto_MembersInjector(dadaApiV1Provider);
  }

  public static void injectDadaApiV1(ActivityNoticeTakePhoto instance, Provider<IDadaApiV1> dadaApiV1Provider)
  {
    instance.orderService = dadaApiV1Provider.get();
  }

  @Override
  public void injectMembers(ActivityNoticeTakePhoto instance)
  {
    // Fails fast on a null instance so the error names the cause instead of surfacing as a bare
    // field access.
    if (instance == null)
      throw new NullPointerException("Cannot inject members into a null reference");
    instance.orderService = this.dadaApiV1Provider.get();
  }
}
