package com.velvafen.mobile.android.activity.photo;

import com.velvafen.mobile.android.delivery.DeliveryProcessor;
import com.velvafen.mobile.android.server.IDadaApiV1;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Gives the older take-photo screen its photo presenter and its pickup runner on the API.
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
    instance.presenter = new TakePhotoProxyPresenter();
    instance.dispatcher = new DeliveryProcessor(apiProvider.get());
  }
}
