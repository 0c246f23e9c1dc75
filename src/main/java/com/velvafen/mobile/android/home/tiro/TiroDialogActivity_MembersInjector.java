package com.velvafen.mobile.android.home.tiro;

import dagger.MembersInjector;

/**
 * Gives a TiroDialogActivity its controller, made on the screen as its view.
 */
public final class TiroDialogActivity_MembersInjector implements MembersInjector<TiroDialogActivity> {

  public static MembersInjector<TiroDialogActivity> create() {
    return new TiroDialogActivity_MembersInjector();
  }

  @Override
  public void injectMembers(TiroDialogActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = new TiroController(instance);
  }
}
