/*
 * Permission contract in which requestPermissions reports back through a Kotlin function given a
 * list of strings, requestPermissionsOrElse through a no-argument function, and release frees the
 * requester. The check methods return void, so any result must come back through the
 * implementation.
 */
package app.camera.launch;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface PermissionRequester{
    void requestPermissions(@NotNull final List<String> permissions,
                                   @NotNull final Function1<? super List<String>, Unit> callback);
    void checkPermission(@NotNull final String permission);
    void isPermissionGranted(@NotNull final String permission);
    void requestPermissionsOrElse(@NotNull final List<String> permissions,
                                         @NotNull final Function0<Unit> callback);
    void release();
}
