/*
 * Injects three services into ActivityChangePhone's public fields. The setter names do not match
 * the fields: setNavigator fills userApi, setWatcher fills dataRepo, and setCallback fills
 * sessionHelper.
 */
package app.user.phone.bind;

import com.velvafen.mobile.delivery.user.phone.ActivityChangePhone;

import app.delivery.api.OrderActionApi;
import app.delivery.api.OrderDataSource;
import app.delivery.api.TaskOperationApi;

public final class ChangePhoneBinder {

    public static void setNavigator(ActivityChangePhone instance, TaskOperationApi navigator) {
        instance.userApi = navigator;
    }

    public static void setWatcher(ActivityChangePhone instance, OrderDataSource watcher) {
        instance.dataRepo = watcher;
    }

    public static void setCallback(ActivityChangePhone instance, OrderActionApi callback) {
        instance.sessionHelper = callback;
    }
}
