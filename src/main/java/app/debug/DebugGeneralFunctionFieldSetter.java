/*
 * Injects a DebugMenu as the presenter of ActivityDebugGeneralFunction, the field
 * DebugGeneralFunctionBinder calls on lifecycle callbacks.
 */
package app.debug;

import com.velvafen.mobile.delivery.home.debug.ActivityDebugGeneralFunction;

import app.debug.menu.DebugMenu;

public final class DebugGeneralFunctionFieldSetter {

    public static void setPresenter(
            ActivityDebugGeneralFunction target,
            DebugMenu debugMenu
    ) {
        target.presenter = debugMenu;
    }
}
