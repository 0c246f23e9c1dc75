/*
 * Receives IM events by string id with an optional payload, and optionally a description.
 */
package im.receive;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ImEventCallback {
    void onEvent(@NotNull String eventId, @Nullable String payload);

    void onEventWithDesc(@NotNull String eventId, @Nullable String payload, @Nullable String desc);
}
