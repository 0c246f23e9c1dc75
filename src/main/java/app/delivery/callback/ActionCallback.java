/*
 * Callback reporting whether an action succeeded, with an optional failure message.
 */
package app.delivery.callback;

import org.jetbrains.annotations.Nullable;

public interface ActionCallback {
    void onSuccess();
    void onFailure(@Nullable String message);
}
