/**
 * Stand-in for the application holder of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt),
 * which no registry serves: getApplication gives the application that the running process holds.
 */
package jd.jszt.jimcore.application;

import android.app.Application;

public class BaseCoreApplication {

    private static Application sApplication;

    public static Application getApplication() {
        if (sApplication == null) {
            try {
                sApplication = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                return null;
            }
        }
        return sApplication;
    }
}
