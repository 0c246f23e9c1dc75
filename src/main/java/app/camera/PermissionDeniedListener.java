/*
 * Callback that receives the list of permissions reported as denied.
 */
package app.camera;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface PermissionDeniedListener {
    void onPermissionDenied(@NotNull List<String> deniedPermissions);
}
