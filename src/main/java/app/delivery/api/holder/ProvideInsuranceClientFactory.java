/*
 * Provider for InsuranceApi that depends only on the DeliveryApiHolder. Each get() returns
 * getInsuranceClient() from the holder and guards against null through Dagger's checkNotNull,
 * which throws a NullPointerException with a message. The static create, provideValue and
 * provideNonNull offer the same lookup without building a factory instance.
 */
package app.delivery.api.holder;

import app.delivery.api.InsuranceApi;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideInsuranceClientFactory implements Provider<InsuranceApi> {
  public final DeliveryApiHolder module;

  public ProvideInsuranceClientFactory(DeliveryApiHolder module) {
    this.module = module;
  }

  public static ProvideInsuranceClientFactory create(DeliveryApiHolder module) {
    return new ProvideInsuranceClientFactory(module);
  }

  @Override
  public InsuranceApi get() {
    return provideValue(module);
  }

  public static InsuranceApi provideValue(DeliveryApiHolder module) {
    return provideNonNull(module);
  }

  public static InsuranceApi provideNonNull(DeliveryApiHolder module) {
    return Preconditions.checkNotNull(module.getInsuranceClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
