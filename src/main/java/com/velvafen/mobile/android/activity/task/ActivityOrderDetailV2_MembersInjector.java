/*
 * Dagger members injector for the order detail screen. It holds four providers, and injectMembers
 * fills the screen's event bus, API, JD handler and dialog util fields from them. The event bus is
 * set through the base toolbar activity's injector, while the other three fields are assigned
 * directly. Static inject methods let each of those three be set on its own. Values are fetched
 * from the providers at injection time, not when the injector is built.
 */
package com.velvafen.mobile.android.activity.task;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;
import com.velvafen.mobile.android.activity.jdorder.IJDHandler;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.IDialogUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ActivityOrderDetailV2_MembersInjector
  implements MembersInjector<ActivityOrderDetailV2>
{
  /**
   * Providers are kept instead of values, so each injection asks the binding for its value at that
   * moment.
   */
  private final Provider<EventBus> eventBusProvider;
  private final Provider<IDadaApiV1> dadaApiV1Provider;
  private final Provider<IJDHandler> jdHandlerProvider;
  private final Provider<IDialogUtil> dialogUtilProvider;

  public ActivityOrderDetailV2_MembersInjector(Provider<EventBus> eventBusProvider, Provider<IDadaApiV1> dadaApiV1Provider, Provider<IJDHandler> jdHandlerProvider, Provider<IDialogUtil> dialogUtilProvider)
  {
    // These asserts only run when assertions are enabled; with them off, a null provider is stored
    // and fails later on its first get call.
    assert (eventBusProvider != null);
    this.eventBusProvider = eventBusProvider;
    assert (dadaApiV1Provider != null);
    this.dadaApiV1Provider = dadaApiV1Provider;
    assert (jdHandlerProvider != null);
    this.jdHandlerProvider = jdHandlerProvider;
    assert (dialogUtilProvider != null);
    this.dialogUtilProvider = dialogUtilProvider;
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<ActivityOrderDetailV2> create(Provider<EventBus> eventBusProvider, Provider<IDadaApiV1> dadaApiV1Provider, Provider<IJDHandler> jdHandlerProvider, Provider<IDialogUtil> dialogUtilProvider)
  {
    return new ActivityOrderDetailV2_MembersInjector(eventBusProvider, dadaApiV1Provider, jdHandlerProvider, dialogUtilProvider);
  }

  /**
   * Each of these setters injects a single field and calls get on the provider it is handed,
   * independent of any injector instance.
   */
  public static void injectDadaApiV1(ActivityOrderDetailV2 instance, Provider<IDadaApiV1> dadaApiV1Provider)
  {
    instance.dadaApiV1 = dadaApiV1Provider.get();
  }

  public static void injectDialogUtil(ActivityOrderDetailV2 instance, Provider<IDialogUtil> dialogUtilProvider)
  {
    instance.dialogUtil = dialogUtilProvider.get();
  }

  public static void injectJdHandler(ActivityOrderDetailV2 instance, Provider<IJDHandler> jdHandlerProvider)
  {
    instance.jdHandler = jdHandlerProvider.get();
  }

  @Override
  public void injectMembers(ActivityOrderDetailV2 instance)
  {
    // A null screen is rejected with an explicit message before any provider is asked for a value.
    if (instance == null)
      throw new NullPointerException("Cannot inject members into a null reference");
    // The base class field is set first, then the screen's own three fields in a fixed order.
    BaseToolbarActivity_MembersInjector.injectEventBus(instance, this.eventBusProvider);
    instance.dadaApiV1 = this.dadaApiV1Provider.get();
    instance.jdHandler = this.jdHandlerProvider.get();
    instance.dialogUtil = this.dialogUtilProvider.get();
  }
}
