/*
 * Provider for OrderDataSource. Each get() obtains an OrderDataSourceImpl from the wrapped
 * provider and passes it to DeliveryApiHolder.asInsuranceApi, returning whatever that yields. The
 * static methods perform the same steps from a provider or from a resolved implementation.
 */
package app.delivery.api.holder;

import app.delivery.api.OrderDataSource;
import app.delivery.api.OrderDataSourceImpl;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideInsuranceApiFactory implements Provider<OrderDataSource> {
  public final DeliveryApiHolder module;

  public final Provider<OrderDataSourceImpl> provider;

  public ProvideInsuranceApiFactory(DeliveryApiHolder module, Provider<OrderDataSourceImpl> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ProvideInsuranceApiFactory create(DeliveryApiHolder module,
      Provider<OrderDataSourceImpl> provider) {
    return new ProvideInsuranceApiFactory(module, provider);
  }

  @Override
  public OrderDataSource get() {
    return provideValue(module, provider);
  }

  public static OrderDataSource provideValue(DeliveryApiHolder module,
      Provider<OrderDataSourceImpl> provider) {
    return provideNonNull(module, provider.get());
  }

  /**
   * checkNotNull throws a NullPointerException with the given message when asInsuranceApi returns
   * null; otherwise the holder's result is returned as is.
   */
  public static OrderDataSource provideNonNull(DeliveryApiHolder module,
      OrderDataSourceImpl provider) {
    return Preconditions.checkNotNull(module.asInsuranceApi(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
