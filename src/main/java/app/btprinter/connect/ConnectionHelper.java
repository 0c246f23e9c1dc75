/*
 * Static holder of the chosen printer MAC, with helpers to check readiness, tear down the session
 * and open the connect screen.
 */
package app.btprinter.connect;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velvafen.mobile.land.btprinter.connect.view.ActivityBtConnect;

import app.btprinter.session.PrinterConfig;
import app.btprinter.session.PrinterManager;
import printer.worker.WorkerHandler;

public class ConnectionHelper {
    /**
     * Shared across the app: DevicePresenter.configurePrinter writes it after a successful
     * connect, and loadBondedDevices reads it to mark the connected row.
     */
    public static String selectedMacAddress;

    public boolean isReady() {
        PrinterConfig config = PrinterManager.getInstance().getConfig();
        // Ready needs all three: a stored connection, a stored instruction and a non-empty
        // selected MAC.
        return config.getConnection() != null && config.getInstruction() != null && !TextUtils.isEmpty(selectedMacAddress);
    }

    public void reset() {
        PrinterManager.getInstance().reset();
        // Drops worker messages under key 9999, the same key DevicePresenter.connect posts under.
        WorkerHandler.getInstance().cancelMessages(9999);
        selectedMacAddress = null;
    }

    public void openConnectActivity(Context context) {
        Intent intent = new Intent(context, ActivityBtConnect.class);
        context.startActivity(intent);
    }
}
