/*
 * Public entry point to the module list; getModules returns the same list instance that
 * ModuleListHolder stores.
 */
package app.module.registry;

import java.util.List;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class ModuleRegistry {

    public static final ModuleRegistry instance = new ModuleRegistry();

    @JvmStatic
    @NotNull
    public static final List<ModuleContract> getModules() {
        return ModuleListHolder.getModules();
    }
}
