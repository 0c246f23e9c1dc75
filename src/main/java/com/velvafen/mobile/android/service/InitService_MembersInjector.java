package com.velvafen.mobile.android.service;

import dagger.MembersInjector;

import com.velvafen.mobile.android.utils.IAssignUtils;
import com.velvafen.mobile.android.utils.IQRPromoteUtil;
import com.velvafen.mobile.hotpatch.AntilazyLoad;

public final class InitService_MembersInjector
  implements MembersInjector<InitService>
{
  private final javax.inject.Provider<IAssignUtils> assignUtilsProvider;
  private final javax.inject.Provider<IQRPromoteUtil> qrPromoteUtilProvider;

  public InitService_MembersInjector(javax.inject.Provider<IQRPromoteUtil> qrPromoteUtilProvider, javax.inject.Provider<IAssignUtils> assignUtilsProvider)
  {
    if (Boolean.FALSE)
      System.out.println(AntilazyLoad.class);
    // Assertions only run when enabled, so a null provider may otherwise fail later at get().
    assert (qrPromoteUtilProvider != null);
    this.qrPromoteUtilProvider = qrPromoteUtilProvider;
    assert (assignUtilsProvider != null);
    this.assignUtilsProvider = assignUtilsProvider;
  }

  /**
   * Factory with the same argument order as the constructor: QR promote provider first, then
   * assign utils.
   */
  public static MembersInjector<InitService> create(javax.inject.Provider<IQRPromoteUtil> qrPromoteUtilProvider, javax.inject.Provider<IAssignUtils> assignUtilsProvider)
  {
    return new InitService_MembersInjector(qrPromoteUtilProvider, assignUtilsProvider);
  }

  /**
   * Sets only assignUtils, each call taking a fresh value from the provider.
   */
  public static void injectAssignUtils(InitService service, javax.inject.Provider<IAssignUtils> assignUtilsProvider)
  {
    service.assignUtils = assignUtilsProvider.get();
  }

  public static void injectQrPromoteUtil(InitService service, javax.inject.Provider<IQRPromoteUtil> qrPromoteUtilProvider)
  {
    service.qrPromoteUtil = qrPromoteUtilProvider.get();
  }

  /**
   * Fills both injectable fields of the service from their providers; rejects a null service with
   * a NullPointerException.
   */
  @Override
  public void injectMembers(InitService service)
  {
    if (service == null)
      throw new NullPointerException("Cannot inject members into a null reference");
    service.qrPromoteUtil = this.qrPromoteUtilProvider.get();
    service.assignUtils = this.assignUtilsProvider.get();
  }
}
