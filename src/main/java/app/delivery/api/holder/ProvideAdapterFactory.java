/*
 * Provider for the OrderTaskService binding. Each get() pulls a VoiceAssignManager from the
 * wrapped provider, hands it to AppProvidesModule.provideAdapter and rejects a null result. The
 * static provideValue and provideNonNull repeat those steps, so a caller can obtain the value
 * without building a factory instance, either from a provider or from an already resolved manager.
 */
package app.delivery.api.holder;

import app.common.permission.OrderTaskService;
import app.common.permission.VoiceAssignManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideAdapterFactory implements Provider<OrderTaskService> {
    public final AppProvidesModule module;

    public final Provider<VoiceAssignManager> provider;

    public ProvideAdapterFactory(AppProvidesModule module,
                                 Provider<VoiceAssignManager> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ProvideAdapterFactory create(AppProvidesModule module,
                                               Provider<VoiceAssignManager> provider) {
        return new ProvideAdapterFactory(module, provider);
    }

    @Override
    public OrderTaskService get() {
        return provideValue(module, provider);
    }

    public static OrderTaskService provideValue(AppProvidesModule module,
                                                Provider<VoiceAssignManager> provider) {
        return provideNonNull(module, provider.get());
    }

    /**
     * Dagger's Preconditions.checkNotNull throws a NullPointerException with the given message
     * when the module returns null; any other result passes through unchanged.
     */
    public static OrderTaskService provideNonNull(AppProvidesModule module,
                                                  VoiceAssignManager provider) {
        return Preconditions.checkNotNull(module.provideAdapter(provider), "Cannot return null from a non-@Nullable " +
                "@Provides method");
    }
}
