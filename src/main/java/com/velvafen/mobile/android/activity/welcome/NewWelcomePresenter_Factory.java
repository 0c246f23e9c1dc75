/*
 * Builds NewWelcomePresenter for dependency injection. Each get() takes a fresh value from every
 * provider, constructs a new presenter and then runs the members injector on it, so field
 * injection happens after the constructor. Nothing is cached here; any scoping comes from the
 * providers.
 */
package com.velvafen.mobile.android.activity.welcome;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.utils.IAssignUtils;

public final class NewWelcomePresenter_Factory implements Factory<NewWelcomePresenter> {
  private final MembersInjector<NewWelcomePresenter> newWelcomePresenterMembersInjector;

  private final Provider<IDadaApiV1> iDadaApiV1Provider;

  private final Provider<IDadaApiV2> iDadaApiV2Provider;

  private final Provider<IAssignUtils> iAssignUtilsProvider;

  public NewWelcomePresenter_Factory(
      MembersInjector<NewWelcomePresenter> newWelcomePresenterMembersInjector,
      Provider<IDadaApiV1> iDadaApiV1Provider,
      Provider<IDadaApiV2> iDadaApiV2Provider,
      Provider<IAssignUtils> iAssignUtilsProvider) {  
    // These null checks run only when Java assertions are enabled; otherwise a null provider
    // surfaces only when get() calls it.
    assert newWelcomePresenterMembersInjector != null;
    this.newWelcomePresenterMembersInjector = newWelcomePresenterMembersInjector;
    assert iDadaApiV1Provider != null;
    this.iDadaApiV1Provider = iDadaApiV1Provider;
    assert iDadaApiV2Provider != null;
    this.iDadaApiV2Provider = iDadaApiV2Provider;
    assert iAssignUtilsProvider != null;
    this.iAssignUtilsProvider = iAssignUtilsProvider;
  }

  @Override
  public NewWelcomePresenter get() {
    // injectMembers returns the same instance it was given, after injecting its members.
    return MembersInjectors.injectMembers(
        newWelcomePresenterMembersInjector,
        new NewWelcomePresenter(
        iDadaApiV1Provider.get(), iDadaApiV2Provider.get(), iAssignUtilsProvider.get()));
  }
  
  /**
   * Static entry point equivalent to the constructor, returning the instance typed as its Factory
   * interface.
   */
  public static Factory<NewWelcomePresenter> create(
      MembersInjector<NewWelcomePresenter> newWelcomePresenterMembersInjector,
      Provider<IDadaApiV1> iDadaApiV1Provider,
      Provider<IDadaApiV2> iDadaApiV2Provider,
      Provider<IAssignUtils> iAssignUtilsProvider) {  
    return new NewWelcomePresenter_Factory(newWelcomePresenterMembersInjector,
            iDadaApiV1Provider,
            iDadaApiV2Provider,
            iAssignUtilsProvider);
  }
}
