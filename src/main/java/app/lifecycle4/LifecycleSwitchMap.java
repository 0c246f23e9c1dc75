/*
 * Gives the resume, pause, stop and destroy lifecycle events case numbers 1 to 4, so code can
 * branch on a Lifecycle.Event.
 */
package app.lifecycle4;

import androidx.lifecycle.Lifecycle;

public final class LifecycleSwitchMap {

    // Maps each Lifecycle.Event ordinal to its switch case index.
    public static final int[] lifecycleEventMapping;
    static {
        // The array has one slot per event, so any event's ordinal is in range, and events not
        // listed below stay 0.
        int[] iArr = new int[Lifecycle.Event.values().length];
        lifecycleEventMapping = iArr;

        iArr[Lifecycle.Event.ON_RESUME.ordinal()] = 1;
        lifecycleEventMapping[Lifecycle.Event.ON_PAUSE.ordinal()] = 2;
        lifecycleEventMapping[Lifecycle.Event.ON_STOP.ordinal()] = 3;
        lifecycleEventMapping[Lifecycle.Event.ON_DESTROY.ordinal()] = 4;
    }
}
