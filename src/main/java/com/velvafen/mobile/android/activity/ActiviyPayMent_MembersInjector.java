package com.velvafen.mobile.android.activity;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.utils.IDialogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills the activity's injected fields from providers. This runs through component().inject in
 * onCreate, before any click or event handler can use the API or dialog fields.
 */
public final class ActiviyPayMent_MembersInjector implements MembersInjector<ActiviyPayMent> {
  private final javax.inject.Provider<EventBus> eventBusProvider;
  private final javax.inject.Provider<IDadaApiV3> dadaApiV3Provider;
  private final javax.inject.Provider<IDadaApiV1> dadaApiV1Provider;
  private final javax.inject.Provider<IDialogUtil> dialogUtilProvider;


  public ActiviyPayMent_MembersInjector(javax.inject.Provider<EventBus> eventBusProvider, javax.inject.Provider<IDadaApiV3> dadaApiV3Provider, javax.inject.Provider<IDadaApiV1> dadaApiV1Provider, javax.inject.Provider<IDialogUtil> dialogUtilProvider) {  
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

  public static MembersInjector<ActiviyPayMent> create(javax.inject.Provider<EventBus> eventBusProvider, javax.inject.Provider<IDadaApiV3> dadaApiV3Provider, javax.inject.Provider<IDadaApiV1> dadaApiV1Provider, javax.inject.Provider<IDialogUtil> dialogUtilProvider) {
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

  public static void injectDadaApiV3(ActiviyPayMent instance, javax.inject.Provider<IDadaApiV3> dadaApiV3Provider) {
    instance.dadaApiV3 = dadaApiV3Provider.get();  
  }

  public static void injectDadaApiV1(ActiviyPayMent instance, javax.inject.Provider<IDadaApiV1> dadaApiV1Provider) {
    instance.dadaApiV1 = dadaApiV1Provider.get();  
  }

  public static void injectDialogUtil(ActiviyPayMent instance, javax.inject.Provider<IDialogUtil> dialogUtilProvider) {
    instance.dialogUtil = dialogUtilProvider.get();  
  }
}
