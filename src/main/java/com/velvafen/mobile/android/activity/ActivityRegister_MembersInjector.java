/*
 * Fills the injected fields of ActivityRegister under Dagger's MembersInjector contract. The
 * constructor, also reached through create, keeps one Provider per field; injectMembers calls
 * get() on each and assigns the result to the matching package-private field, in the fixed order
 * V2, V3, V1, V4, assignUtils. The static inject methods set a single field from a given provider.
 * Direct field access works because both classes share a package.
 */
package com.velvafen.mobile.android.activity;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.server.IDadaApiV4;
import com.velvafen.mobile.android.utils.IAssignUtils;

import javax.inject.Provider;

public final class ActivityRegister_MembersInjector implements MembersInjector<ActivityRegister> {
  private final Provider<IDadaApiV2> dadaApiV2Provider;

  private final Provider<IDadaApiV3> dadaApiV3Provider;

  private final Provider<IDadaApiV1> dadaApiV1Provider;

  private final Provider<IDadaApiV4> dadaApiV4Provider;

  private final Provider<IAssignUtils> assignUtilsProvider;

  public ActivityRegister_MembersInjector(Provider<IDadaApiV2> dadaApiV2Provider, Provider<IDadaApiV3> dadaApiV3Provider, Provider<IDadaApiV1> dadaApiV1Provider, Provider<IDadaApiV4> dadaApiV4Provider, Provider<IAssignUtils> assignUtilsProvider) {  
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and throws NullPointerException later at get().
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
    assert dadaApiV3Provider != null;
    this.dadaApiV3Provider = dadaApiV3Provider;
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
    assert dadaApiV4Provider != null;
    this.dadaApiV4Provider = dadaApiV4Provider;
    assert assignUtilsProvider != null;
    this.assignUtilsProvider = assignUtilsProvider;
  }

  public static MembersInjector<ActivityRegister> create(Provider<IDadaApiV2> dadaApiV2Provider, Provider<IDadaApiV3> dadaApiV3Provider, Provider<IDadaApiV1> dadaApiV1Provider, Provider<IDadaApiV4> dadaApiV4Provider, Provider<IAssignUtils> assignUtilsProvider) {  
      return new ActivityRegister_MembersInjector(dadaApiV2Provider, dadaApiV3Provider, dadaApiV1Provider, dadaApiV4Provider, assignUtilsProvider);
  }

  @Override
  public void injectMembers(ActivityRegister instance) {  
    // A null instance fails with an explicit NullPointerException before any provider is asked for
    // a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dadaApiV2 = dadaApiV2Provider.get();
    instance.dadaApiV3 = dadaApiV3Provider.get();
    instance.dadaApiV1 = dadaApiV1Provider.get();
    instance.dadaApiV4 = dadaApiV4Provider.get();
    instance.assignUtils = assignUtilsProvider.get();
  }

  /**
   * Each call invokes get() once, so calling it twice may assign a different object if the
   * provider returns new instances.
   */
  public static void injectDadaApiV2(ActivityRegister instance, Provider<IDadaApiV2> dadaApiV2Provider) {  
    instance.dadaApiV2 = dadaApiV2Provider.get();
  }

  public static void injectDadaApiV3(ActivityRegister instance, Provider<IDadaApiV3> dadaApiV3Provider) {  
    instance.dadaApiV3 = dadaApiV3Provider.get();
  }

  public static void injectDadaApiV1(ActivityRegister instance, Provider<IDadaApiV1> dadaApiV1Provider) {  
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }

  public static void injectDadaApiV4(ActivityRegister instance, Provider<IDadaApiV4> dadaApiV4Provider) {  
    instance.dadaApiV4 = dadaApiV4Provider.get();
  }

  public static void injectAssignUtils(ActivityRegister instance, Provider<IAssignUtils> assignUtilsProvider) {  
    instance.assignUtils = assignUtilsProvider.get();
  }
}
