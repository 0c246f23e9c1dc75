/*
 * Watches Bluetooth adapter state through one static BtStateReceiver shared by all monitors, so
 * register on any instance replaces the receiver that any other instance registered. When the
 * adapter turns off, it drops WorkerHandler messages with what 9999, disconnects SheetPrinter and
 * shows a toast; other states are ignored.
 */
package printer.btstate;

import android.bluetooth.BluetoothAdapter;
import android.content.IntentFilter;

import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.btprinter.receiver.BtStateReceiver;
import com.pelbeza.commons.view.DDToast;

import app.util3.AppContextHolder;
import app.print.sheet.SheetPrinter;
import app.btprinter.callback.IndexCallback;
import printer.worker.WorkerHandler;

public class BtStateMonitor {

    /**
     * Each call to start unregisters the static receiver and registers a new one in its place.
     */
    public void start() {
        register();
    }

    /**
     * The printer is disconnected before unregistering. After release, addListener and
     * removeListener do nothing until register runs again.
     */
    public final void release() {
        SheetPrinter.getInstance().disconnect();
        unregister();
    }

    private void unregister() {
        if (receiver != null) {
            AppContextHolder.getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void onStateChanged(int state) {
        switch (state) {
            case BluetoothAdapter.STATE_OFF:
                // Pending WorkerHandler messages with this code are removed before the disconnect.
                WorkerHandler.getInstance().cancelMessages(9999);
                SheetPrinter.getInstance().disconnect();
                DDToast.s(AppContextHolder.getContext().getString(R.string.bluetooth_printer_is_off));
                break;
        }
    }

    public static BtStateReceiver receiver;

    /**
     * Listeners added before this call stay on the old, discarded receiver; the new receiver
     * carries only the state-change callback added here.
     */
    public final void register() {
        unregister();
        receiver = new BtStateReceiver();
        addListener(state -> onStateChanged(state));
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        AppContextHolder.getContext().registerReceiver(receiver, filter);
    }

    public void addListener(IndexCallback callback) {
        if (receiver != null) {
            receiver.getCallbacks().add(callback);
        }
    }

    public void removeListener(IndexCallback callback) {
        if (receiver != null) {
            receiver.getCallbacks().remove(callback);
        }
    }

}
