/*
 * Injects a NoticeCategoryActivity by first filling the fields it inherits from its web view base
 * classes and then its own model field. injectMembers rejects null and passes each provider to the
 * static helpers of the base-class injectors, base web view first. It assigns model only after
 * those, so the subclass field is always set last.
 */
package com.velvafen.mobile.android.activity.notice;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.ActivityWebView_MembersInjector;
import com.velvafen.mobile.android.activity.base.BaseWebviewActivity_MembersInjector;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.utils.IShareUtils;

import org.greenrobot.eventbus.EventBus;

public final class NoticeCategoryActivity_MembersInjector
    implements MembersInjector<NoticeCategoryActivity> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<IShareUtils> shareUtilsProvider;

  private final Provider<IDadaApiV2> dadaApiV2Provider;

  private final Provider<IDadaApiV1> dadaApiV1Provider;

  public NoticeCategoryActivity_MembersInjector(
      Provider<EventBus> eventBusProvider,
      Provider<IShareUtils> shareUtilsProvider,
      Provider<IDadaApiV2> dadaApiV2Provider,
      Provider<IDadaApiV1> dadaApiV1Provider) {
    // Each assert only checks when Java assertions are enabled, so a null provider otherwise shows
    // up at its first get() in injectMembers.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert shareUtilsProvider != null;
    this.shareUtilsProvider = shareUtilsProvider;
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
  }

  public static MembersInjector<NoticeCategoryActivity> create(
      Provider<EventBus> eventBusProvider,
      Provider<IShareUtils> shareUtilsProvider,
      Provider<IDadaApiV2> dadaApiV2Provider,
      Provider<IDadaApiV1> dadaApiV1Provider) {
    return new NoticeCategoryActivity_MembersInjector(
        eventBusProvider, shareUtilsProvider, dadaApiV2Provider, dadaApiV1Provider);
  }

  @Override
  public void injectMembers(NoticeCategoryActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseWebviewActivity_MembersInjector.injectEventBus(instance, eventBusProvider);
    ActivityWebView_MembersInjector.injectShareUtils(instance, shareUtilsProvider);
    ActivityWebView_MembersInjector.injectDadaApiV2(instance, dadaApiV2Provider);
    // The same dadaApiV1Provider feeds the inherited field here and model below. get() runs once
    // for each, so the two fields hold one object only if the provider returns the same instance
    // both times.
    ActivityWebView_MembersInjector.injectDadaApiV1(instance, dadaApiV1Provider);
    instance.model = dadaApiV1Provider.get();
  }

  /**
   * Assigns only model; the inherited IDadaApiV1 field is left to
   * ActivityWebView_MembersInjector.injectDadaApiV1.
   */
  public static void injectDadaApiV1(
      NoticeCategoryActivity instance, Provider<IDadaApiV1> dadaApiV1Provider) {
    instance.model = dadaApiV1Provider.get();
  }
}
