package app.chat.util;

import com.velvafen.chat.enums.RoleType;

/** The chat's role as the app set it up (ChatManager.init). */
public final class IMProperty {

    public static RoleType roleType = RoleType.KNIGHT;

    private IMProperty() {
    }
}
