/*
 * Receives voice events by id with content and extra data, plus a text result keyed by a non-null
 * message id.
 */
package im.receive;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ImVoiceCallback {
    void onVoiceEvent(@NotNull String eventId, @Nullable String messageId, @Nullable String content, @Nullable String extra);

    void onVoiceResult(@Nullable String text, @NotNull String messageId);
}
