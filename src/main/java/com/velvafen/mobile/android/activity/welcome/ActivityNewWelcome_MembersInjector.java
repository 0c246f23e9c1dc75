/*
 * Fills an ActivityNewWelcome's presenter from a Provider by handing both to
 * BaseMvpActivity_MembersInjector.injectPresenter; create is a static factory for the same object.
 */
package com.velvafen.mobile.android.activity.welcome;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.basemvp.BaseMvpActivity_MembersInjector;

public final class ActivityNewWelcome_MembersInjector implements MembersInjector<ActivityNewWelcome> {
  private final Provider<NewWelcomePresenter> presenterProvider;

  public ActivityNewWelcome_MembersInjector(Provider<NewWelcomePresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ActivityNewWelcome> create(
      Provider<NewWelcomePresenter> presenterProvider) {
    return new ActivityNewWelcome_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ActivityNewWelcome instance) {
    // A null activity fails at once with a NullPointerException; the constructor's assert checks
    // its argument only when Java assertions are enabled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
