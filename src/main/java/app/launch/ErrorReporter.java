/*
 * Contract for reporting a throwable or a two-string event, with both arguments allowed to be
 * null.
 */
package app.launch;

import org.jetbrains.annotations.Nullable;

public interface ErrorReporter {

    void reportError(@Nullable Throwable th);

    void reportEvent(@Nullable String str, @Nullable String str2);

    /**
     * Static helpers with empty bodies; an implementation that delegates here drops the report.
     */
    final class ErrorReporterDefaults {
        public static void reportEvent(ErrorReporter myApplication, @Nullable String category, @Nullable String str) {
        }

        public static void reportError(ErrorReporter myApplication, @Nullable Throwable th) {
        }
    }
}
