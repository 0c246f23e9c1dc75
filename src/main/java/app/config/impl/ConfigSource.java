/*
 * Source of raw config JSON with a name, plus save and clear operations.
 */
package app.config.impl;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ConfigSource {
    /**
     * Takes a Continuation and returns Object, following the Kotlin suspend convention: the result
     * is either the fetched string or a marker meaning the result arrives later through the
     * continuation.
     */
    @Nullable
    Object fetchConfig(@NotNull Continuation<? super String> $completion);

    @NotNull
    String getSource();

    void saveConfig(@NotNull String configJson);

    void clearConfig();
}
