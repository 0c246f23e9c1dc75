/*
 * Callbacks for a config load. They report start, messages, errors (flagged local or not),
 * failure, success, a change between old and new key-value maps with a backup-data flag, and
 * completion.
 */
package app.config.api;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public interface ConfigListener {

    void onStart();

    void onMessage(@NotNull String message);

    void onError(@NotNull Throwable throwable, boolean isLocal);

    void onFailure(@NotNull Exception exception);

    void onSuccess();

    void onChanged(
            @NotNull HashMap<String, String> oldConfig,
            @NotNull HashMap<String, String> newConfig,
            boolean isBackupData);

    void onComplete();
}
