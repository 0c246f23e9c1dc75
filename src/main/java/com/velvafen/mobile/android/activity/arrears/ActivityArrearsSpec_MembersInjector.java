/*
 * Fills the dependencies of an ActivityArrearsSpec. injectMembers hands the ArrearsSpecPresenter
 * provider to the BaseMvpActivity injector, then assigns an IDadaApiV1 from the second provider to
 * the activity's presenter3 field. The providers are kept rather than their values, so every
 * injectMembers call takes fresh results from them.
 */
package com.velvafen.mobile.android.activity.arrears;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.basemvp.BaseMvpActivity_MembersInjector;
import com.velvafen.mobile.android.server.IDadaApiV1;

import javax.inject.Provider;

public final class ActivityArrearsSpec_MembersInjector implements MembersInjector<ActivityArrearsSpec> {
  private final Provider<ArrearsSpecPresenter> presenterProvider;
  private final Provider<IDadaApiV1> dadaApiV1Provider;

  public ActivityArrearsSpec_MembersInjector(Provider<ArrearsSpecPresenter> presenterProvider,
      Provider<IDadaApiV1> dadaApiV1Provider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
  }

  public static MembersInjector<ActivityArrearsSpec> create(
      Provider<ArrearsSpecPresenter> presenterProvider,
      Provider<IDadaApiV1> dadaApiV1Provider) {
    return new ActivityArrearsSpec_MembersInjector(presenterProvider, dadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivityArrearsSpec instance) {
    // Null is rejected up front, so neither provider is asked for anything when there is no
    // target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
    instance.presenter3 = dadaApiV1Provider.get();
  }

  /**
   * Assigns presenter3 only; unlike injectMembers, it neither checks instance for null nor injects
   * the base presenter.
   */
  public static void injectDadaApiV1(
      ActivityArrearsSpec instance, Provider<IDadaApiV1> dadaApiV1Provider) {
    instance.presenter3 = dadaApiV1Provider.get();
  }
}
