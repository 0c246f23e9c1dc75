/*
 * Listener for a multiple pickup flow. Implementers must handle a fetch being added to or removed
 * from an OrderSelectDialog. onStart() and onStop() are optional and do nothing by default.
 */
package app.delivery.multipickup;

import org.jetbrains.annotations.NotNull;

public interface MultiplePickupListener {

    default void onStart() {
        Defaults.onStart(this);
    }

    default void onStop() {
        Defaults.onStop(this);
    }

    void onFetchAdded(@NotNull OrderSelectDialog dialog);

    void onFetchRemoved(@NotNull OrderSelectDialog dialog);

    // Default (empty) implementations of onStart() and onStop().
    final class Defaults {
        public static void onStart(MultiplePickupListener self) {
        }

        public static void onStop(MultiplePickupListener self) {
        }
    }
}
