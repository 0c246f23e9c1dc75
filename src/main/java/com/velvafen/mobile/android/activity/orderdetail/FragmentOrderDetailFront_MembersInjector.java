/*
 * Injects a FragmentOrderDetailFront with its OrderDetailFrontPresenter. create wraps the
 * provider, and injectMembers rejects null and then passes the provider to the base fragment's
 * injector.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.basemvp.BaseMvpFragment_MembersInjector;

public final class FragmentOrderDetailFront_MembersInjector
    implements MembersInjector<FragmentOrderDetailFront> {
  private final Provider<OrderDetailFrontPresenter> presenterProvider;

  public FragmentOrderDetailFront_MembersInjector(
      Provider<OrderDetailFrontPresenter> presenterProvider) {
    // Only checked when Java assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FragmentOrderDetailFront> create(
      Provider<OrderDetailFrontPresenter> presenterProvider) {
    return new FragmentOrderDetailFront_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FragmentOrderDetailFront instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Delegates to the base fragment injector's static helper; this class assigns nothing of its
    // own.
    BaseMvpFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
