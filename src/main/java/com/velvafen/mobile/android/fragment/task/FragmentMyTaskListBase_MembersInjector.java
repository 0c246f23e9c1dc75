/*
 * Dagger members injector for FragmentMyTaskListBase. It keeps one provider and writes its object
 * into the dadaApiV2 field on each injectMembers call, after rejecting a null instance. The static
 * helper does the same from a caller-given provider, without the null check.
 */
package com.velvafen.mobile.android.fragment.task;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.velvafen.mobile.android.server.IDadaApiV2;

public final class FragmentMyTaskListBase_MembersInjector
    implements MembersInjector<FragmentMyTaskListBase> {
  private final Provider<IDadaApiV2> dadaApiV2Provider;

  public FragmentMyTaskListBase_MembersInjector(
      Provider<IDadaApiV2> dadaApiV2Provider) {
    // Enforced only when JVM assertions are enabled.
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
  }

  public static MembersInjector<FragmentMyTaskListBase> create(
      Provider<IDadaApiV2> dadaApiV2Provider) {
    return new FragmentMyTaskListBase_MembersInjector(dadaApiV2Provider);
  }

  @Override
  public void injectMembers(FragmentMyTaskListBase instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dadaApiV2 = dadaApiV2Provider.get();
  }

  /**
   * Calls get() on each use, so every call may replace the field.
   */
  public static void injectDadaApiV2(
      FragmentMyTaskListBase instance, Provider<IDadaApiV2> dadaApiV2Provider) {
    instance.dadaApiV2 = dadaApiV2Provider.get();
  }
}
