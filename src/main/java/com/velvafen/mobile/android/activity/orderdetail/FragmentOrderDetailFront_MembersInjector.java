package com.velvafen.mobile.android.activity.orderdetail;

import b.a_2;

import com.velvafen.mobile.android.activity.basemvp.BaseMvpFragment_MembersInjector;

/**
 * Only the presenter, declared on the MVP base fragment, is injected; there are no fields of this
 * class to set.
 */
public final class FragmentOrderDetailFront_MembersInjector
    implements a_2<FragmentOrderDetailFront> {
  private final javax.a.a_2<OrderDetailFrontPresenter> presenterProvider;

  public FragmentOrderDetailFront_MembersInjector(
      javax.a.a_2<OrderDetailFrontPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static a_2<FragmentOrderDetailFront> create(
      javax.a.a_2<OrderDetailFrontPresenter> presenterProvider) {
    return new FragmentOrderDetailFront_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FragmentOrderDetailFront instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base fragment injector owns the presenter field, so it does the assignment.
    BaseMvpFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
