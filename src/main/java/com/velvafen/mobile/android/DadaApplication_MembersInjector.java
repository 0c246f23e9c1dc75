/*
 * Fills six dependency fields of a DadaApplication from javax.inject Providers. The injector keeps
 * one provider per field, and injectMembers calls get() on each once and assigns the result to the
 * matching field. The static inject methods set a single field from a provider passed in, without
 * needing an injector instance. Each injection asks the provider again, so whether repeated
 * injections share an object depends on how the provider is scoped.
 */
package com.velvafen.mobile.android;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.server.IDadaApiV4;
import com.velvafen.mobile.android.utils.IAssignUtils;
import com.velvafen.mobile.android.utils.IDialogUtil;

public final class DadaApplication_MembersInjector
    implements MembersInjector<DadaApplication> {
  /**
   * Providers are kept for the life of the injector and asked for a fresh value on every
   * injectMembers call.
   */
  private final javax.inject.Provider<IDialogUtil> dialogUtilProvider;
  private final javax.inject.Provider<IDadaApiV1> apiV1Provider;
  private final javax.inject.Provider<IDadaApiV2> apiV2Provider;
  private final javax.inject.Provider<IDadaApiV3> apiV3Provider;
  private final javax.inject.Provider<IDadaApiV4> apiV4Provider;
  private final javax.inject.Provider<IAssignUtils> assignUtilsProvider;

  public DadaApplication_MembersInjector(
      javax.inject.Provider<IDialogUtil> dialogUtilProvider,
      javax.inject.Provider<IDadaApiV1> apiV1Provider,
      javax.inject.Provider<IDadaApiV2> apiV2Provider,
      javax.inject.Provider<IDadaApiV3> apiV3Provider,
      javax.inject.Provider<IDadaApiV4> apiV4Provider,
      javax.inject.Provider<IAssignUtils> assignUtilsProvider) {  
    // These asserts only run when JVM assertions are enabled; otherwise a null provider is stored
    // and fails later as a NullPointerException inside injectMembers.
    assert dialogUtilProvider != null;
    this.dialogUtilProvider = dialogUtilProvider;  
    assert apiV1Provider != null;
    this.apiV1Provider = apiV1Provider;  
    assert apiV2Provider != null;
    this.apiV2Provider = apiV2Provider;  
    assert apiV3Provider != null;
    this.apiV3Provider = apiV3Provider;  
    assert apiV4Provider != null;
    this.apiV4Provider = apiV4Provider;  
    assert assignUtilsProvider != null;
    this.assignUtilsProvider = assignUtilsProvider;
  }

  /**
   * Static factory that passes its arguments straight to the constructor, so callers must keep the
   * same six-argument order.
   */
  public static MembersInjector<DadaApplication> create(
      javax.inject.Provider<IDialogUtil> dialogUtilProvider,
      javax.inject.Provider<IDadaApiV1> apiV1Provider,
      javax.inject.Provider<IDadaApiV2> apiV2Provider,
      javax.inject.Provider<IDadaApiV3> apiV3Provider,
      javax.inject.Provider<IDadaApiV4> apiV4Provider,
      javax.inject.Provider<IAssignUtils> assignUtilsProvider) {
    return new DadaApplication_MembersInjector(
      dialogUtilProvider, 
      apiV1Provider, 
      apiV2Provider, 
      apiV3Provider, 
      apiV4Provider, 
      assignUtilsProvider);
  }

  @Override
  public void injectMembers(DadaApplication instance) {
    // The explicit check gives a clear message instead of a bare NullPointerException on the first
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in this order; if one provider's get() throws, the fields before it stay
    // set and those after it are left untouched.
    instance.dialogUtil = dialogUtilProvider.get();    
    instance.apiV1 = apiV1Provider.get();    
    instance.apiV2 = apiV2Provider.get();    
    instance.apiV3 = apiV3Provider.get();    
    instance.apiV4 = apiV4Provider.get();    
    instance.assignUtils = assignUtilsProvider.get();
  }

  /**
   * The single-field helpers have no null check on the instance, so a null instance throws on the
   * assignment.
   */
  public static void injectDialogUtil(
      DadaApplication instance,
      javax.inject.Provider<IDialogUtil> dialogUtilProvider) {
    instance.dialogUtil = dialogUtilProvider.get();
  }

  public static void injectApiV1(
      DadaApplication instance,
      javax.inject.Provider<IDadaApiV1> apiV1Provider) {
    instance.apiV1 = apiV1Provider.get();
  }

  public static void injectApiV2(
      DadaApplication instance,
      javax.inject.Provider<IDadaApiV2> apiV2Provider) {
    instance.apiV2 = apiV2Provider.get();
  }

  public static void injectApiV3(
      DadaApplication instance,
      javax.inject.Provider<IDadaApiV3> apiV3Provider) {
    instance.apiV3 = apiV3Provider.get();
  }

  public static void injectApiV4(
      DadaApplication instance,
      javax.inject.Provider<IDadaApiV4> apiV4Provider) {
    instance.apiV4 = apiV4Provider.get();
  }

  public static void injectAssignUtils(
      DadaApplication instance,
      javax.inject.Provider<IAssignUtils> assignUtilsProvider) {
    instance.assignUtils = assignUtilsProvider.get();
  }
}
