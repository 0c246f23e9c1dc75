/*
 * Routed service that decides whether to remind for a remind type and order id, both nullable.
 */
package app.route.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.jetbrains.annotations.Nullable;

public interface RouteProvider extends IProvider {
    boolean shouldRemind(@Nullable Integer remindType, @Nullable Long orderId);
}
