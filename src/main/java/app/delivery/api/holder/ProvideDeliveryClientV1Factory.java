/*
 * Provider for DeliveryApi that needs only the DeliveryApiHolder. Each get() calls
 * getDeliveryClientV1() on the holder and returns the result after a null check. A null result
 * raises a NullPointerException with a message. The static create, provideValue and provideNonNull
 * let callers build the factory or fetch the value directly.
 */
package app.delivery.api.holder;

import app.delivery.api.DeliveryApi;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideDeliveryClientV1Factory implements Provider<DeliveryApi> {
  public final DeliveryApiHolder module;

  public ProvideDeliveryClientV1Factory(DeliveryApiHolder module) {
    this.module = module;
  }

  public static ProvideDeliveryClientV1Factory create(DeliveryApiHolder module) {
    return new ProvideDeliveryClientV1Factory(module);
  }

  @Override
  public DeliveryApi get() {
    return provideValue(module);
  }

  public static DeliveryApi provideValue(DeliveryApiHolder module) {
    return provideNonNull(module);
  }

  public static DeliveryApi provideNonNull(DeliveryApiHolder module) {
    return Preconditions.checkNotNull(module.getDeliveryClientV1(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
