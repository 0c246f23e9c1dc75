package com.velvafen.mobile.android.order.operation;

import com.velvafen.mobile.android.order.operation.presenter.DeliveryPresenter;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.utils.DialogUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Gives the receipt upload screen its upload API, its dialogs and its pickup presenter.
 */
public final class ActivityReceiptUpload_MembersInjector implements MembersInjector<ActivityReceiptUpload> {
  private final Provider<IDadaApiV1> apiProvider;
  private final Provider<IDadaApiV2> apiV2Provider;
  private final Provider<DialogUtil> dialogUtilProvider;

  public ActivityReceiptUpload_MembersInjector(Provider<IDadaApiV1> apiProvider, Provider<IDadaApiV2> apiV2Provider,
      Provider<DialogUtil> dialogUtilProvider) {
    this.apiProvider = apiProvider;
    this.apiV2Provider = apiV2Provider;
    this.dialogUtilProvider = dialogUtilProvider;
  }

  @Override
  public void injectMembers(ActivityReceiptUpload instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.photoUploadService = apiV2Provider.get();
    instance.operationChecker = dialogUtilProvider.get();
    instance.deliveryPresenter = new DeliveryPresenter(apiProvider.get());
  }
}
