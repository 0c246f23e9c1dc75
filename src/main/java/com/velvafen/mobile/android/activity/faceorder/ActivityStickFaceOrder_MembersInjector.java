/*
 * Each injection wires the stick-face-order screen to a new presenter. The stored provider yields
 * the API, and a StickFaceOrderPresenter is built on it. That presenter is stored in the
 * activity's stickPresenter field and given the activity as its view. The static injectIDadaApiV1
 * runs the same steps with a provider the caller supplies.
 */
package com.velvafen.mobile.android.activity.faceorder;

import dagger.MembersInjector;

import com.velvafen.mobile.android.samecity.faceorder.ActivityStickFaceOrder;
import com.velvafen.mobile.android.samecity.faceorder.StickFaceOrderPresenter;

import com.velvafen.mobile.android.server.IDadaApiV1;

import javax.inject.Provider;

/**
 * Gives an ActivityStickFaceOrder its presenter, made on the API from the provider and attached
 * to the screen.
 */
public final class ActivityStickFaceOrder_MembersInjector
    implements MembersInjector<ActivityStickFaceOrder> {
  private final Provider<IDadaApiV1> iDadaApiV1Provider;

  public ActivityStickFaceOrder_MembersInjector(Provider<IDadaApiV1> iDadaApiV1Provider) {
    assert iDadaApiV1Provider != null;
    this.iDadaApiV1Provider = iDadaApiV1Provider;
  }

  public static MembersInjector<ActivityStickFaceOrder> create(
      Provider<IDadaApiV1> iDadaApiV1Provider) {
    return new ActivityStickFaceOrder_MembersInjector(iDadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivityStickFaceOrder instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every injection replaces stickPresenter with a fresh presenter. The field must be assigned
    // before attachView, because attachView is called through the field.
    instance.stickPresenter = new StickFaceOrderPresenter(iDadaApiV1Provider.get());
    instance.stickPresenter.attachView(instance);
  }

  public static void injectIDadaApiV1(
      ActivityStickFaceOrder instance, Provider<IDadaApiV1> iDadaApiV1Provider) {
    instance.stickPresenter = new StickFaceOrderPresenter(iDadaApiV1Provider.get());
    instance.stickPresenter.attachView(instance);
  }
}
