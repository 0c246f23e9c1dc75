package com.tencent.shadow.dynamic.host;

import java.io.File;
import java.util.concurrent.Future;

/**
 * Stand-in for the Tencent Shadow plugin framework's manager updater, which no registry serves:
 * only the members this app implements.
 */
public interface PluginManagerUpdater {
    boolean wasUpdating();

    Future<File> update();

    File getLatest();

    String getName();

    Future<Boolean> isAvailable(File file);
}
