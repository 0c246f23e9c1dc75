package com.velvafen.mobile.android.resident.abnormal;

import dagger.MembersInjector;

/**
 * Gives an ActivityAbnormalDelivery its AbnormalDeliveryPresenter, made for that screen.
 */
public final class ActivityAbnormalDelivery_MembersInjector implements MembersInjector<ActivityAbnormalDelivery> {

  public static MembersInjector<ActivityAbnormalDelivery> create() {
    return new ActivityAbnormalDelivery_MembersInjector();
  }

  @Override
  public void injectMembers(ActivityAbnormalDelivery instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = new AbnormalDeliveryPresenter(instance);
  }
}
