/*
 * Holds a presenter provider and a dialog helper provider for ActivityNewOrderDetail.
 * injectMembers only rejects a null instance and assigns nothing, so a call leaves the screen's
 * fields as they were.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.velvafen.mobile.android.utils.IDialogUtil;

/**
 * Nothing to inject: the screen sets its presenter and dialog helpers where it declares them; the
 * providers are kept for the component's create call.
 */
public final class ActivityNewOrderDetail_MembersInjector
    implements MembersInjector<ActivityNewOrderDetail> {
  private final Provider<NewOrderDetailPresenter> presenterProvider;

  private final Provider<IDialogUtil> dialogUtilProvider;

  public ActivityNewOrderDetail_MembersInjector(
      Provider<NewOrderDetailPresenter> presenterProvider,
      Provider<IDialogUtil> dialogUtilProvider) {
    // These asserts only check when Java assertions are enabled, so null providers are otherwise
    // accepted.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert dialogUtilProvider != null;
    this.dialogUtilProvider = dialogUtilProvider;
  }

  public static MembersInjector<ActivityNewOrderDetail> create(
      Provider<NewOrderDetailPresenter> presenterProvider,
      Provider<IDialogUtil> dialogUtilProvider) {
    return new ActivityNewOrderDetail_MembersInjector(presenterProvider, dialogUtilProvider);
  }

  @Override
  public void injectMembers(ActivityNewOrderDetail instance) {
    // The null check is the whole body: it throws NullPointerException for null and does nothing
    // otherwise.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
  }
}
