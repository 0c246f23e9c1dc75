package com.velvafen.mobile.android.activity;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.IDialogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills the event bus, API and dialog helper fields of ActivityAlert, each from its own provider,
 * once per injectMembers call.
 */
public final class ActivityAlert_MembersInjector
    implements MembersInjector<ActivityAlert> {
  private final javax.a.Provider<EventBus> eventBusProvider;

  private final javax.a.Provider<IDadaApiV1> iDadaApiV1Provider;

  private final javax.a.Provider<IDialogUtil> dialogUtilProvider;

  public ActivityAlert_MembersInjector(
      javax.a.Provider<EventBus> eventBusProvider,
      javax.a.Provider<IDadaApiV1> iDadaApiV1Provider,
      javax.a.Provider<IDialogUtil> dialogUtilProvider) {
    // The asserts only run with assertions enabled; otherwise a null provider shows up later, on
    // the first get() in injectMembers.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert iDadaApiV1Provider != null;
    this.iDadaApiV1Provider = iDadaApiV1Provider;
    assert dialogUtilProvider != null;
    this.dialogUtilProvider = dialogUtilProvider;
  }

  public static MembersInjector<ActivityAlert> create(
      javax.a.Provider<EventBus> eventBusProvider,
      javax.a.Provider<IDadaApiV1> iDadaApiV1Provider,
      javax.a.Provider<IDialogUtil> dialogUtilProvider) {
    return new ActivityAlert_MembersInjector(
        eventBusProvider, iDadaApiV1Provider, dialogUtilProvider);
  }

  @Override
  public void injectMembers(ActivityAlert instance) {
    // A null activity is rejected up front, so no provider is asked for an instance that would be
    // thrown away.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The event bus goes through the base-class injector, so the superclass field is filled the
    // same way as for any other subclass.
    BaseToolbarActivity_MembersInjector.injectEventBus(instance, eventBusProvider);
    instance.iDadaApiV1 = iDadaApiV1Provider.get();
    instance.dialogUtil = dialogUtilProvider.get();
  }

  /**
   * Sets only the API field, for callers that inject one member at a time.
   */
  public static void injectIDadaApiV1(
      ActivityAlert instance, javax.a.Provider<IDadaApiV1> iDadaApiV1Provider) {
    instance.iDadaApiV1 = iDadaApiV1Provider.get();
  }

  public static void injectDialogUtil(
      ActivityAlert instance, javax.a.Provider<IDialogUtil> dialogUtilProvider) {
    instance.dialogUtil = dialogUtilProvider.get();
  }
}
