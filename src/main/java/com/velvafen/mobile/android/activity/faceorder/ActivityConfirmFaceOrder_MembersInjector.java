/*
 * Supplies an ActivityConfirmFaceOrder with its dialog helper. The constructor keeps the provider,
 * and each injectMembers call writes the provider's current value into the activity's dialogUtil
 * field.
 */
package com.velvafen.mobile.android.activity.faceorder;

import dagger.MembersInjector;

import com.velvafen.mobile.android.samecity.faceorder.ActivityConfirmFaceOrder;
import com.velvafen.mobile.android.utils.IDialogUtil;

import javax.inject.Provider;

public final class ActivityConfirmFaceOrder_MembersInjector
    implements MembersInjector<ActivityConfirmFaceOrder> {
  private final Provider<IDialogUtil> dialogUtilProvider;

  public ActivityConfirmFaceOrder_MembersInjector(Provider<IDialogUtil> dialogUtilProvider) {
    // The assert runs only when assertions are enabled; otherwise a null provider is stored and
    // goes unnoticed until injection calls get().
    assert dialogUtilProvider != null;
    this.dialogUtilProvider = dialogUtilProvider;
  }

  public static MembersInjector<ActivityConfirmFaceOrder> create(
      Provider<IDialogUtil> dialogUtilProvider) {
    return new ActivityConfirmFaceOrder_MembersInjector(dialogUtilProvider);
  }

  @Override
  public void injectMembers(ActivityConfirmFaceOrder instance) {
    // A null activity is rejected with a NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dialogUtil = dialogUtilProvider.get();
  }

  public static void injectDialogUtil(
      ActivityConfirmFaceOrder instance, Provider<IDialogUtil> dialogUtilProvider) {
    instance.dialogUtil = dialogUtilProvider.get();
  }
}
