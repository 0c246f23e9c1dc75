/*
 * Callback for save outcomes: onSuccess gets the saved path, and onError gets an optional stage,
 * size and exception.
 */
package app.camera.save;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SaveResultListener {
    void onSuccess(@NotNull String path);
    void onError(@Nullable String stage, @Nullable String size, @Nullable Exception ex);
}
