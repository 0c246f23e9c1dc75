package com.velvafen.mobile.android.order.operation;

import com.velvafen.mobile.android.order.operation.presenter.ParcelCodePresenter;
import com.velvafen.mobile.android.server.IDadaApiV1;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Gives the parcel code screen its presenter, made on the API for this screen.
 */
public final class ActivityParcelCode_MembersInjector implements MembersInjector<ActivityParcelCode> {
  private final Provider<IDadaApiV1> apiProvider;

  public ActivityParcelCode_MembersInjector(Provider<IDadaApiV1> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(ActivityParcelCode instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = new ParcelCodePresenter(apiProvider.get(), instance);
  }
}
