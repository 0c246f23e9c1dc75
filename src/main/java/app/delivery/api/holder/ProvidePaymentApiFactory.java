/*
 * Provider for AcceptOrderContract. Each get() resolves an AcceptOrderPresenter from the wrapped
 * provider, hands it to DeliveryApiHolder.asPaymentApi and returns the result. The static variants
 * repeat those steps, taking either the provider or a presenter that is already resolved.
 */
package app.delivery.api.holder;

import app.delivery.api.AcceptOrderContract;
import app.delivery.api.AcceptOrderPresenter;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvidePaymentApiFactory implements Provider<AcceptOrderContract> {
  public final DeliveryApiHolder module;

  public final Provider<AcceptOrderPresenter> provider;

  public ProvidePaymentApiFactory(DeliveryApiHolder module,
      Provider<AcceptOrderPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ProvidePaymentApiFactory create(DeliveryApiHolder module,
      Provider<AcceptOrderPresenter> provider) {
    return new ProvidePaymentApiFactory(module, provider);
  }

  @Override
  public AcceptOrderContract get() {
    return provideValue(module, provider);
  }

  public static AcceptOrderContract provideValue(DeliveryApiHolder module,
      Provider<AcceptOrderPresenter> provider) {
    return provideNonNull(module, provider.get());
  }

  /**
   * If asPaymentApi returns null, checkNotNull throws a NullPointerException carrying the given
   * message, so callers never receive null.
   */
  public static AcceptOrderContract provideNonNull(DeliveryApiHolder module,
      AcceptOrderPresenter provider) {
    return Preconditions.checkNotNull(module.asPaymentApi(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
