package app.delivery.api;

import javax.inject.Provider;

/**
 * Factory class to provide OrderRemoteRepository instances for dependency injection.
 */
public final class OrderRepositoryFactory implements Provider<OrderRemoteRepository> {

    /**
     * Providers are stored and resolved only when get() is called, never in the constructor.
     */
    public final Provider<DeliveryApi> apiServiceProvider;
    public final Provider<InsuranceApi> localServiceProvider;

    /**
     * Constructor for OrderRepositoryFactory.
     *
     * @param apiServiceProvider   Provider for DeliveryApi
     * @param localServiceProvider Provider for InsuranceApi
     */
    public OrderRepositoryFactory(Provider<DeliveryApi> apiServiceProvider, Provider<InsuranceApi> localServiceProvider) {
        this.apiServiceProvider = apiServiceProvider;
        this.localServiceProvider = localServiceProvider;
    }

    /**
     * Creates an OrderRepositoryFactory instance.
     *
     * @param apiServiceProvider   Provider for DeliveryApi
     * @param localServiceProvider Provider for InsuranceApi
     * @return OrderRepositoryFactory instance
     */
    public static OrderRepositoryFactory create(Provider<DeliveryApi> apiServiceProvider, Provider<InsuranceApi> localServiceProvider) {
        return new OrderRepositoryFactory(apiServiceProvider, localServiceProvider);
    }

    /**
     * Provides an OrderRemoteRepository instance.
     *
     * @param apiServiceProvider   Provider for DeliveryApi
     * @param localServiceProvider Provider for InsuranceApi
     * @return OrderRemoteRepository instance
     */
    public static OrderRemoteRepository provideOrderRepository(Provider<DeliveryApi> apiServiceProvider, Provider<InsuranceApi> localServiceProvider) {
        // Each call resolves both providers and builds a new repository. Nothing is cached, so
        // every injection gets its own page tracker.
        return new OrderRemoteRepository(apiServiceProvider.get(), localServiceProvider.get());
    }

    @Override
    public OrderRemoteRepository get() {
        // Delegates to the static helper so both paths build the instance the same way.
        return provideOrderRepository(apiServiceProvider, localServiceProvider);
    }

}
