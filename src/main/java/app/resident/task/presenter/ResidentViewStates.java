/*
 * Holds two static entry points that take an extended resident work view; as written, neither body
 * reads or changes the view.
 */
package app.resident.task.presenter;

public final class ResidentViewStates {
    public static void resetViewState(ResidentWorkExtendedView residentWorkExtendedView) {
    }

    public static void applyViewState(ResidentWorkExtendedView residentWorkExtendedView, boolean z, boolean z2, boolean z3) {
    }
}
