package app.common.lib.init;

import android.app.Application;

import com.pelbeza.commons.tools.DevUtil;

/**
 * Called once from DadaApplication.onCreate in every process, after the remote config is loaded.
 * The first commit holds no module list for it beyond ModuleRegistry, whose modules StartUpTask
 * already runs, so it only records that loading happened; a second call does nothing.
 */
public final class ModuleLoader {

    private static boolean loaded;

    private ModuleLoader() {
    }

    public static synchronized void init(Application application) {
        if (loaded) {
            return;
        }
        loaded = true;
        DevUtil.d("ModuleLoader", "init " + application.getClass().getSimpleName());
    }

    public static synchronized boolean isLoaded() {
        return loaded;
    }
}
