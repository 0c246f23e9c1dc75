/*
 * Injects a DebugHostSwitcher as the presenter of ActivityDebugChangeApi. DebugChangeApiBinder
 * makes its lifecycle calls on that field.
 */
package app.debug;

import com.velvafen.mobile.delivery.home.debug.ActivityDebugChangeApi;

import app.debug.menu.DebugHostSwitcher;

public final class DebugChangeApiFieldSetter {

    public static void setPresenter(
            ActivityDebugChangeApi target,
            DebugHostSwitcher debugHostSwitcher
    ) {
        target.presenter = debugHostSwitcher;
    }
}
