/*
 * Callback reporting which extend-menu item type the user selected.
 */
package app.chat.callback;

import com.velvafen.chat.enums.ExtendMenuType;

public interface ExtendMenuListener {
    void onMenuItemSelected(ExtendMenuType type);
}
