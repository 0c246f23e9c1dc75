package com.velvafen.mobile.android.land.order.operation;

import com.velvafen.mobile.android.land.order.operation.presenter.ConvertDeliverPresenter;

import dagger.MembersInjector;

/**
 * Gives an ActivityConvertDeliver its presenter, attached to the screen.
 */
public final class ActivityConvertDeliver_MembersInjector implements MembersInjector<ActivityConvertDeliver> {

  public static MembersInjector<ActivityConvertDeliver> create() {
    return new ActivityConvertDeliver_MembersInjector();
  }

  @Override
  public void injectMembers(ActivityConvertDeliver instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = new ConvertDeliverPresenter();
    instance.presenter.attachView(instance);
  }
}
