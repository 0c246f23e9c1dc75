/*
 * Provider for TaskApi backed only by the DeliveryApiHolder. Each get() returns
 * getDeliveryClientV2() from the holder, and Preconditions.checkNotNull turns a null result into a
 * NullPointerException with a message. The static methods perform the same lookup without a
 * factory instance.
 */
package app.delivery.api.holder;

import app.delivery.api.TaskApi;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideDeliveryClientV2Factory implements Provider<TaskApi> {
  public final DeliveryApiHolder module;

  public ProvideDeliveryClientV2Factory(DeliveryApiHolder module) {
    this.module = module;
  }

  public static ProvideDeliveryClientV2Factory create(DeliveryApiHolder module) {
    return new ProvideDeliveryClientV2Factory(module);
  }

  @Override
  public TaskApi get() {
    return provideValue(module);
  }

  public static TaskApi provideValue(DeliveryApiHolder module) {
    return provideNonNull(module);
  }

  public static TaskApi provideNonNull(DeliveryApiHolder module) {
    return Preconditions.checkNotNull(module.getDeliveryClientV2(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
