/*
 * Dagger factory for MyTaskRecommendPresenter. get pulls the API and assignment dependencies from
 * their providers and passes them to the constructor. It then runs the new instance through the
 * members injector and returns it. Each call to get builds a new presenter.
 */
package com.velvafen.mobile.android.fragment.task.recommend;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.utils.IAssignUtils;

import javax.inject.Provider;

public final class MyTaskRecommendPresenter_Factory implements Factory<MyTaskRecommendPresenter> {
  private final MembersInjector<MyTaskRecommendPresenter> myTaskRecommendPresenterMembersInjector;
  private final Provider<IDadaApiV2> iDadaApiV2Provider;
  private final Provider<IAssignUtils> iAssignUtilsProvider;

  public MyTaskRecommendPresenter_Factory(
      MembersInjector<MyTaskRecommendPresenter> myTaskRecommendPresenterMembersInjector,
      Provider<IDadaApiV2> iDadaApiV2Provider,
      Provider<IAssignUtils> iAssignUtilsProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored and fails later, when get calls it.
    assert myTaskRecommendPresenterMembersInjector != null;
    this.myTaskRecommendPresenterMembersInjector = myTaskRecommendPresenterMembersInjector;
    assert iDadaApiV2Provider != null;
    this.iDadaApiV2Provider = iDadaApiV2Provider;
    assert iAssignUtilsProvider != null;
    this.iAssignUtilsProvider = iAssignUtilsProvider;
  }

  @Override
  public MyTaskRecommendPresenter get() {
    // The constructor runs first, so its two dependencies are set before member injection touches
    // the instance.
    return MembersInjectors.injectMembers(
        myTaskRecommendPresenterMembersInjector,
        new MyTaskRecommendPresenter(iDadaApiV2Provider.get(), iAssignUtilsProvider.get()));
  }

  /**
   * Static entry point that wraps the same three arguments the constructor takes.
   */
  public static Factory<MyTaskRecommendPresenter> create(
      MembersInjector<MyTaskRecommendPresenter> myTaskRecommendPresenterMembersInjector,
      Provider<IDadaApiV2> iDadaApiV2Provider,
      Provider<IAssignUtils> iAssignUtilsProvider) {
    return new MyTaskRecommendPresenter_Factory(
        myTaskRecommendPresenterMembersInjector, iDadaApiV2Provider, iAssignUtilsProvider);
  }
}
