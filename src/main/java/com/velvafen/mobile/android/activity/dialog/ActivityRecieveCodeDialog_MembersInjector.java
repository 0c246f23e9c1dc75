/*
 * Dagger injector that fills the activity's event bus, dadaApiV2 and dialogUtil from providers
 * held since construction. The constructor's assert checks run only when assertions are enabled.
 * injectMembers throws on a null instance and then sets all three fields. The static helpers set
 * one field each.
 */
package com.velvafen.mobile.android.activity.dialog;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.utils.IDialogUtil;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ActivityRecieveCodeDialog_MembersInjector implements MembersInjector<ActivityRecieveCodeDialog> {
  private final Provider<EventBus> eventBusProvider;
  private final Provider<IDadaApiV2> dadaApiV2Provider;
  private final Provider<IDialogUtil> dialogUtilProvider;

  public ActivityRecieveCodeDialog_MembersInjector(Provider<EventBus> eventBusProvider, Provider<IDadaApiV2> dadaApiV2Provider, Provider<IDialogUtil> dialogUtilProvider) {  
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;  
    assert dadaApiV2Provider != null;
    this.dadaApiV2Provider = dadaApiV2Provider;  
    assert dialogUtilProvider != null;
    this.dialogUtilProvider = dialogUtilProvider;
  }

  @Override
  public void injectMembers(ActivityRecieveCodeDialog instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-class eventBus field is filled through BaseToolbarActivity's own injector.
    BaseToolbarActivity_MembersInjector.injectEventBus(instance, eventBusProvider);
    // get() is called on every injection, so whether instances are shared depends on each
    // provider's scope.
    instance.dadaApiV2 = dadaApiV2Provider.get();
    instance.dialogUtil = dialogUtilProvider.get();
  }

  public static MembersInjector<ActivityRecieveCodeDialog> create(Provider<EventBus> eventBusProvider, Provider<IDadaApiV2> dadaApiV2Provider, Provider<IDialogUtil> dialogUtilProvider) {  
    return new ActivityRecieveCodeDialog_MembersInjector(eventBusProvider, dadaApiV2Provider, dialogUtilProvider);
  }

  /**
   * Unlike injectMembers, these helpers do not check instance for null before writing the field.
   */
  public static void injectDadaApiV2(ActivityRecieveCodeDialog instance, Provider<IDadaApiV2> dadaApiV2Provider) {  
    instance.dadaApiV2 = dadaApiV2Provider.get();
  }

  public static void injectDialogUtil(ActivityRecieveCodeDialog instance, Provider<IDialogUtil> dialogUtilProvider) {  
    instance.dialogUtil = dialogUtilProvider.get();
  }
}
