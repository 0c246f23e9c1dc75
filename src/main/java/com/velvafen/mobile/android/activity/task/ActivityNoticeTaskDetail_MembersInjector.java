/*
 * Dagger members injector for ActivityNoticeTaskDetail that puts an EventBus into eventBus and an
 * IDadaApiV1 into the field named contactPresenter. injectMembers fills both fields from their
 * providers, asking each again on every call.
 */
package com.velvafen.mobile.android.activity.task;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Provider;

public final class ActivityNoticeTaskDetail_MembersInjector implements MembersInjector<ActivityNoticeTaskDetail> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<IDadaApiV1> dadaApiV1Provider;

  public ActivityNoticeTaskDetail_MembersInjector(Provider<EventBus> eventBusProvider, Provider<IDadaApiV1> dadaApiV1Provider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
  }

  public static MembersInjector<ActivityNoticeTaskDetail> create(Provider<EventBus> eventBusProvider, Provider<IDadaApiV1> dadaApiV1Provider) {
    return new ActivityNoticeTaskDetail_MembersInjector(eventBusProvider, dadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivityNoticeTaskDetail instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
    // The API instance goes into contactPresenter, whose name does not match its type.
    instance.contactPresenter = dadaApiV1Provider.get();
  }

  /**
   * Sets only contactPresenter, and with no null check on instance.
   */
  public static void injectDadaApiV1(ActivityNoticeTaskDetail instance,
      Provider<IDadaApiV1> dadaApiV1Provider) {
    instance.contactPresenter = dadaApiV1Provider.get();
  }
}
