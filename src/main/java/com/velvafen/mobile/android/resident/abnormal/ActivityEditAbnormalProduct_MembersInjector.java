package com.velvafen.mobile.android.resident.abnormal;

import dagger.MembersInjector;

/**
 * Gives an ActivityEditAbnormalProduct its EditAbnormalProductPresenter, made for that screen.
 */
public final class ActivityEditAbnormalProduct_MembersInjector implements MembersInjector<ActivityEditAbnormalProduct> {

  public static MembersInjector<ActivityEditAbnormalProduct> create() {
    return new ActivityEditAbnormalProduct_MembersInjector();
  }

  @Override
  public void injectMembers(ActivityEditAbnormalProduct instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = new EditAbnormalProductPresenter(instance);
  }
}
