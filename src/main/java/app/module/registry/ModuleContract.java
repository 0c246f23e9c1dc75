/*
 * Contract for an app module with a name, one-time Application initialization, and enabled, ready
 * and supported checks. Defaults supplies fixed helpers returning true and false that implementers
 * can delegate to.
 */
package app.module.registry;

import android.app.Application;

import org.jetbrains.annotations.NotNull;

public interface ModuleContract {

    public static final class Defaults {

        public static boolean allowByDefault(ModuleContract $this) {
            return true;
        }

        public static boolean denyByDefault(ModuleContract $this) {
            return false;
        }
    }

    @NotNull
    String getName();

    void init(@NotNull Application application);

    boolean isEnabled();

    boolean isReady();

    boolean isSupported();
}
