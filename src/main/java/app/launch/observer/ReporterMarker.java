/*
 * Declares no methods; ErrorReporterRegistry stores instances of it.
 */
package app.launch.observer;

public interface ReporterMarker {
}
