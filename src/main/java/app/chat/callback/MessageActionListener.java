/*
 * Callbacks from a chat message item: long press by position, a gate on showing the menu,
 * selection with a sent flag, copy, link taps, avatar taps and retry.
 */
package app.chat.callback;

import android.view.View;

import app.chat.model.MessageInfo;

public interface MessageActionListener {
    void onItemLongPress(View itemView, int position);

    boolean canShowMenu(MessageInfo message);

    void onMessageSelected(MessageInfo message, boolean isSent);

    void onMessageCopy(MessageInfo message);

    void onLinkClick(String url);

    void onAvatarTap(View itemView, MessageInfo message);

    void onMessageRetry(MessageInfo message);
}
