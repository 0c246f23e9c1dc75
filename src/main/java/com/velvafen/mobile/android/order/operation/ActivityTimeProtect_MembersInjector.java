package com.velvafen.mobile.android.order.operation;

import com.velvafen.mobile.android.order.operation.presenter.TimeProtectPresenter;
import com.velvafen.mobile.android.server.IDadaApiV1;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Gives an ActivityTimeProtect its presenter, made on the API and attached to the screen.
 */
public final class ActivityTimeProtect_MembersInjector implements MembersInjector<ActivityTimeProtect> {
  private final Provider<IDadaApiV1> iDadaApiV1Provider;

  public ActivityTimeProtect_MembersInjector(Provider<IDadaApiV1> iDadaApiV1Provider) {
    this.iDadaApiV1Provider = iDadaApiV1Provider;
  }

  public static MembersInjector<ActivityTimeProtect> create(Provider<IDadaApiV1> iDadaApiV1Provider) {
    return new ActivityTimeProtect_MembersInjector(iDadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivityTimeProtect instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.timeProtectPresenter = new TimeProtectPresenter(iDadaApiV1Provider.get());
    instance.timeProtectPresenter.attachView(instance);
  }
}
