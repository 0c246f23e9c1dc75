/*
 * Supplies the application object by reading it back from AppModule on every get().
 */
package com.velvafen.mobile.android.di.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.velvafen.mobile.android.DadaApplication;

public final class AppModule_ApplicationFactory implements Factory<DadaApplication> {
  private final AppModule module;

  public AppModule_ApplicationFactory(AppModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public DadaApplication get() {  
    // The module returns the instance given to its constructor, so a null passed there surfaces as
    // a NullPointerException from the check below.
    DadaApplication result = module.application();
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DadaApplication> create(AppModule module) {  
    return new AppModule_ApplicationFactory(module);
  }
}
