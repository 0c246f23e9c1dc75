/*
 * Builds an ITaskOpreration on request. It pulls the assign helper, the V5 API and the event bus
 * from three providers and hands them to the module, which constructs a new TaskOpreration from
 * them.
 */
package com.velvafen.mobile.android.di.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.velvafen.mobile.android.operation.ITaskOpreration;
import com.velvafen.mobile.android.server.IDadaApiV5;
import com.velvafen.mobile.android.utils.IAssignUtils;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class BussinessModule_ProvideTaskOperationFactory implements Factory<ITaskOpreration> {
  private final BussinessModule module;

  private final Provider<IAssignUtils> assignUtilsProvider;

  private final Provider<IDadaApiV5> dadaApiV5Provider;

  private final Provider<EventBus> eventBusProvider;

  public BussinessModule_ProvideTaskOperationFactory(BussinessModule module,
      Provider<IAssignUtils> assignUtilsProvider, Provider<IDadaApiV5> dadaApiV5Provider,
      Provider<EventBus> eventBusProvider) {  
    // All four arguments are checked only by assert, which runs solely when assertions are
    // enabled.
    assert module != null;
    this.module = module;
    assert assignUtilsProvider != null;
    this.assignUtilsProvider = assignUtilsProvider;
    assert dadaApiV5Provider != null;
    this.dadaApiV5Provider = dadaApiV5Provider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public ITaskOpreration get() {  
    // Arguments are evaluated left to right, so the assign helper is fetched before the API and
    // the bus. The module uses new, so two get() calls never return the same object.
    ITaskOpreration result = module.provideTaskOperation(assignUtilsProvider.get(), dadaApiV5Provider.get(), eventBusProvider.get());
    // Since the module builds the result with new, this check does not fire for the module shown.
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ITaskOpreration> create(BussinessModule module,
      Provider<IAssignUtils> assignUtilsProvider, Provider<IDadaApiV5> dadaApiV5Provider,
      Provider<EventBus> eventBusProvider) {  
    return new BussinessModule_ProvideTaskOperationFactory(module, assignUtilsProvider, dadaApiV5Provider, eventBusProvider);
  }
}
