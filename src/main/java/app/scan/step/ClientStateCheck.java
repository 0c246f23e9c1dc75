/*
 * Passes only when RootChecker.isRooted() returns false, so a rooted device leaves this step
 * unmet.
 */
package app.scan.step;

import com.velvafen.mobile.delivery.common.DadaApplication;

public class ClientStateCheck implements ScanCheck {
    @Override
    public boolean check() throws Exception {
        return !app.common.permission.RootChecker.isRooted();
    }
}
