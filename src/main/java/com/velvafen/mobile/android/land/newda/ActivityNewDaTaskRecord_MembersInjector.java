package com.velvafen.mobile.android.land.newda;

import com.velvafen.mobile.android.land.newda.presenter.NewDaTaskRecordPresenter;
import com.velvafen.mobile.android.server.IDadaApiV1;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Gives an ActivityNewDaTaskRecord its presenter, on the older v1 API and reporting to the screen.
 */
public final class ActivityNewDaTaskRecord_MembersInjector implements MembersInjector<ActivityNewDaTaskRecord> {
  private final Provider<IDadaApiV1> dadaApiV1Provider;

  public ActivityNewDaTaskRecord_MembersInjector(Provider<IDadaApiV1> dadaApiV1Provider) {
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
  }

  public static MembersInjector<ActivityNewDaTaskRecord> create(Provider<IDadaApiV1> dadaApiV1Provider) {
    return new ActivityNewDaTaskRecord_MembersInjector(dadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivityNewDaTaskRecord instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = new NewDaTaskRecordPresenter(dadaApiV1Provider.get(), instance);
  }
}
