/*
 * Sets the presenter field of a BaseMvpFragment from a Provider. You can build an injector with
 * create and run injectMembers, or call the static injectPresenter. Each injection asks the
 * provider once, so what that provider returns decides whether fragments share a presenter.
 */
package com.velvafen.mobile.android.activity.basemvp;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class BaseMvpFragment_MembersInjector<P extends BasePresenter>
    implements MembersInjector<BaseMvpFragment<P>> {
  private final Provider<P> presenterProvider;

  public BaseMvpFragment_MembersInjector(Provider<P> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static <P extends BasePresenter> MembersInjector<BaseMvpFragment<P>> create(
      Provider<P> presenterProvider) {
    return new BaseMvpFragment_MembersInjector<P>(presenterProvider);
  }

  @Override
  public void injectMembers(BaseMvpFragment<P> instance) {
    // Rejects a null fragment before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static <P extends BasePresenter> void injectPresenter(
      BaseMvpFragment<P> instance, Provider<P> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
