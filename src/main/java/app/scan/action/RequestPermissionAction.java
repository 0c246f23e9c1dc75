/*
 * Looks up the top activity from the lifecycle tracker and hands it to the app config to show the
 * root tip.
 */
package app.scan.action;

import android.app.Activity;

import com.velvafen.mobile.delivery.common.DadaApplication;

public class RequestPermissionAction implements ScanAction {
    @Override
    public void run() {
        Activity activity = DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity();
        DadaApplication.getInstance().getAppConfig().showRootTip(activity);
    }
}
