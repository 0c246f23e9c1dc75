/*
 * Two-outcome callback: success gets a non-null key string, failure gets an optional code and
 * message.
 */
package app.delivery.map.presenter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ResultCallback {

    void onSuccess(@NotNull String addrKey);

    void onFailure(@Nullable Integer code, @Nullable String message);
}
