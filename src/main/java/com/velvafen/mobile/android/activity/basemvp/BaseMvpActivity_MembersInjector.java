package com.velvafen.mobile.android.activity.basemvp;

import b.a_2;

/**
 * Sets the presenter field of a BaseMvpActivity from the provider. Each call to injectMembers asks
 * the provider again, so whether instances share one presenter depends on the provider.
 */
public final class BaseMvpActivity_MembersInjector<P extends BasePresenter>
    implements a_2<BaseMvpActivity<P>> {
  private final javax.a.a_2<P> presenterProvider;

  public BaseMvpActivity_MembersInjector(javax.a.a_2<P> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static <P extends BasePresenter> a_2<BaseMvpActivity<P>> create(
      javax.a.a_2<P> presenterProvider) {
    return new BaseMvpActivity_MembersInjector<P>(presenterProvider);
  }

  @Override
  public void injectMembers(BaseMvpActivity<P> instance) {
    // A null instance fails here with a clear message rather than later at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  /**
   * Static form for callers that hold the provider themselves. It has no null check, so a null
   * instance throws on the field write.
   */
  public static <P extends BasePresenter> void injectPresenter(
      BaseMvpActivity<P> instance, javax.a.a_2<P> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
