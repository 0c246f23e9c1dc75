package com.velvafen.mobile.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.land.btprinter.connect.view.ActivityBtConnect;
import com.velvafen.mobile.land.mytask.more.printlandorder.ActivityBPrintList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Set;

import app.btprinter.session.PrinterManager;
import app.fetch.batch.ui.FetchToBMoreFragment;
import app.navigation.RouteNavigator;
import app.print.sheet.SheetPrinter;
import printer.connection.bluetooth.BluetoothConnection;
import server.BackendServer;

/**
 * Printing parcel sheets: the land courier opens the merchant print list from the task list's "more" tab;
 * it lists the parcels collected today from the stand-in. Printing a merchant's face sheets asks for a printer first,
 * connects the bonded one (Robolectric's Bluetooth shadows stand in for the device), sends the sheets to it and
 * reports the print to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class LandPrintTest {

    @Test
    public void printsTheMerchantsFaceSheets() throws Exception {
        BackendServer server = BackendServer.start();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")));
        Activity main = LandTaskListTest.startLandCourier();
        RouteNavigator.openZalnoDorList(1, 23, -1, 0, main);
        Activity tasks = StartTest.open(main);
        VanTaskListTest.tab(tasks, FetchToBMoreFragment.class).findViewById(R.id.vPrint).performClick();
        Activity list = StartTest.open(tasks, ActivityBPrintList.class);
        RecyclerView rows = list.findViewById(R.id.rvPrintFace);
        // The list shows the merchant's row (and a footer); the row unfolds its two parcels and its box picks them.
        StartTest.idleUntil(() -> StartTest.rows(rows) == 2);
        rows.getChildAt(0).findViewById(R.id.vListSwitch).performClick();
        StartTest.idleUntil(() -> StartTest.rows(rows) == 4);
        rows.getChildAt(0).findViewById(R.id.checkBox).performClick();

        ShadowAlertDialog.reset();
        list.findViewById(R.id.btPrintFace).performClick();
        // No printer is connected yet: the list asks to set one up first.
        StartTest.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("蓝牙打印机"));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity devices = StartTest.open(list, ActivityBtConnect.class);
        RecyclerView found = devices.findViewById(R.id.rvDevices);
        StartTest.rows(found);
        found.getChildAt(0).performClick();
        StartTest.idleUntil(() -> SheetPrinter.getInstance().isConnected());
        BluetoothSocket socket = ((BluetoothConnection) PrinterManager.getInstance().getConfig().getConnection()).socket;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        new Thread(() -> {
            try {
                for (int b; (b = sink.read()) >= 0; ) {
                    synchronized (printed) {
                        printed.write(b);
                    }
                }
            } catch (Exception ignored) {
            }
        }).start();

        // The list takes the next tap only after the one-second timer of the first print has run: the courier taps again a moment later.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewById(R.id.btPrintFace).performClick();
        // The printer gets a sheet a package, and the stand-in counts the print on the parcels.
        StartTest.idleUntil(() -> server.landPickup(30700000002L).getIntValue("face_prints") == 1
                && sent(printed).contains("JDV8870011-1-1-") && sent(printed).contains("JDV8870012-2-2-"));
    }

    private static String sent(ByteArrayOutputStream printed) {
        synchronized (printed) {
            return new String(printed.toByteArray(), java.nio.charset.Charset.forName("GB18030"));
        }
    }
}
