package com.velvafen.mobile.android.samecity.zone;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter field of a ZoneDispatchFragment from its provider and attaches the fragment to it
 * (the older fragment base attaches no presenter).
 */
public final class ZoneDispatchFragment_MembersInjector implements MembersInjector<ZoneDispatchFragment> {
  private final Provider<ZoneDispatchPresenter> presenterProvider;

  public ZoneDispatchFragment_MembersInjector(Provider<ZoneDispatchPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ZoneDispatchFragment> create(Provider<ZoneDispatchPresenter> presenterProvider) {
    return new ZoneDispatchFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ZoneDispatchFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.presenter.attachView(instance);
  }
}
