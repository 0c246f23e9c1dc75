/*
 * Generic Dagger injector that sets the presenter of any RecommendMvpFragment from a provider of
 * P. injectMembers first checks the instance for null. The static injectPresenter does the same
 * assignment with a caller-supplied provider and skips that check.
 */
package com.velvafen.mobile.android.fragment.task.recommend;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.basemvp.BasePresenter;

import javax.inject.Provider;

public final class RecommendMvpFragment_MembersInjector<P extends BasePresenter>
    implements MembersInjector<RecommendMvpFragment<P>> {
  private final Provider<P> presenterProvider;

  public RecommendMvpFragment_MembersInjector(Provider<P> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static <P extends BasePresenter> MembersInjector<RecommendMvpFragment<P>> create(
      Provider<P> presenterProvider) {
    return new RecommendMvpFragment_MembersInjector<P>(presenterProvider);
  }

  @Override
  public void injectMembers(RecommendMvpFragment<P> instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called on every injection, so whether fragments share a presenter depends on the
    // provider's scope.
    instance.presenter = presenterProvider.get();
  }

  public static <P extends BasePresenter> void injectPresenter(
      RecommendMvpFragment<P> instance, Provider<P> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
