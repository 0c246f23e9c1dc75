/*
 * Supplies ActivityCheckPhoto's uploadService from a single V3 API provider, through injectMembers
 * or the static injectIDadaApiV3 helper.
 */
package com.velvafen.mobile.android.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.velvafen.mobile.android.server.IDadaApiV3;

public final class ActivityCheckPhoto_MembersInjector
  implements MembersInjector<ActivityCheckPhoto>
{
  private final Provider<IDadaApiV3> iDadaApiV3Provider;

  public ActivityCheckPhoto_MembersInjector(Provider<IDadaApiV3> iDadaApiV3Provider)
  {
    assert (iDadaApiV3Provider != null);
    this.iDadaApiV3Provider = iDadaApiV3Provider;
  }

  public static MembersInjector<ActivityCheckPhoto> create(Provider<IDadaApiV3> iDadaApiV3Provider)
  {
    return new ActivityCheckPhoto_MembersInjector(iDadaApiV3Provider);
  }

  public static void injectIDadaApiV3(ActivityCheckPhoto photo, Provider<IDadaApiV3> iDadaApiV3Provider)
  {
    // Unlike injectMembers, this helper does no null check on the activity, so a null one throws
    // only when the field is assigned.
    photo.uploadService = iDadaApiV3Provider.get();
  }

  @Override
  public void injectMembers(ActivityCheckPhoto photo)
  {
    // The check comes before get(), so a null target never triggers the provider.
    if (photo == null)
      throw new NullPointerException("Cannot inject members into a null reference");
    photo.uploadService = this.iDadaApiV3Provider.get();
  }
}
