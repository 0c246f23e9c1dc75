/*
 * javax.inject Provider that builds a new AcceptOrderPresenter on each get(), using a DeliveryApi
 * pulled from the wrapped provider. create and provideInstance are static shortcuts to the same
 * construction.
 */
package app.delivery.api;

import javax.inject.Provider;

public final class AcceptOrderPresenterFactory implements Provider<AcceptOrderPresenter> {
	public final Provider<DeliveryApi> provider;

	public AcceptOrderPresenterFactory(Provider<DeliveryApi> provider) {
		this.provider = provider;
	}

	@Override
	public AcceptOrderPresenter get() {
		return provideInstance(provider);
	}

	public static AcceptOrderPresenterFactory create(Provider<DeliveryApi> provider) {
		return new AcceptOrderPresenterFactory(provider);
	}

	public static AcceptOrderPresenter provideInstance(Provider<DeliveryApi> provider) {
		return new AcceptOrderPresenter(provider.get());
	}
}
