/*
 * Provider for TaskApiV3 that takes its value from DeliveryApiHolder.getDeliveryClientV3() on
 * every get(). Dagger's checkNotNull throws a NullPointerException with a message if that getter
 * returns null. The static helpers run the same lookup from just the holder.
 */
package app.delivery.api.holder;

import app.delivery.api.TaskApiV3;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideDeliveryClientV3Factory implements Provider<TaskApiV3> {
  public final DeliveryApiHolder module;

  public ProvideDeliveryClientV3Factory(DeliveryApiHolder module) {
    this.module = module;
  }

  public static ProvideDeliveryClientV3Factory create(DeliveryApiHolder module) {
    return new ProvideDeliveryClientV3Factory(module);
  }

  @Override
  public TaskApiV3 get() {
    return provideValue(module);
  }

  public static TaskApiV3 provideValue(DeliveryApiHolder module) {
    return provideNonNull(module);
  }

  public static TaskApiV3 provideNonNull(DeliveryApiHolder module) {
    return Preconditions.checkNotNull(module.getDeliveryClientV3(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
