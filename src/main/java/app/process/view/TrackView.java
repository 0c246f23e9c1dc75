/*
 * Declares one tracking callback that takes a non-null name and an optional target page;
 * TrackViewDefaults fills in the default.
 */
package app.process.view;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TrackView {

    // Applies the default argument of onTrack().
    final class TrackViewDefaults {
        /**
         * Bit 1 of the mask i, value 2, turns toPage into null, so mask 2 calls onTrack(name,
         * null); a non-null o throws.
         */
        public static void onTrack(TrackView view, String name, String toPage, int i, Object o) {
            if (o != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onTrack");
            }
            view.onTrack(name, (i & 2) != 0 ? null : toPage);
        }
    }

    void onTrack(@NotNull String name, @Nullable String toPage);
}
