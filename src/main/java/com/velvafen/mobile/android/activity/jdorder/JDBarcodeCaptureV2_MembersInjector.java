/*
 * Dagger members injector for JDBarcodeCaptureV2, whose only injected member is the eventBus field
 * it inherits from BaseToolbarActivity.
 */
package com.velvafen.mobile.android.activity.jdorder;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class JDBarcodeCaptureV2_MembersInjector implements MembersInjector<JDBarcodeCaptureV2> {
  private final Provider<EventBus> eventBusProvider;
  
  public JDBarcodeCaptureV2_MembersInjector(Provider<EventBus> eventBusProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }
  
  public static MembersInjector<JDBarcodeCaptureV2> create(Provider<EventBus> eventBusProvider) {
    return new JDBarcodeCaptureV2_MembersInjector(eventBusProvider);
  }
  
  @Override
  public void injectMembers(JDBarcodeCaptureV2 capture) {
    if (capture == null)
      throw new NullPointerException("Cannot inject members into a null reference"); 
    // Delegates to the base injector's static helper after the null check above, so the field is
    // filled the same way as for BaseToolbarActivity itself.
    BaseToolbarActivity_MembersInjector.injectEventBus(capture, this.eventBusProvider);
  }
}
