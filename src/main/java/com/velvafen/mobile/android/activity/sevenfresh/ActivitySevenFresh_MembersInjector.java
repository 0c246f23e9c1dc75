/*
 * Dagger members injector that fills an ActivitySevenFresh's presenter and dialogUtil from the two
 * providers. injectMembers sets both fields in order, presenter first, and injectDialogUtil sets
 * only the dialog utility on its own.
 */
package com.velvafen.mobile.android.activity.sevenfresh;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.basemvp.BaseMvpActivity_MembersInjector;
import com.velvafen.mobile.android.utils.IDialogUtil;

import javax.inject.Provider;

public final class ActivitySevenFresh_MembersInjector implements MembersInjector<ActivitySevenFresh> {
  private final Provider<SevenFreshPresenter> presenterProvider;

  private final Provider<IDialogUtil> dialogUtilProvider;

  public ActivitySevenFresh_MembersInjector(Provider<SevenFreshPresenter> presenterProvider,
      Provider<IDialogUtil> dialogUtilProvider) {
    // These asserts run only when JVM assertions are enabled, so otherwise a null provider is
    // stored and fails at the first get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert dialogUtilProvider != null;
    this.dialogUtilProvider = dialogUtilProvider;
  }

  public static MembersInjector<ActivitySevenFresh> create(
      Provider<SevenFreshPresenter> presenterProvider,
      Provider<IDialogUtil> dialogUtilProvider) {
    return new ActivitySevenFresh_MembersInjector(presenterProvider, dialogUtilProvider);
  }

  @Override
  public void injectMembers(ActivitySevenFresh instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter is set by the base MVP activity's injector, which receives the provider itself
    // rather than a value.
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
    // Each injection calls get() again, so whether instances are shared depends on the provider's
    // own scoping.
    instance.dialogUtil = dialogUtilProvider.get();
  }

  public static void injectDialogUtil(
      ActivitySevenFresh instance, Provider<IDialogUtil> dialogUtilProvider) {
    instance.dialogUtil = dialogUtilProvider.get();
  }
}
