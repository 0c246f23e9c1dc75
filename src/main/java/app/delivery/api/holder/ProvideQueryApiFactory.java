/*
 * Provider for OrderActionApi. Each get() pulls a DeliveryFinishPresenter from the wrapped
 * provider and passes it to DeliveryApiHolder.asQueryApi. The static methods offer the same path
 * for callers holding only a provider or an already resolved presenter.
 */
package app.delivery.api.holder;

import app.delivery.api.DeliveryFinishPresenter;
import app.delivery.api.OrderActionApi;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideQueryApiFactory implements Provider<OrderActionApi> {
  public final DeliveryApiHolder module;

  public final Provider<DeliveryFinishPresenter> provider;

  public ProvideQueryApiFactory(DeliveryApiHolder module,
      Provider<DeliveryFinishPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ProvideQueryApiFactory create(DeliveryApiHolder module,
      Provider<DeliveryFinishPresenter> provider) {
    return new ProvideQueryApiFactory(module, provider);
  }

  @Override
  public OrderActionApi get() {
    return provideValue(module, provider);
  }

  public static OrderActionApi provideValue(DeliveryApiHolder module,
      Provider<DeliveryFinishPresenter> provider) {
    return provideNonNull(module, provider.get());
  }

  /**
   * A null from asQueryApi makes checkNotNull throw a NullPointerException with the given message
   * instead of returning null.
   */
  public static OrderActionApi provideNonNull(DeliveryApiHolder module,
      DeliveryFinishPresenter provider) {
    return Preconditions.checkNotNull(module.asQueryApi(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
