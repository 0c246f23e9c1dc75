/*
 * Callback that delivers one non-null String result.
 */
package app.dialog.value;

import org.jetbrains.annotations.NotNull;

/**
 * Dialog 值回调
 */
public interface StringCallback {
    void onResult(@NotNull String content);
}
