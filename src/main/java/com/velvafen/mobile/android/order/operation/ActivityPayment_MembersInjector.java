package com.velvafen.mobile.android.order.operation;

import com.velvafen.mobile.android.order.operation.presenter.PaymentPresenter;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.utils.DialogUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Gives the code pay screen its presenter, the API that sends the collected cash and its dialogs.
 */
public final class ActivityPayment_MembersInjector implements MembersInjector<ActivityPayment> {
  private final Provider<IDadaApiV3> apiV3Provider;
  private final Provider<DialogUtil> dialogUtilProvider;

  public ActivityPayment_MembersInjector(Provider<IDadaApiV3> apiV3Provider, Provider<DialogUtil> dialogUtilProvider) {
    this.apiV3Provider = apiV3Provider;
    this.dialogUtilProvider = dialogUtilProvider;
  }

  @Override
  public void injectMembers(ActivityPayment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = new PaymentPresenter(instance);
    instance.orderNavigator = apiV3Provider.get();
    instance.inputHelper = dialogUtilProvider.get();
  }
}
