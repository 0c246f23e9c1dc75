/*
 * Sets the fragment's three injected fields, the v2 API, the promotion helper and the assign
 * helper, each from its own Provider. create and the constructor take the providers, injectMembers
 * fills them all at once, and the static methods set a single field.
 */
package com.velvafen.mobile.android.fragment.task;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.utils.IAssignUtils;
import com.velvafen.mobile.android.utils.IQRPromoteUtil;

public final class FragmentMyTaskAssign_MembersInjector implements MembersInjector<FragmentMyTaskAssign> {
  private final javax.inject.Provider<IDadaApiV2> dadaApiV2Provider;
  private final javax.inject.Provider<IQRPromoteUtil> qrPromoteUtilProvider;
  private final javax.inject.Provider<IAssignUtils> assignUtilsProvider;

  public FragmentMyTaskAssign_MembersInjector(javax.inject.Provider<IDadaApiV2> dadaApiV2Provider,
      javax.inject.Provider<IQRPromoteUtil> qrPromoteUtilProvider, javax.inject.Provider<IAssignUtils> assignUtilsProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider fails later,
    // in injectMembers.
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
    assert qrPromoteUtilProvider != null;
    this.qrPromoteUtilProvider = qrPromoteUtilProvider;
    assert assignUtilsProvider != null;
    this.assignUtilsProvider = assignUtilsProvider;
  }

  public static MembersInjector<FragmentMyTaskAssign> create(javax.inject.Provider<IDadaApiV2> dadaApiV2Provider,
      javax.inject.Provider<IQRPromoteUtil> qrPromoteUtilProvider, javax.inject.Provider<IAssignUtils> assignUtilsProvider) {
    return new FragmentMyTaskAssign_MembersInjector(dadaApiV2Provider, qrPromoteUtilProvider, assignUtilsProvider);
  }

  @Override
  public void injectMembers(FragmentMyTaskAssign instance) {
    // A null target is rejected with an explicit message instead of failing on the first field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether the instance is shared depends on the
    // provider's scope.
    instance.dadaApiV2 = dadaApiV2Provider.get();
    instance.qrPromoteUtil = qrPromoteUtilProvider.get();
    instance.assignUtils = assignUtilsProvider.get();
  }

  /**
   * Sets one field only, leaving the other two unchanged.
   */
  public static void injectDadaApiV2(FragmentMyTaskAssign instance,
      javax.inject.Provider<IDadaApiV2> dadaApiV2Provider) {
    instance.dadaApiV2 = dadaApiV2Provider.get();
  }

  public static void injectQrPromoteUtil(FragmentMyTaskAssign instance,
      javax.inject.Provider<IQRPromoteUtil> qrPromoteUtilProvider) {
    instance.qrPromoteUtil = qrPromoteUtilProvider.get();
  }

  public static void injectAssignUtils(FragmentMyTaskAssign instance,
      javax.inject.Provider<IAssignUtils> assignUtilsProvider) {
    instance.assignUtils = assignUtilsProvider.get();
  }
}
