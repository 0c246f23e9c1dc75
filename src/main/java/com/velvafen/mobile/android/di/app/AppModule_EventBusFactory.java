/*
 * Supplies the EventBus by delegating each get() to AppModule.
 */
package com.velvafen.mobile.android.di.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.greenrobot.eventbus.EventBus;

public final class AppModule_EventBusFactory implements Factory<EventBus> {
  private final AppModule module;

  public AppModule_EventBusFactory(AppModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public EventBus get() {  
    // The module returns the library's default bus, so repeated calls give the same object even
    // though nothing is cached here.
    EventBus result = module.eventBus();
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EventBus> create(AppModule module) {  
    return new AppModule_EventBusFactory(module);
  }
}
