/*
 * Creates SmsSettingPresenter instances. get() builds a new presenter on the API from the
 * provider, runs the stored members injector on it and returns it, so each get() yields a separate
 * presenter.
 */
package com.velvafen.mobile.android.activity.fivestar;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import com.velvafen.mobile.android.server.IDadaApiV1;

import javax.inject.Provider;

public final class SmsSettingPresenter_Factory implements Factory<SmsSettingPresenter> {
  private final MembersInjector<SmsSettingPresenter> smsSettingPresenterMembersInjector;

  private final Provider<IDadaApiV1> iDadaApiV1Provider;

  public SmsSettingPresenter_Factory(
      MembersInjector<SmsSettingPresenter> smsSettingPresenterMembersInjector,
      Provider<IDadaApiV1> iDadaApiV1Provider) {
    // These asserts run only with assertions enabled; otherwise null arguments are stored
    // unchecked.
    assert smsSettingPresenterMembersInjector != null;
    this.smsSettingPresenterMembersInjector = smsSettingPresenterMembersInjector;
    assert iDadaApiV1Provider != null;
    this.iDadaApiV1Provider = iDadaApiV1Provider;
  }

  @Override
  public SmsSettingPresenter get() {
    return MembersInjectors.injectMembers(
        smsSettingPresenterMembersInjector, new SmsSettingPresenter(iDadaApiV1Provider.get()));
  }

  /**
   * Static factory taking the same arguments as the constructor.
   */
  public static Factory<SmsSettingPresenter> create(
      MembersInjector<SmsSettingPresenter> smsSettingPresenterMembersInjector,
      Provider<IDadaApiV1> iDadaApiV1Provider) {
    return new SmsSettingPresenter_Factory(smsSettingPresenterMembersInjector, iDadaApiV1Provider);
  }
}
