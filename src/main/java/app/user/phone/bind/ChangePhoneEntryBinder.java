/*
 * Sets ActivityChangPhoneEntry's public userApi field from the injected TaskOperationApi, even
 * though the setter is named setNavigator.
 */
package app.user.phone.bind;

import com.velvafen.mobile.delivery.user.phone.ActivityChangPhoneEntry;

import app.delivery.api.TaskOperationApi;

public final class ChangePhoneEntryBinder {

    public static void setNavigator(ActivityChangPhoneEntry instance, TaskOperationApi navigator) {
        instance.userApi = navigator;
    }
}
