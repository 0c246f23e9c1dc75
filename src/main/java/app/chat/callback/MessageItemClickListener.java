/*
 * Click callback for a conversation item, passing the tapped view and the conversation.
 */
package app.chat.callback;

import android.view.View;

import app.chat.model.ConversationInfo;

public interface MessageItemClickListener {
    void onMessageItemClick(final View v, ConversationInfo msg);
}
