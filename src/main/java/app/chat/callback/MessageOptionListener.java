/*
 * Callbacks for a message's option menu: whether to show it, the menu type picked, a clicked
 * option's text and position, and selection toggles with a sent flag.
 */
package app.chat.callback;

import com.velvafen.chat.enums.ExtendMenuType;

import app.chat.model.MessageInfo;

public interface MessageOptionListener {
    boolean shouldShowMenu(MessageInfo message);

    void onMenuTypeSelected(ExtendMenuType type);

    void onOptionClick(String optionText, int position);

    void onOptionToggle(MessageInfo message, boolean selected, boolean isSent);
}
