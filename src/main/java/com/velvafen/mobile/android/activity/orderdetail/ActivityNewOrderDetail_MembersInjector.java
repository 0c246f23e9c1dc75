package com.velvafen.mobile.android.activity.orderdetail;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.basemvp.BaseMvpActivity_MembersInjector;
import com.velvafen.mobile.android.utils.IDialogUtil;

/**
 * Injects the presenter through the base MVP activity's injector, then the dialog utility declared
 * on this class.
 */
public final class ActivityNewOrderDetail_MembersInjector
    implements MembersInjector<ActivityNewOrderDetail> {
  private final Provider<NewOrderDetailPresenter> presenterProvider;

  private final Provider<IDialogUtil> dialogUtilProvider;

  public ActivityNewOrderDetail_MembersInjector(
      Provider<NewOrderDetailPresenter> presenterProvider,
      Provider<IDialogUtil> dialogUtilProvider) {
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
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter field belongs to the MVP base class, so its static injector sets it; this runs
    // before the subclass field.
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
    instance.dialogUtil = dialogUtilProvider.get();
  }

  /**
   * Sets only dialogUtil; the presenter is left as it is.
   */
  public static void injectDialogUtil(
      ActivityNewOrderDetail instance, Provider<IDialogUtil> dialogUtilProvider) {
    instance.dialogUtil = dialogUtilProvider.get();
  }
}
