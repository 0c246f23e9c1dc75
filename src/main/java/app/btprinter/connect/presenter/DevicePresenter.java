/*
 * Presenter that lists paired Bluetooth printers and connects to one of them. scanDevices reads
 * the bonded set, and loadBondedDevices turns it into the devices list, marking cached MACs and
 * the currently selected MAC. That list then goes to the callback and the view. connect posts
 * connectDevice to the worker under key 9999. connectDevice opens the connection through
 * configurePrinter, records the MAC in preferences and reports back through the callback and the
 * view. The cached MAC list and ConnectionHelper.selectedMacAddress are the state kept across
 * calls.
 */
package app.btprinter.connect.presenter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.velvafen.mobile.delivery.pojo.entity.DeviceListItemInfo;
import com.snbc.sdk.barcode.enumeration.InstructionType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.base.mvp.BasePresenter;
import app.print.sheet.SheetPrinter;
import app.btprinter.callback.ConnectCallback;
import app.btprinter.callback.ScanCallback2;
import app.btprinter.connect.ConnectionHelper;
import app.btprinter.connect.adapter.DeviceAdapter;
import app.btprinter.connect.view.DeviceView;
import app.btprinter.session.PrinterManager;
import printer.worker.WorkerHandler;
import printer.connection.bluetooth.BluetoothConnection;
import app.printer.command.Instruction;
import app.util3.SharedPrefs;

public class DevicePresenter extends BasePresenter<DeviceView> {
    /**
     * Rebuilt from scratch by each loadBondedDevices; row indexes sent to the view are positions
     * in this list.
     */
    public List<DeviceListItemInfo> devices;
    public DeviceAdapter adapter;

    private void connectDevice(DeviceListItemInfo device, ConnectCallback callback) {
        // Stays -1 when configurePrinter throws, so the view is told -1 on failure; it is also -1
        // if the device is not in devices.
        int index = -1;
        try {
            // Throws IOException before any device flag or cached MAC changes if the connection
            // cannot be opened.
            configurePrinter(device);
            cacheMac(device.getMacAddress());
            device.setConnected(true);
            device.setCache(true);
            index = devices.indexOf(device);
            if (callback != null) {
                callback.onConnected(device);
            }
        } catch (IOException e) {
            device.setConnected(false);
            // Also disconnects the sheet printer singleton before reporting the failure.
            SheetPrinter.getInstance().disconnect();
            if (callback != null) {
                callback.onFailure();
            }
        } finally {
            // Runs after both success and failure, so onComplete always follows onConnected or
            // onFailure.
            if (getView() != null) {
                getView().updateConnectionState(index);
            }

            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    public void connect(DeviceListItemInfo device, ConnectCallback callback) {
        Runnable action = () -> connectDevice(device, callback);
        // Key 9999 is the one ConnectionHelper.reset cancels.
        WorkerHandler.getInstance().post(9999, action);
    }

    public void onConnectResult(int status, String macAddress) {
        // A null or empty MAC is ignored.
        if (TextUtils.isEmpty(macAddress)) {
            return;
        }

        int index = -1;
        for (DeviceListItemInfo item : devices) {
            // Incremented before the match test, so index equals the matched item's position in
            // the list.
            index++;

            if (!macAddress.equals(item.getMacAddress())) {
                continue;
            }

            // Status 1 shows the already-connected notice; any other status clears that row's
            // connected flag and refreshes it. Only the first item with a matching MAC is handled.
            if (status == 1) {
                getView().showAlreadyConnected();
            } else {
                item.setConnected(false);
                getView().updateConnectionState(index);
            }

            break;
        }
    }

    public final void configurePrinter(DeviceListItemInfo device) throws IOException {
        PrinterManager pr = PrinterManager.getInstance();
        // Clears the previous connection first; prepare resets again but finds the config already
        // empty, so the new connection is not closed.
        pr.reset();

        BluetoothConnection conn = new BluetoothConnection(BluetoothAdapter.getDefaultAdapter(), device.getMacAddress());
        conn.setCharset("GB18030");
        // May throw IOException; selectedMacAddress is set only after this call and prepare both
        // succeed.
        conn.connect();

        Instruction.Builder builder = new Instruction.Builder();
        builder.setConnection(conn);
        builder.setInstructionType(InstructionType.BPLC);
        Instruction instruction = builder.build();

        pr.prepare(conn, instruction);
        ConnectionHelper.selectedMacAddress = device.getMacAddress();
    }

    public final int loadBondedDevices(Set<BluetoothDevice> bondedDevices) {
        devices = new ArrayList<>();

        List<String> cacheMacs = getCachedMacs();
        Map<String, String> cacheMap = new HashMap<>();
        // The map gives a quick lookup per device; duplicate cached MACs collapse into one key.
        for (String cache : cacheMacs) {
            cacheMap.put(cache, cache);
        }

        int index = -1;
        int connectedIndex = -1;
        for (BluetoothDevice bonded : bondedDevices) {
            index++;

            DeviceListItemInfo item = new DeviceListItemInfo();

            if (cacheMap.get(bonded.getAddress()) != null) {
                item.setCache(true);
            } else {
                item.setCache(false);
            }

            // A MAC equal to the selected one marks its row connected, and if several match, the
            // last index wins. For example, bonded A, B, C with B selected returns 1; with no
            // match it returns -1.
            if (!TextUtils.isEmpty(bonded.getAddress()) && bonded.getAddress().equals(ConnectionHelper.selectedMacAddress)) {
                item.setConnected(true);
                connectedIndex = index;
            } else {
                item.setConnected(false);
            }

            item.setDeviceName(bonded.getName());
            item.setMacAddress(bonded.getAddress());
            devices.add(item);
        }

        return connectedIndex;
    }

    public final List<String> getCachedMacs() {
        return SharedPrefs.getInstance().getStringList("bonded_bluetooth_printer_mac_Address");
    }

    public final void cacheMac(String mac) {
        SharedPrefs sp = SharedPrefs.getInstance();
        ArrayList<String> cacheMacs = sp.getStringList("bonded_bluetooth_printer_mac_Address");
        // Appends only MACs not seen before and writes preferences only when the list changed, so
        // repeated connects to one printer keep a single entry.
        if (!cacheMacs.contains(mac)) {
            cacheMacs.add(mac);
            sp.putStringList("bonded_bluetooth_printer_mac_Address", cacheMacs);
        }
    }

    public void scanDevices(ScanCallback2 callback) {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();

        // When Bluetooth is off, it only requests enabling and returns; neither the callback nor
        // the view is called.
        if (!btAdapter.isEnabled()) {
            btAdapter.enable();
            return;
        }

        Set<BluetoothDevice> bondedDevices = btAdapter.getBondedDevices();
        // An empty bonded set reports onFailed and leaves devices and the view unchanged;
        // otherwise the callback gets the list before the view shows it.
        if (bondedDevices.size() > 0) {
            int connectedIndex = loadBondedDevices(bondedDevices);
            if (callback != null) {
                callback.onDevicesLoaded(devices);
            }

            getView().showDevices(devices, connectedIndex);
        } else {
            if (callback != null) {
                callback.onFailed();
            }
        }
    }

    public void setAdapter(DeviceAdapter adapter) {
        this.adapter = adapter;
    }
}
