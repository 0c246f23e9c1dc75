/*
 * Dagger member injector that fills the presenter field of a FragmentMyTaskRecommend from a
 * provider, rejecting a null fragment with a NullPointerException before touching it.
 */
package com.velvafen.mobile.android.fragment.task.recommend;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentMyTaskRecommend_MembersInjector
    implements MembersInjector<FragmentMyTaskRecommend> {
  private final Provider<MyTaskRecommendPresenter> presenterProvider;

  public FragmentMyTaskRecommend_MembersInjector(
      Provider<MyTaskRecommendPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FragmentMyTaskRecommend> create(
      Provider<MyTaskRecommendPresenter> presenterProvider) {
    return new FragmentMyTaskRecommend_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FragmentMyTaskRecommend instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is written directly from this class, so presenter cannot be private and must stay
    // reachable from this package.
    instance.presenter = presenterProvider.get();
  }
}
