/*
 * Passes the lifecycle tracker's top activity to the app config's showGpsEnableIfNeeded call.
 */
package app.scan.action;

import com.velvafen.mobile.delivery.common.DadaApplication;

public class StopServiceAction implements ScanAction {
    @Override
    public void run() {
        DadaApplication.getInstance().getAppConfig().showGpsEnableIfNeeded(DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity());
    }
}
