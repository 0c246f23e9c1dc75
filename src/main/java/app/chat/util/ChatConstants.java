package app.chat.util;

import com.velvafen.chat.enums.RoleType;
import com.velvafen.chat.enums.ShopRoleType;

/**
 * The chat screens' fixed values and the IM session's current ones: the signed-in pin and app id
 * (set by ChatSessionManager at login, cleared at logout), the role (set by ChatManager.init) and
 * the page size of a history load (ChatManager.setPageSize).
 */
public final class ChatConstants {

    /** The page name that the chat screen's track events carry as their source. */
    public static final String PAGE_ID = "im_chat";

    /** Older messages are loaded once the first visible row is above this position. */
    public static final int LOAD_MORE_THRESHOLD = 3;
    /** The business the chat's order info is asked for under (the courier app's IM app id). */
    public static final String BIZ_TYPE = "im.rider.example";

    public static String chatSource = PAGE_ID;
    public static String source = PAGE_ID;

    public static String pin = "";
    public static String appId = "";
    public static String selfId = "";
    public static String currentPin = "";
    public static String senderId = "";

    public static RoleType role = RoleType.KNIGHT;
    public static RoleType currentRole = RoleType.KNIGHT;
    public static RoleType roleType = RoleType.KNIGHT;
    public static ShopRoleType shopRoleType = ShopRoleType.NONE;

    public static int pageSize = 10;

    private ChatConstants() {
    }

    /** The signed-in account; null clears it. */
    public static void setSession(String pin, String appId) {
        String p = pin == null ? "" : pin;
        ChatConstants.pin = p;
        ChatConstants.selfId = p;
        ChatConstants.currentPin = p;
        ChatConstants.senderId = p;
        ChatConstants.appId = appId == null ? "" : appId;
    }

    public static void setRole(RoleType roleType) {
        ChatConstants.role = roleType;
        ChatConstants.currentRole = roleType;
        ChatConstants.roleType = roleType;
    }
}
