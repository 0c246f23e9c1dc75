/*
 * Provider for the OrderDialogHandler binding. Each get() asks the OrderDialogs provider for an
 * instance, passes it to AppProvidesModule.provideConverter and checks the result for null. Both
 * static methods mirror get(): one takes the provider, the other an OrderDialogs that is already
 * resolved.
 */
package app.delivery.api.holder;

import app.common.permission.OrderDialogHandler;
import app.common.permission.OrderDialogs;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideConverterFactory implements Provider<OrderDialogHandler> {
    public final AppProvidesModule module;

    public final Provider<OrderDialogs> provider;

    public ProvideConverterFactory(AppProvidesModule module,
                                   Provider<OrderDialogs> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ProvideConverterFactory create(AppProvidesModule module,
                                                 Provider<OrderDialogs> provider) {
        return new ProvideConverterFactory(module, provider);
    }

    @Override
    public OrderDialogHandler get() {
        return provideValue(module, provider);
    }

    /**
     * The OrderDialogs is fetched from the provider again on each call, so whether callers share
     * one instance depends on how that provider was built.
     */
    public static OrderDialogHandler provideValue(AppProvidesModule module,
                                                  Provider<OrderDialogs> provider) {
        return provideNonNull(module, provider.get());
    }

    public static OrderDialogHandler provideNonNull(AppProvidesModule module,
                                                    OrderDialogs mTaskDialogs) {
        return Preconditions.checkNotNull(module.provideConverter(mTaskDialogs), "Cannot return null from a non-@Nullable " +
                "@Provides method");
    }
}
