/*
 * Injects ActivitySmsSetting by passing it and the stored SmsSettingPresenter provider to
 * BaseMvpActivity_MembersInjector.injectPresenter, after rejecting a null activity.
 */
package com.velvafen.mobile.android.activity.fivestar;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.basemvp.BaseMvpActivity_MembersInjector;

import javax.inject.Provider;

public final class ActivitySmsSetting_MembersInjector
    implements MembersInjector<ActivitySmsSetting> {
  private final Provider<SmsSettingPresenter> presenterProvider;

  public ActivitySmsSetting_MembersInjector(Provider<SmsSettingPresenter> presenterProvider) {
    // This is enforced only with assertions enabled; otherwise a null provider is stored and
    // passed on as is.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Static way to build the injector, equivalent to the constructor.
   */
  public static MembersInjector<ActivitySmsSetting> create(
      Provider<SmsSettingPresenter> presenterProvider) {
    return new ActivitySmsSetting_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ActivitySmsSetting instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
