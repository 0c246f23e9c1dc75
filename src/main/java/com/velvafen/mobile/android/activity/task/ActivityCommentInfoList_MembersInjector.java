/*
 * Dagger members injector that fills the api field of ActivityCommentInfoList from an IDadaApiV1
 * provider. Each injectMembers call asks the provider again, so the provider's scope decides
 * whether instances are shared.
 */
package com.velvafen.mobile.android.activity.task;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;

import javax.inject.Provider;

public final class ActivityCommentInfoList_MembersInjector implements MembersInjector<ActivityCommentInfoList> {
  private final Provider<IDadaApiV1> dadaApiV1Provider;

  public ActivityCommentInfoList_MembersInjector(Provider<IDadaApiV1> dadaApiV1Provider) {
    // The assert only runs when assertions are enabled, so a null provider can otherwise pass this
    // point and fail later, when injectMembers calls get().
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
  }

  public static MembersInjector<ActivityCommentInfoList> create(Provider<IDadaApiV1> dadaApiV1Provider) {
    return new ActivityCommentInfoList_MembersInjector(dadaApiV1Provider);
  }

  @Override
  public void injectMembers(ActivityCommentInfoList instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.api = dadaApiV1Provider.get();
  }

  /**
   * This static form has no null check on instance, so a null instance fails with a
   * NullPointerException on the field write.
   */
  public static void injectDadaApiV1(ActivityCommentInfoList instance, Provider<IDadaApiV1> dadaApiV1Provider) {
    instance.api = dadaApiV1Provider.get();
  }
}
