/*
 * Injects a FragmentOrderDetailBehind with its OrderDetailBehindPresenter. create wraps the
 * provider, and injectMembers rejects null and then hands the provider to the base fragment's
 * injector.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.basemvp.BaseMvpFragment_MembersInjector;

public final class FragmentOrderDetailBehind_MembersInjector
    implements MembersInjector<FragmentOrderDetailBehind> {
  private final Provider<OrderDetailBehindPresenter> presenterProvider;

  public FragmentOrderDetailBehind_MembersInjector(
      Provider<OrderDetailBehindPresenter> presenterProvider) {
    // Only checked when Java assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FragmentOrderDetailBehind> create(
      Provider<OrderDetailBehindPresenter> presenterProvider) {
    return new FragmentOrderDetailBehind_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FragmentOrderDetailBehind instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter is supplied through the base fragment injector's helper; no field of this
    // class is assigned here.
    BaseMvpFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
