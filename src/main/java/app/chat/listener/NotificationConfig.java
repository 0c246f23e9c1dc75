/*
 * Tells the SDK to handle notifications itself, with a fixed channel id and icon and no entry
 * target. The channel name follows the current role: the knight role gets its own name, and every
 * other role, including an unset one, gets the shared name.
 */
package app.chat.listener;

import com.velvafen.chat.R;
import com.velvafen.chat.enums.RoleType;

import jd.jszt.im.config.JDIMNotificationConfig;

import app.chat.util.ChatConstants;

public class NotificationConfig implements JDIMNotificationConfig {
    @Override
    public boolean handleNotify() {
        return true;
    }

    @Override
    public String getNotificationEntry() {
        return null;
    }

    @Override
    public String getNotificationChannelName() {
        if(ChatConstants.currentRole == RoleType.KNIGHT) {
            return "同城快送骑士";
        }
        return "同城快送";
    }

    @Override
    public String getNotificationChannelID() {
        // Both channel names share this single id.
        return "123";
    }

    @Override
    public int getNotificationIconRes() {
        return R.mipmap.im_icon_play;
    }
}
