package com.velvafen.mobile.android.samecity.bluetooth;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.activity.orderfilter.BluetoothDeviceAdapter;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;

import java.util.ArrayList;

/**
 * Bluetooth receipt printing for the parcel code screen: whether it is possible and on, and the
 * dialogs to explain it, list the printers found and pick another one.
 */
public class BluetoothPrintHelper {

    /** Printing is on when the phone's Bluetooth is on. */
    public static boolean isBluetoothPrintEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** The phone has Bluetooth and the app may use it. */
    public static boolean hasBluetoothPrintPermission() {
        return BluetoothAdapter.getDefaultAdapter() != null
                && ContextCompat.checkSelfPermission(DadaApplication.getInstance(), Manifest.permission.BLUETOOTH)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static MultiDialogView showNoticeDialog(Activity activity, DialogItemClickListener listener) {
        return new MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 0, "bluetoothPrintNotice")
                .setTitle("蓝牙打印")
                .setMessage(isBluetoothPrintEnabled() ? "核验通过的寄件码会由已连接的蓝牙打印机打印。"
                        : "打开手机蓝牙并连接打印机后，核验通过的寄件码会自动打印。")
                .setCancelTitle("知道了")
                .setOtherTitles("选择打印机")
                .setOnItemClickListener2(listener)
                .build().setCancelable(true).show();
    }

    public static BluetoothDeviceAdapter createDeviceAdapter(BaseQuickAdapter.OnItemClickListener listener) {
        BluetoothDeviceAdapter adapter = new BluetoothDeviceAdapter(new ArrayList<>());
        adapter.setOnItemClickListener(listener);
        return adapter;
    }

    /** The list of printers found; tapping one connects it. */
    public static MultiDialogView createPrinterDialog(Activity activity, BluetoothDeviceAdapter adapter,
            DialogItemClickListener listener) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        return new MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 0, "bluetoothPrinters")
                .setTitle("选择蓝牙打印机")
                .setCustomView(list)
                .setCancelTitle("取消")
                .setOtherTitles("重新搜索")
                .setOnItemClickListener2(listener)
                .build().setCancelable(true);
    }

    public static void showSelectPrinterDialog(Activity activity, DialogItemClickListener listener) {
        new MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 0, "bluetoothPrinterSelect")
                .setMessage("是否重新搜索并选择蓝牙打印机？")
                .setCancelTitle("取消")
                .setOtherTitles("重新搜索")
                .setOnItemClickListener2(listener)
                .build().setCancelable(true).show();
    }
}
