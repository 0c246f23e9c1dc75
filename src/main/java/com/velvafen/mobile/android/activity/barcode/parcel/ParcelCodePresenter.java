package com.velvafen.mobile.android.activity.barcode.parcel;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.SpannableStringBuilder;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.event.CarloadCheckEvent;
import com.velvafen.mobile.android.orderprocess.IDeliveryProcess;
import com.velvafen.mobile.android.samecity.bluetooth.BluetoothPrinter;
import com.pelbeza.commons.tools.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Checks typed parcel codes with the server and prints each accepted one on a Bluetooth receipt
 * printer: scans for printers (imaging devices), connects the chosen one and reconnects it after
 * a drop. A code covering several parcels is confirmed in a dialog first.
 */
public class ParcelCodePresenter extends BasePresenter<ParcelCodeView> {

    private final ParcelCodeModel model = new ParcelCodeModel();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private BluetoothPrinter printer;
    private BluetoothDevice lastDevice;
    private BroadcastReceiver receiver;
    private String lastCode;
    private int lastCount;

    public void submitCode(final String code, long deliveryId, final int intention) {
        disposables.add(model.checkCode(deliveryId, code).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> onChecked(body, code, intention), error -> {
                    ToastUtil.show(error.getMessage());
                    if (getView() != null) {
                        getView().clearInput();
                    }
                }));
    }

    private void onChecked(ResponseBody body, String code, int intention) {
        ParcelCodeView view = getView();
        if (view == null) {
            return;
        }
        if (!body.isOk()) {
            ToastUtil.show(body.getErrorMsg());
            view.clearInput();
            return;
        }
        Integer count = body.getContentChildAs("count", Integer.class);
        lastCode = code;
        lastCount = count == null ? 1 : count;
        SpannableStringBuilder content = new SpannableStringBuilder("寄件码 ").append(code)
                .append(" 核验通过，共").append(String.valueOf(lastCount)).append("件包裹");
        view.onScanResult(content, intention, lastCount > 1);
    }

    /** Takes the checked parcels in: the count goes to the load screen and the code is printed. */
    public void submitScanResult(int intention, long deliveryId, IDeliveryProcess process) {
        EventBus.getDefault().post(new CarloadCheckEvent(lastCount));
        if (printer != null && printer.isConnected() && lastCode != null) {
            final String text = "运单 " + deliveryId + "\n寄件码 " + lastCode + "\n件数 " + lastCount;
            disposables.add(Completable.fromAction(() -> printer.print(text)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> { }, error -> {
                        if (getView() != null) {
                            getView().retryPrinterConnect();
                        }
                    }));
        }
        if (getView() != null) {
            getView().clearInput();
        }
    }

    public void requestBluetoothEnable(Activity activity, int requestCode) {
        if (adapter != null && !adapter.isEnabled()) {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
        }
    }

    /** Starts a discovery; each printer found goes to the view. */
    public void scanPrinters() {
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device == null || getView() == null) {
                        return;
                    }
                    BluetoothClass type = device.getBluetoothClass();
                    if (type == null || type.getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) {
                        getView().onBluetoothDeviceFound(device);
                    }
                }
            };
            DadaApplication.getInstance().registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        }
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        adapter.startDiscovery();
    }

    public void connect(final BluetoothDevice device) {
        if (adapter == null || device == null) {
            return;
        }
        adapter.cancelDiscovery();
        lastDevice = device;
        if (printer == null) {
            printer = new BluetoothPrinter();
        }
        disposables.add(Completable.fromAction(() -> printer.connect(adapter, device)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    if (getView() != null) {
                        getView().initBluetoothPrintDone();
                    }
                }, error -> ToastUtil.show("打印机连接失败，请重试")));
    }

    /** Reconnects the last printer, or looks for printers when none was chosen yet. */
    public void retryConnect() {
        if (lastDevice != null) {
            connect(lastDevice);
        } else {
            scanPrinters();
        }
    }

    public BluetoothPrinter getPrinter() {
        return printer;
    }

    public void release() {
        disposables.clear();
        if (receiver != null) {
            DadaApplication.getInstance().unregisterReceiver(receiver);
            receiver = null;
        }
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        if (printer != null) {
            printer.disconnect();
        }
    }
}
