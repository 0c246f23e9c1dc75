/*
 * Dagger factory that builds a new SevenFreshPresenter on every get(). It passes fresh values from
 * the API and dialog-utility providers to the constructor, then runs the presenter's members
 * injector on the new object before returning it. create() only wraps the constructor.
 */
package com.velvafen.mobile.android.activity.sevenfresh;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.IDialogUtil;

import javax.inject.Provider;

public final class SevenFreshPresenter_Factory implements Factory<SevenFreshPresenter> {
  private final MembersInjector<SevenFreshPresenter> sevenFreshPresenterMembersInjector;

  private final Provider<IDadaApiV1> iDadaApiV1Provider;

  private final Provider<IDialogUtil> dialogUtilProvider;

  public SevenFreshPresenter_Factory(
      MembersInjector<SevenFreshPresenter> sevenFreshPresenterMembersInjector,
      Provider<IDadaApiV1> iDadaApiV1Provider,
      Provider<IDialogUtil> dialogUtilProvider) {
    // As with any Java assert, these checks are skipped unless assertions are enabled, so null
    // providers surface only when get() runs.
    assert sevenFreshPresenterMembersInjector != null;
    this.sevenFreshPresenterMembersInjector = sevenFreshPresenterMembersInjector;
    assert iDadaApiV1Provider != null;
    this.iDadaApiV1Provider = iDadaApiV1Provider;
    assert dialogUtilProvider != null;
    this.dialogUtilProvider = dialogUtilProvider;
  }

  @Override
  public SevenFreshPresenter get() {
    // Construction happens first and member injection second. MembersInjectors.injectMembers
    // returns the same instance it injected, so callers never receive a presenter whose injected
    // members are still unset.
    return MembersInjectors.injectMembers(
        sevenFreshPresenterMembersInjector,
        new SevenFreshPresenter(iDadaApiV1Provider.get(), dialogUtilProvider.get()));
  }

  public static Factory<SevenFreshPresenter> create(
      MembersInjector<SevenFreshPresenter> sevenFreshPresenterMembersInjector,
      Provider<IDadaApiV1> iDadaApiV1Provider,
      Provider<IDialogUtil> dialogUtilProvider) {
    return new SevenFreshPresenter_Factory(
        sevenFreshPresenterMembersInjector, iDadaApiV1Provider, dialogUtilProvider);
  }
}
