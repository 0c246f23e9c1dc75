package com.velvafen.mobile.android.service;

import a.a_2;

import com.velvafen.mobile.android.utils.IAssignUtils;
import com.velvafen.mobile.android.utils.IQRPromoteUtil;
import com.velvafen.mobile.hotpatch.AntilazyLoad;

public final class InitService_MembersInjector
  implements a_2<InitService>
{
  private final c.a.a_2<IAssignUtils> assignUtilsProvider;
  private final c.a.a_2<IQRPromoteUtil> qrPromoteUtilProvider;

  public InitService_MembersInjector(c.a.a_2<IQRPromoteUtil> qrPromoteUtilProvider, c.a.a_2<IAssignUtils> assignUtilsProvider)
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
  public static a_2<InitService> create(c.a.a_2<IQRPromoteUtil> qrPromoteUtilProvider, c.a.a_2<IAssignUtils> assignUtilsProvider)
  {
    return new InitService_MembersInjector(qrPromoteUtilProvider, assignUtilsProvider);
  }

  /**
   * Sets only assignUtils, each call taking a fresh value from the provider.
   */
  public static void injectAssignUtils(InitService service, c.a.a_2<IAssignUtils> assignUtilsProvider)
  {
    service.assignUtils = assignUtilsProvider.get();
  }

  public static void injectQrPromoteUtil(InitService service, c.a.a_2<IQRPromoteUtil> qrPromoteUtilProvider)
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
