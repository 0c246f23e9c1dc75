/*
 * Injects a FragmentNewOrderDetailItem with its NewOrderDetailItemPresenter. create wraps the
 * provider, and injectMembers rejects null before handing the provider on to the base fragment's
 * injector.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.basemvp.BaseMvpFragment_MembersInjector;

public final class FragmentNewOrderDetailItem_MembersInjector
    implements MembersInjector<FragmentNewOrderDetailItem> {
  private final Provider<NewOrderDetailItemPresenter> presenterProvider;

  public FragmentNewOrderDetailItem_MembersInjector(
      Provider<NewOrderDetailItemPresenter> presenterProvider) {
    // Only checked when Java assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FragmentNewOrderDetailItem> create(
      Provider<NewOrderDetailItemPresenter> presenterProvider) {
    return new FragmentNewOrderDetailItem_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FragmentNewOrderDetailItem instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Delegates to the base fragment injector's static helper with this fragment's presenter
    // provider; this class sets no field itself.
    BaseMvpFragment_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
