package com.velvafen.mobile.delivery.user.wallet;

import com.velvafen.mobile.delivery.presenter.ActivityPresenter;
import com.velvafen.mobile.delivery.user.wallet.presenter.ArrearsSpecPresenter;

/**
 * Fills the injectable fields of ActivityArrearsSpec.
 */
public final class ActivityArrearsSpec_MembersInjector {

  public static void injectSpecPresenter(ActivityArrearsSpec instance, ArrearsSpecPresenter specPresenter) {
    instance.specPresenter = specPresenter;
  }

  public static void injectOrderNavigator(ActivityArrearsSpec instance, ActivityPresenter orderNavigator) {
    instance.orderNavigator = orderNavigator;
  }
}
