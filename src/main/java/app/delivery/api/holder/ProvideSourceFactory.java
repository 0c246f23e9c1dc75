/*
 * Static helper that calls AppProvidesModule.provideSource and throws a NullPointerException with
 * a message if it returns null.
 */
package app.delivery.api.holder;

import app.order.accept.OrderAcceptor;
import dagger.internal.Preconditions;

public final class ProvideSourceFactory {

   public static OrderAcceptor provideSource(AppProvidesModule appProvidesModule){
        return Preconditions.checkNotNull(appProvidesModule.provideSource(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
