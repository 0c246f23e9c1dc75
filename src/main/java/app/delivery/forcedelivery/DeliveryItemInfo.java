/*
 * Describes a delivery item by type, count and status plus a non-null title, subtitle and header.
 * isSupported() is routed through the nested Defaults helper.
 */
package app.delivery.forcedelivery;

import org.jetbrains.annotations.NotNull;

public interface DeliveryItemInfo {

    int getType();

    @NotNull
    String getTitle();

    int getCount();

    @NotNull
    String getSubtitle();

    default boolean isSupported() {
        return Defaults.isSupported(this);
    }

    int getStatus();

    @NotNull
    String getHeader();

    // Default implementation of isSupported().
    final class Defaults {
        public static boolean isSupported(DeliveryItemInfo self) {
            // Ignores its argument, so an implementer that does not override isSupported() reports
            // false.
            return false;
        }
    }
}
