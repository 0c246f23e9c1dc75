package com.velvafen.mobile.android.activity.basemvp;

import b.a_2;

/**
 * Sets the presenter field of a BaseMvpFragment from the provider. The presenter is fetched anew
 * on every injection.
 */
public final class BaseMvpFragment_MembersInjector<P extends BasePresenter>
    implements a_2<BaseMvpFragment<P>> {
  private final javax.a.a_2<P> presenterProvider;

  public BaseMvpFragment_MembersInjector(javax.a.a_2<P> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static <P extends BasePresenter> a_2<BaseMvpFragment<P>> create(
      javax.a.a_2<P> presenterProvider) {
    return new BaseMvpFragment_MembersInjector<P>(presenterProvider);
  }

  @Override
  public void injectMembers(BaseMvpFragment<P> instance) {
    // Rejects null up front so the failure names the cause.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  /**
   * Unlike injectMembers, this skips the null check on instance.
   */
  public static <P extends BasePresenter> void injectPresenter(
      BaseMvpFragment<P> instance, javax.a.a_2<P> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
