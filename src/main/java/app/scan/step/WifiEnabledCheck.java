/*
 * Reports whether wifi is enabled, using the application context's WifiManager.
 */
package app.scan.step;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.velvafen.mobile.delivery.common.DadaApplication;

public class WifiEnabledCheck implements ScanCheck {
    @Override
    public boolean check() throws Exception {
        // The lookup and cast sit outside the try, so an exception here reaches findFirstUnmet and
        // yields NONE.
        WifiManager wifiManager = (WifiManager) DadaApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Starts as true, so any exception from isWifiEnabled, including one from a null manager,
        // counts as enabled and lets the step pass.
        boolean active = true;
        try {
            active = wifiManager.isWifiEnabled();
        } catch (Exception ignore) {
        }
        return active;
    }
}
