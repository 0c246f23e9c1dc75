package app.common.permission;

import android.content.Intent;

import app.util3.AppContextHolder;

/**
 * Builds intents for screens that are opened from a notification rather than through ARouter.
 */
public class IntentFactory {

    /**
     * The land delivery task list ("/land_delivery/task_list/activity"), with the same from_type 1
     * and jd_type 9 that RouteNavigator.openZalnoDorList passes from the timeout notice; callers add
     * the initial tab.
     */
    public static Intent zalnoDorListIntent() {
        Intent intent = new Intent();
        intent.setClassName(AppContextHolder.getContext(), "com.velvafen.mobile.land.mytask.ActivityLandDeliveryTaskList");
        intent.putExtra("from_type", 1);
        intent.putExtra("jd_type", 9);
        return intent;
    }
}
