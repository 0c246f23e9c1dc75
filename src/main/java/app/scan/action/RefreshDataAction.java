/*
 * Asks the app config to show the location-permission dialog, passing no activity.
 */
package app.scan.action;

import com.velvafen.mobile.delivery.common.DadaApplication;

public class RefreshDataAction implements ScanAction {
    @Override
    public void run() {
        DadaApplication.getInstance().getAppConfig().showLocatePermissionDialog();
    }
}
