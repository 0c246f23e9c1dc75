/*
 * Sets ActivityDadaHotMap's dadaApiV4 field from a stored provider. injectMembers guards against a
 * null activity, and the static injectDadaApiV4 makes the same assignment with a caller-supplied
 * provider.
 */
package com.velvafen.mobile.android.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.velvafen.mobile.android.server.IDadaApiV4;

public final class ActivityDadaHotMap_MembersInjector
  implements MembersInjector<ActivityDadaHotMap>
{
  private final Provider<IDadaApiV4> dadaApiV4Provider;

  public ActivityDadaHotMap_MembersInjector(Provider<IDadaApiV4> dadaApiV4Provider)
  {
    assert (dadaApiV4Provider != null);
    this.dadaApiV4Provider = dadaApiV4Provider;
  }

  public static MembersInjector<ActivityDadaHotMap> create(Provider<IDadaApiV4> dadaApiV4Provider)
  {
    return new ActivityDadaHotMap_MembersInjector(dadaApiV4Provider);
  }

  public static void injectDadaApiV4(ActivityDadaHotMap map, Provider<IDadaApiV4> dadaApiV4Provider)
  {
    map.dadaApiV4 = dadaApiV4Provider.get();
  }

  @Override
  public void injectMembers(ActivityDadaHotMap map)
  {
    if (map == null)
      throw new NullPointerException("Cannot inject members into a null reference");
    // Each call fetches a value from the provider anew, so injecting twice may replace the field
    // with a different instance, depending on the provider's scope.
    map.dadaApiV4 = this.dadaApiV4Provider.get();
  }
}
