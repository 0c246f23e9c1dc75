/*
 * Callbacks for message interactions: a long press that returns a boolean, a click, a text action,
 * an avatar click and a delete.
 */
package app.chat.callback;

import android.view.View;

import app.chat.model.MessageInfo;

public interface MessageMenuListener {
    boolean onMessageLongPress(MessageInfo message);

    void onMessageClick(MessageInfo message);

    void onTextAction(String content);

    void onAvatarClick(View view, MessageInfo message);

    void onMessageDelete(MessageInfo message);
}
