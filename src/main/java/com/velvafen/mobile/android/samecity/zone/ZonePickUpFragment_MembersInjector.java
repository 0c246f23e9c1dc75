package com.velvafen.mobile.android.samecity.zone;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter field of a ZonePickUpFragment from its provider and attaches the fragment to it
 * (the older fragment base attaches no presenter).
 */
public final class ZonePickUpFragment_MembersInjector implements MembersInjector<ZonePickUpFragment> {
  private final Provider<ZonePickUpPresenter> presenterProvider;

  public ZonePickUpFragment_MembersInjector(Provider<ZonePickUpPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ZonePickUpFragment> create(Provider<ZonePickUpPresenter> presenterProvider) {
    return new ZonePickUpFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ZonePickUpFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.presenter.attachView(instance);
  }
}
