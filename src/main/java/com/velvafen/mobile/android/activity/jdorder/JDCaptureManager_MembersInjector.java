/*
 * Dagger members injector that fills JDCaptureManager's jdHandler field from a provider.
 * injectMembers rejects a null instance; the static injectJdHandler makes the same assignment
 * without that check.
 */
package com.velvafen.mobile.android.activity.jdorder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JDCaptureManager_MembersInjector implements MembersInjector<JDCaptureManager> {
  private final Provider<IJDHandler> jdHandlerProvider;

  public JDCaptureManager_MembersInjector(Provider<IJDHandler> jdHandlerProvider) {  
    assert jdHandlerProvider != null;
    this.jdHandlerProvider = jdHandlerProvider;
  }

  public static MembersInjector<JDCaptureManager> create(Provider<IJDHandler> jdHandlerProvider) {
    return new JDCaptureManager_MembersInjector(jdHandlerProvider);
  }

  @Override
  public void injectMembers(JDCaptureManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() once per injection, so whether handlers are shared depends on the provider.
    instance.jdHandler = jdHandlerProvider.get();
  }

  public static void injectJdHandler(JDCaptureManager instance, Provider<IJDHandler> jdHandlerProvider) {
    instance.jdHandler = jdHandlerProvider.get();
  }
}
