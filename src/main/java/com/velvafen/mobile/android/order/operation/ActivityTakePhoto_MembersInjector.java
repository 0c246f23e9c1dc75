package com.velvafen.mobile.android.order.operation;

import com.velvafen.mobile.android.order.operation.presenter.DeliveryPresenter;
import com.velvafen.mobile.android.order.operation.presenter.TakePhotoProxyPresenter;
import com.velvafen.mobile.android.server.IDadaApiV1;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Gives the take-photo screen its photo presenter and its pickup presenter on the API.
 */
public final class ActivityTakePhoto_MembersInjector implements MembersInjector<ActivityTakePhoto> {
  private final Provider<IDadaApiV1> apiProvider;

  public ActivityTakePhoto_MembersInjector(Provider<IDadaApiV1> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(ActivityTakePhoto instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.proxyPresenter = new TakePhotoProxyPresenter();
    instance.orderPresenter = new DeliveryPresenter(apiProvider.get());
  }
}
