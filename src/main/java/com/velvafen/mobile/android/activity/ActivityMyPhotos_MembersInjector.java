package com.velvafen.mobile.android.activity;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;

import javax.inject.Provider;

/**
 * Fills ActivityMyPhotos' dadaApiV1 field from a provider; a new value is fetched from the
 * provider on every injection.
 */
public final class ActivityMyPhotos_MembersInjector
  implements MembersInjector<ActivityMyPhotos>
{
  private final Provider<IDadaApiV1> dadaApiV1Provider;

  public ActivityMyPhotos_MembersInjector(Provider<IDadaApiV1> dadaApiV1Provider)
  {
    // Checked only when assertions are enabled; otherwise a null provider fails later, at
    // injection.
    assert (dadaApiV1Provider != null);
    this.dadaApiV1Provider = dadaApiV1Provider;
  }

  public static MembersInjector<ActivityMyPhotos> create(Provider<IDadaApiV1> dadaApiV1Provider)
  {
    return new ActivityMyPhotos_MembersInjector(dadaApiV1Provider);
  }

  public static void injectDadaApiV1(ActivityMyPhotos instance, Provider<IDadaApiV1> dadaApiV1Provider)
  {
    instance.photoApi = dadaApiV1Provider.get();
  }

  @Override
  public void injectMembers(ActivityMyPhotos instance)
  {
    // Fails fast on a null instance so the error names the cause instead of surfacing as a bare
    // field access.
    if (instance == null)
      throw new NullPointerException("Cannot inject members into a null reference");
    instance.photoApi = this.dadaApiV1Provider.get();
  }
}
