package app.core.base.kit.track.user;

import android.content.Context;

/**
 * Binds the logged-in courier to the behaviour tracking of the app: the app key and user id given
 * at login are kept for the events sent afterwards.
 */
public final class UserTracker {

    private static volatile String appKey;
    private static volatile String userId;

    private UserTracker() {
    }

    public static void bindUser(Context context, String key, String uid) {
        appKey = key;
        userId = uid;
    }
}
