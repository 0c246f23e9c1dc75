/*
 * Sets the presenter field of a BaseMvpActivity from a Provider. You can build an injector with
 * create and run injectMembers, or call the static injectPresenter. Each injection asks the
 * provider once, so what that provider returns decides whether activities share a presenter.
 */
package com.velvafen.mobile.android.activity.basemvp;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class BaseMvpActivity_MembersInjector<P extends BasePresenter>
    implements MembersInjector<BaseMvpActivity<P>> {
  private final Provider<P> presenterProvider;

  public BaseMvpActivity_MembersInjector(Provider<P> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static <P extends BasePresenter> MembersInjector<BaseMvpActivity<P>> create(
      Provider<P> presenterProvider) {
    return new BaseMvpActivity_MembersInjector<P>(presenterProvider);
  }

  @Override
  public void injectMembers(BaseMvpActivity<P> instance) {
    // Rejects a null activity before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static <P extends BasePresenter> void injectPresenter(
      BaseMvpActivity<P> instance, Provider<P> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
