/*
 * Provider for TaskOperationApi. Each get() resolves an OrderRemoteRepository from the wrapped
 * provider, passes it to DeliveryApiHolder.asDeliveryV2Api and returns the result. The static
 * methods repeat those steps for callers holding only a provider or an already resolved
 * repository.
 */
package app.delivery.api.holder;

import app.delivery.api.OrderRemoteRepository;
import app.delivery.api.TaskOperationApi;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideDeliveryV2ApiFactory implements Provider<TaskOperationApi> {
  public final DeliveryApiHolder module;

  public final Provider<OrderRemoteRepository> provider;

  public ProvideDeliveryV2ApiFactory(DeliveryApiHolder module,
      Provider<OrderRemoteRepository> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ProvideDeliveryV2ApiFactory create(DeliveryApiHolder module,
      Provider<OrderRemoteRepository> provider) {
    return new ProvideDeliveryV2ApiFactory(module, provider);
  }

  @Override
  public TaskOperationApi get() {
    return provideValue(module, provider);
  }

  public static TaskOperationApi provideValue(DeliveryApiHolder module,
      Provider<OrderRemoteRepository> provider) {
    return provideNonNull(module, provider.get());
  }

  /**
   * A null from asDeliveryV2Api makes checkNotNull throw a NullPointerException with the given
   * message, so this method never returns null.
   */
  public static TaskOperationApi provideNonNull(DeliveryApiHolder module,
      OrderRemoteRepository provider) {
    return Preconditions.checkNotNull(module.asDeliveryV2Api(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
