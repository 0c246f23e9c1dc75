/*
 * Callable that reports whether CrashFileUtil.listCrashFiles finds at least one file.
 */
package app.crash.device;

import java.io.File;
import java.util.concurrent.Callable;

public class CrashFileCheckTask implements Callable<Boolean> {
    public static CrashFileCheckTask create() {
        return new CrashFileCheckTask();
    }

    @Override
    public Boolean call() {
        int i = 0;
        File[] files = CrashFileUtil.listCrashFiles();
        // A null array counts the same as an empty one and yields false.
        if (files != null) {
            i = files.length;
        }
        return Boolean.valueOf(i != 0);
    }
}
