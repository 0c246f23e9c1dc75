/*
 * Callbacks for an action on a piece of text inside a message, or a long press on it; the long
 * press returns a boolean.
 */
package app.chat.callback;

import org.jetbrains.annotations.NotNull;

import app.chat.model.MessageInfo;

public interface TextActionListener {
    void onTextAction(@NotNull MessageInfo message, @NotNull String text);

    boolean onTextLongPress(@NotNull MessageInfo message, @NotNull String text);
}
