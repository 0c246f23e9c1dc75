/*
 * Lookup table that gives Lifecycle.Event ordinals the case numbers 1 to 4 for ON_RESUME,
 * ON_PAUSE, ON_STOP and ON_DESTROY; every other event keeps the slot value 0.
 */
package k.i.g.f.m.workmode;

import androidx.lifecycle.Lifecycle;

public final class WorkModeLifecycleMap {
    public static final int[] $EnumSwitchMapping$0 = new int[Lifecycle.Event.values().length];

    static {
        $EnumSwitchMapping$0[Lifecycle.Event.ON_RESUME.ordinal()] = 1;
        $EnumSwitchMapping$0[Lifecycle.Event.ON_PAUSE.ordinal()] = 2;
        $EnumSwitchMapping$0[Lifecycle.Event.ON_STOP.ordinal()] = 3;
        $EnumSwitchMapping$0[Lifecycle.Event.ON_DESTROY.ordinal()] = 4;
    }
}
