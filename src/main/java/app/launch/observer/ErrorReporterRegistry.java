/*
 * Keeps a process-wide list of ReporterMarker objects that callers add and remove.
 */
package app.launch.observer;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class ErrorReporterRegistry {

    public static final ErrorReporterRegistry instance = new ErrorReporterRegistry();
    public static final List<ReporterMarker> reporters = new ArrayList<>();

    @JvmStatic
    public static final void register(@NotNull ReporterMarker reporter) {
        // No duplicate check, so registering twice stores two entries; ArrayList is
        // unsynchronized, so callers on several threads must coordinate.
        reporters.add(reporter);
    }

    @JvmStatic
    public static final void unregister(@NotNull ReporterMarker reporter) {
        // Removes one matching entry; removing an absent reporter does nothing.
        reporters.remove(reporter);
    }
}
