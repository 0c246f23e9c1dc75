/*
 * Fills an ActivityWebView's dependencies: the EventBus through the base web view activity's
 * injector, then a share helper and the two API clients. injectMembers takes one value from each
 * provider per call, in that order, so the base part is set before the subclass fields. The static
 * inject methods each set a single field, for callers that inject field by field.
 */
package com.velvafen.mobile.android.activity;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.base.BaseWebviewActivity_MembersInjector;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.utils.IShareUtils;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ActivityWebView_MembersInjector implements MembersInjector<ActivityWebView> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<IShareUtils> shareUtilsProvider;

  private final Provider<IDadaApiV2> dadaApiV2Provider;

  private final Provider<IDadaApiV1> dadaApiV1Provider;

  /**
   * Each assert checks its provider only when assertions are enabled; with them off, a null
   * provider is stored and shows up as a NullPointerException at injection time.
   */
  public ActivityWebView_MembersInjector(Provider<EventBus> eventBusProvider, Provider<IShareUtils> shareUtilsProvider, Provider<IDadaApiV2> dadaApiV2Provider, Provider<IDadaApiV1> dadaApiV1Provider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert shareUtilsProvider != null;
    this.shareUtilsProvider = shareUtilsProvider;
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
  }

  public static MembersInjector<ActivityWebView> create(Provider<EventBus> eventBusProvider, Provider<IShareUtils> shareUtilsProvider, Provider<IDadaApiV2> dadaApiV2Provider, Provider<IDadaApiV1> dadaApiV1Provider) {
    return new ActivityWebView_MembersInjector(eventBusProvider, shareUtilsProvider, dadaApiV2Provider, dadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivityWebView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseWebviewActivity_MembersInjector.injectEventBus(instance, eventBusProvider);
    instance.shareUtils = shareUtilsProvider.get();
    // Field names differ from the provider names: the V2 client goes into accountApi and the V1
    // client into apiService, and the static injectDadaApiV2 and injectDadaApiV1 below keep the
    // same mapping.
    instance.accountApi = dadaApiV2Provider.get();
    instance.apiService = dadaApiV1Provider.get();
  }

  public static void injectShareUtils(ActivityWebView instance,
      Provider<IShareUtils> shareUtilsProvider) {
    instance.shareUtils = shareUtilsProvider.get();
  }

  public static void injectDadaApiV2(ActivityWebView instance,
      Provider<IDadaApiV2> dadaApiV2Provider) {
    instance.accountApi = dadaApiV2Provider.get();
  }

  public static void injectDadaApiV1(ActivityWebView instance,
      Provider<IDadaApiV1> dadaApiV1Provider) {
    instance.apiService = dadaApiV1Provider.get();
  }
}
