/*
 * Asks the app config to show the wifi-disabled dialog on the top activity from the lifecycle
 * tracker.
 */
package app.scan.action;

import com.velvafen.mobile.delivery.common.DadaApplication;

public class FinishAction implements ScanAction {
    @Override
    public void run() {
        DadaApplication.getInstance().getAppConfig().showWifiDisabledDialog(DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity());
    }
}
