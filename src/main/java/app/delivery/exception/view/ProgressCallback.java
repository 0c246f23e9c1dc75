/*
 * Reports progress text for an item index, and the clearing of it; every argument may be null.
 */
package app.delivery.exception.view;

import org.jetbrains.annotations.Nullable;

public interface ProgressCallback {
    void onProgress(@Nullable Integer index, @Nullable String progress);

    void onProgressCleared(@Nullable Integer index);
}
