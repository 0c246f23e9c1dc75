package com.velvafen.mobile.android.landdelivery.fragment;

import com.velvafen.mobile.android.landdelivery.presenter.LandDeliveryTaskPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the presenter field on a FragmentLandDeliveryTaskInProcess; each injectMembers call takes a
 * new get() result from the provider.
 */
public final class FragmentLandDeliveryTaskInProcess_MembersInjector
    implements MembersInjector<FragmentLandDeliveryTaskInProcess> {
  private final Provider<LandDeliveryTaskPresenter> presenterProvider;

  public FragmentLandDeliveryTaskInProcess_MembersInjector(
      Provider<LandDeliveryTaskPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FragmentLandDeliveryTaskInProcess> create(
      Provider<LandDeliveryTaskPresenter> presenterProvider) {
    return new FragmentLandDeliveryTaskInProcess_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FragmentLandDeliveryTaskInProcess instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
