/*
 * Keeps a process-wide map from integer user id to user name in a static field, so every caller
 * sees the same entries; put fills it, get and toNames read it, and clear empties it.
 */
package app.order.action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserNameCache {

    public static final UserNameCache INSTANCE = new UserNameCache();

    public static HashMap<Integer, String> cache = new HashMap<>();

    public final void clear() {
        cache.clear();
    }

    @NotNull
    public final List<String> toNames(@NotNull List<Integer> receiverIds) {
        // Presized to the list's size; the result keeps input order and holds null for any id
        // never put.
        ArrayList<String> userNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(receiverIds, 10));
        for (int receiverId : receiverIds) {
            userNames.add(
                    INSTANCE.get(receiverId));
        }
        return userNames;
    }

    public final String get(int userIds) {
        return cache.get(userIds);
    }

    public final void put(@Nullable String username, @Nullable Integer userIds) {
        if (username != null && userIds != null) {
            int userId = userIds;
            cache.put(userId, username);
        }
    }
}
