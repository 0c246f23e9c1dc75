/*
 * Injects three services into ActivityIdentityVerify's public fields. As with ActivityChangePhone,
 * setNavigator fills userApi, setWatcher fills dataRepo, and setCallback fills sessionHelper, so
 * the names do not match.
 */
package app.user.phone.bind;

import com.velvafen.mobile.delivery.user.phone.ActivityIdentityVerify;

import app.delivery.api.OrderActionApi;
import app.delivery.api.OrderDataSource;
import app.delivery.api.TaskOperationApi;

public final class IdentityVerifyBinder {

    public static void setNavigator(ActivityIdentityVerify instance, TaskOperationApi navigator) {
        instance.userApi = navigator;
    }

    public static void setWatcher(ActivityIdentityVerify instance, OrderDataSource watcher) {
        instance.dataRepo = watcher;
    }

    public static void setCallback(ActivityIdentityVerify instance, OrderActionApi callback) {
        instance.sessionHelper = callback;
    }
}
