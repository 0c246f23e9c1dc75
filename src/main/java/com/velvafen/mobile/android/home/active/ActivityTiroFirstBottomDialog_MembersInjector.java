package com.velvafen.mobile.android.home.active;

import com.velvafen.mobile.android.home.active.presenter.TiroFirstOrderPresenter;

import dagger.MembersInjector;

/**
 * Gives an ActivityTiroFirstBottomDialog its presenter, made on the screen as its view.
 */
public final class ActivityTiroFirstBottomDialog_MembersInjector implements MembersInjector<ActivityTiroFirstBottomDialog> {

  public static MembersInjector<ActivityTiroFirstBottomDialog> create() {
    return new ActivityTiroFirstBottomDialog_MembersInjector();
  }

  @Override
  public void injectMembers(ActivityTiroFirstBottomDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = new TiroFirstOrderPresenter(instance);
  }
}
