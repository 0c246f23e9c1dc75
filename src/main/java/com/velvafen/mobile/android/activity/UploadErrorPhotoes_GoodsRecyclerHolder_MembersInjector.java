/*
 * Supplies the EventBus to the nested UploadErrorPhotoes.GoodsRecyclerHolder from a provider.
 * injectMembers throws on a null holder before it reads the provider. The static injectEventBus
 * makes the same assignment with a caller-given provider and no null check.
 */
package com.velvafen.mobile.android.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class UploadErrorPhotoes_GoodsRecyclerHolder_MembersInjector implements MembersInjector<UploadErrorPhotoes.GoodsRecyclerHolder> {
  private final Provider<EventBus> eventBusProvider;

  public UploadErrorPhotoes_GoodsRecyclerHolder_MembersInjector(
      Provider<EventBus> eventBusProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<UploadErrorPhotoes.GoodsRecyclerHolder> create(
      Provider<EventBus> eventBusProvider) {
    return new UploadErrorPhotoes_GoodsRecyclerHolder_MembersInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(UploadErrorPhotoes.GoodsRecyclerHolder instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call makes a fresh get(), so whether holders share one bus depends on the provider's
    // scope.
    instance.eventBus = eventBusProvider.get();
  }

  public static void injectEventBus(UploadErrorPhotoes.GoodsRecyclerHolder instance,
      Provider<EventBus> eventBusProvider) {
    instance.eventBus = eventBusProvider.get();
  }
}
