/*
 * Single-method callback that hands a non-null String to its implementer.
 */
package app.process.view.callback;

import org.jetbrains.annotations.NotNull;

public interface TextCallback {
    void onText(@NotNull String text);
}
