/*
 * Injects a TaskOperationApi into the locator field of TestCustomLocationActivity, with no null
 * check, so null is stored as given.
 */
package app.debug;

import com.velvafen.mobile.delivery.home.debug.TestCustomLocationActivity;

import app.delivery.api.TaskOperationApi;

public final class TestLocationFieldSetter {

    public static void setLocator(
            TestCustomLocationActivity target,
            TaskOperationApi locator
    ) {
        target.locator = locator;
    }
}
