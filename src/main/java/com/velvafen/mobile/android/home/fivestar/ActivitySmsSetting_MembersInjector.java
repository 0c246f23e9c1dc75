package com.velvafen.mobile.android.home.fivestar;

import com.velvafen.mobile.android.server.IDadaApiV1;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Gives an ActivitySmsSetting its presenter, made on the API and attached to the screen.
 */
public final class ActivitySmsSetting_MembersInjector implements MembersInjector<ActivitySmsSetting> {
  private final Provider<IDadaApiV1> iDadaApiV1Provider;

  public ActivitySmsSetting_MembersInjector(Provider<IDadaApiV1> iDadaApiV1Provider) {
    this.iDadaApiV1Provider = iDadaApiV1Provider;
  }

  public static MembersInjector<ActivitySmsSetting> create(Provider<IDadaApiV1> iDadaApiV1Provider) {
    return new ActivitySmsSetting_MembersInjector(iDadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivitySmsSetting instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = new SmsSettingPresenter(iDadaApiV1Provider.get());
    instance.presenter.attachView(instance);
  }
}
