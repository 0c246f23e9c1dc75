/*
 * Returns the decoded path of the given Uri, or null when it has no path.
 */
package app.common.permission;

import android.net.Uri;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UriHelper {
    @Nullable
    public static final String getUriPath(@NotNull Uri toDecodedPath) {
        return toDecodedPath.getPath();
    }
}
