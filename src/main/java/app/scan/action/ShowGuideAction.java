/*
 * Calls the app config's showMockLocationIfNeeded, passing no activity.
 */
package app.scan.action;

import com.velvafen.mobile.delivery.common.DadaApplication;

public class ShowGuideAction implements ScanAction {
    @Override
    public void run() {
        DadaApplication.getInstance().getAppConfig().showMockLocationIfNeeded();
    }
}
