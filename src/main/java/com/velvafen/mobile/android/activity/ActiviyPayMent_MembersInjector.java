package com.velvafen.mobile.android.activity;

import a.a_2;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.utils.IDialogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills the activity's injected fields from providers. This runs through component().inject in
 * onCreate, before any click or event handler can use the API or dialog fields.
 */
public final class ActiviyPayMent_MembersInjector implements a_2<ActiviyPayMent> {
  private final c.a.a_2<EventBus> eventBusProvider;
  private final c.a.a_2<IDadaApiV3> dadaApiV3Provider;
  private final c.a.a_2<IDadaApiV1> dadaApiV1Provider;
  private final c.a.a_2<IDialogUtil> dialogUtilProvider;


  public ActiviyPayMent_MembersInjector(c.a.a_2<EventBus> eventBusProvider, c.a.a_2<IDadaApiV3> dadaApiV3Provider, c.a.a_2<IDadaApiV1> dadaApiV1Provider, c.a.a_2<IDialogUtil> dialogUtilProvider) {  
    // These asserts only run when assertions are enabled. Otherwise a null provider is not noticed
    // until injectMembers calls it.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;  
    assert dadaApiV3Provider != null;
    this.dadaApiV3Provider = dadaApiV3Provider;  
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;  
    assert dialogUtilProvider != null;
    this.dialogUtilProvider = dialogUtilProvider;
  }

  public static a_2<ActiviyPayMent> create(c.a.a_2<EventBus> eventBusProvider, c.a.a_2<IDadaApiV3> dadaApiV3Provider, c.a.a_2<IDadaApiV1> dadaApiV1Provider, c.a.a_2<IDialogUtil> dialogUtilProvider) {
    return new ActiviyPayMent_MembersInjector(eventBusProvider, dadaApiV3Provider, dadaApiV1Provider, dialogUtilProvider);
  }

  @Override
  public void injectMembers(ActiviyPayMent instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The event bus goes through the base class injector. It must be set before onCreate calls
    // eventBus.register.
    BaseToolbarActivity_MembersInjector.injectEventBus(instance, eventBusProvider);
    
    // Each provider's get() is called once per injection, so the instances are whatever those
    // providers return.
    instance.dadaApiV3 = dadaApiV3Provider.get();  
    instance.dadaApiV1 = dadaApiV1Provider.get();  
    instance.dialogUtil = dialogUtilProvider.get();
  }

  public static void injectDadaApiV3(ActiviyPayMent instance, c.a.a_2<IDadaApiV3> dadaApiV3Provider) {
    instance.dadaApiV3 = dadaApiV3Provider.get();  
  }

  public static void injectDadaApiV1(ActiviyPayMent instance, c.a.a_2<IDadaApiV1> dadaApiV1Provider) {
    instance.dadaApiV1 = dadaApiV1Provider.get();  
  }

  public static void injectDialogUtil(ActiviyPayMent instance, c.a.a_2<IDialogUtil> dialogUtilProvider) {
    instance.dialogUtil = dialogUtilProvider.get();  
  }
}
