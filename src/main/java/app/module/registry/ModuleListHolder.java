/*
 * Holds the static module list, built once at class initialization with a single
 * PageLoadMonitorTask.
 */
package app.module.registry;

import java.util.List;

import app.startup.pageload.PageLoadMonitorTask;
import kotlin.collections.CollectionsKt;

public final class ModuleListHolder {

    public static final List<ModuleContract> modules = CollectionsKt.listOf(new PageLoadMonitorTask());

    public static final List getModules() {
        return modules;
    }
}
