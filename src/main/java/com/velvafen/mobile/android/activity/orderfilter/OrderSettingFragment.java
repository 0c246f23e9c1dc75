/*
 * Shows the order setting rows (work mode, business, vehicle, listen order), a back-order switch
 * with its address row, and a Bluetooth print switch, while the presenter does the loading and the
 * state changes. After the view is created, the switch gets a touch listener and the presenter
 * loads data. The presenter then calls back into the view methods to fill rows, set switch states
 * and drive printer pairing. The backOrderToggleEnabled flag decides whether a back-order switch
 * change reaches the presenter: code that sets the switch itself clears the flag first. Rows open
 * detail screens with items the presenter picks by a numeric key.
 */
package com.velvafen.mobile.android.activity.orderfilter;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpFragment;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.velvafen.mobile.android.samecity.printer.PrintHelper;
import com.velvafen.mobile.delivery.view.GroupCell;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.ToastUtil;
import com.pelbeza.commons.tools.ViewUtil;

import java.util.List;

public class OrderSettingFragment extends BaseMvpFragment implements OrderSettingView {
    @BindView(R.id.gc_work_mode_value)
    GroupCell gcWorkModel;
    @BindView(R.id.ll_business)
    View llBusiness;
    @BindView(R.id.gc_vehicle)
    GroupCell gcVehicle;
    @BindView(R.id.gc_listen_order)
    GroupCell gcListenOrder;
    @BindView(R.id.tv_listen_order)
    TextView tvListenOrder;
    @BindView(R.id.ll_back_order_setting)
    LinearLayout llBackOrderSetting;
    @BindView(R.id.gc_back_order_setting)
    GroupCell gcBackOrder;
    @BindView(R.id.sc_back_order_setting)
    SwitchCompat scBackOrderSetting;
    @BindView(R.id.ll_back_order_address)
    View llBackOrderAddress;
    @BindView(R.id.tv_back_order_address)
    TextView tvBackOrderAddress;
    @BindView(R.id.tv_back_order_range)
    TextView tvBackOrderRange;
    @BindView(R.id.v_middle_line)
    View vMiddleLine;
    @BindView(R.id.ll_print_bluetooth_order)
    View llPrintOrder;
    @BindView(R.id.sc_print_bluetooth_order)
    SwitchCompat scPrintOrder;
    @BindView(R.id.tv_close)
    TextView tvClose;

    OrderSettingPresenter presenter;

    /**
     * Package-visible. This class only ever clears it, and each true value lets exactly one switch
     * change through to toggleBackOrder.
     */
    boolean backOrderToggleEnabled;

    /**
     * Created together with bluetoothDeviceAdapter when the first scanned device arrives, and kept
     * for later scans.
     */
    private MultiDialogView bluetoothDeviceDialog;
    private MultiDialogView printDialog;
    private BluetoothDeviceAdapter bluetoothDeviceAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_setting;
    }

    @Override
    protected void onPreCreateView() {
        // Let the application component inject the presenter
        ((DadaApplication) getActivity().getApplication()).getAppComponent().inject(this);
    }

    @Override
    protected boolean shouldPreload() {
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupBackOrderTouch();
        presenter.loadData();
    }

    private void setupBackOrderTouch() {
        scBackOrderSetting.setOnTouchListener(new BackOrderTouchListener(this));
    }

    @OnCheckedChanged(R.id.sc_back_order_setting)
    public void onBackOrderCheckedChanged(boolean isChecked) {
        // Cleared right after use, so a later change, such as one from setChecked, does not toggle
        // again until the flag is set once more.
        if (backOrderToggleEnabled) {
            presenter.toggleBackOrder();
            backOrderToggleEnabled = false;
        }
    }

    @OnCheckedChanged(R.id.sc_print_bluetooth_order)
    public void onPrintOrderCheckedChanged(boolean isChecked) {
        // Turning the switch on shows the pairing dialog only when no printer is connected; the
        // dialog is built once and then reused. Turning it off disconnects. In both cases the
        // print-enabled flag follows the switch.
        if (isChecked) {
            if (printDialog == null) {
                printDialog = PrintHelper.createPrintDialog(getContext(), new PrintDialogCallback(this));
            }
            if (!PrintHelper.isPrinterConnected()) printDialog.show();
        } else {
            PrintHelper.disconnectPrinter();
        }
        PrintHelper.setPrintEnabled(isChecked);
    }

    @Override
    public void showOrderSettingItems(String workMode, String business, String vehicle, String listenOrder) {
        // A null value hides its row. The business row is also hidden for an empty string, and a
        // null listenOrder hides its heading text as well.
        if (workMode == null) {
            gcWorkModel.setVisibility(View.GONE);
        } else {
            gcWorkModel.setVisibility(View.VISIBLE);
            gcWorkModel.setTextEnd(workMode);
        }
        if (TextUtils.isEmpty(business)) {
            llBusiness.setVisibility(View.GONE);
        } else {
            llBusiness.setVisibility(View.VISIBLE);
        }
        if (vehicle == null) {
            gcVehicle.setVisibility(View.GONE);
        } else {
            gcVehicle.setVisibility(View.VISIBLE);
            gcVehicle.setTextEnd(vehicle);
        }
        if (listenOrder == null) {
            gcListenOrder.setVisibility(View.GONE);
            tvListenOrder.setVisibility(View.GONE);
        } else {
            tvListenOrder.setVisibility(View.VISIBLE);
            gcListenOrder.setVisibility(View.VISIBLE);
            gcListenOrder.setTextEnd(listenOrder);
        }
    }

    @Override
    public void showBackOrderSetting() {
        llBackOrderSetting.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBackOrderSetting() {
        llBackOrderSetting.setVisibility(View.GONE);
    }

    @Override
    public void setBackOrderAddressVisible(boolean isVisible) {
        llBackOrderAddress.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // setChecked fires onBackOrderCheckedChanged; the flag is cleared first so a stale touch
        // does not turn it into a toggle.
        backOrderToggleEnabled = false;
        scBackOrderSetting.setChecked(isVisible);
        gcBackOrder.setShowDividers(isVisible ? 6 : 2);
    }

    @Override
    public void showBackOrderAddress(String address, String range) {
        ViewUtil.show(vMiddleLine);
        ViewUtil.show(tvBackOrderAddress);
        tvBackOrderAddress.setText(address);
        tvBackOrderRange.setText(range);
    }

    @Override
    public void setWorkModeText(String workModeText) {
        gcWorkModel.setTextEnd(workModeText);
    }

    @Override
    public void setVehicleText(String vehicleText) {
        gcVehicle.setTextEnd(vehicleText);
    }

    @Override
    public void setListenOrderText(String listenOrderText) {
        gcListenOrder.setTextEnd(listenOrderText);
    }

    @Override
    public void loadDataIfNeeded(boolean isBillaShop, boolean printChecked) {
        // The print row is shown only when isBillaShop is true. Otherwise Bluetooth is not
        // requested and the switch is left as it is.
        ViewUtil.setVisible(llPrintOrder, isBillaShop);
        if (isBillaShop) {
            presenter.requestBluetoothEnable(getActivity(), 100);
            // If printChecked differs from the current state, this fires
            // onPrintOrderCheckedChanged, which may open the pairing dialog or disconnect the
            // printer.
            scPrintOrder.setChecked(printChecked);
        }
    }

    @Override
    public void refreshData() {
        presenter.loadData();
    }

    @Override
    public void addBluetoothDevice(BluetoothDevice device) {
        // The adapter and the dialog are rebuilt together if either one is missing. The new
        // adapter is seeded with the printer's known devices when the presenter has a printer.
        if (bluetoothDeviceDialog == null || bluetoothDeviceAdapter == null) {
            bluetoothDeviceAdapter = PrintHelper.createDeviceAdapter(new BluetoothDeviceCallback(this));
            bluetoothDeviceDialog = PrintHelper.createDeviceDialog(getContext(), bluetoothDeviceAdapter,
                    new BluetoothDialogCallback(this));
            if (presenter.getPrinter() != null) {
                bluetoothDeviceAdapter.updateDevices(presenter.getPrinter().getDevices());
            }
        }
        // Each scanned device reopens the dialog if the user closed it; a device already listed is
        // not added again.
        if (!bluetoothDeviceDialog.isShowing()) bluetoothDeviceDialog.show();
        if (!bluetoothDeviceAdapter.containsDevice(device)) {
            bluetoothDeviceAdapter.addData(device);
        }
    }

    @Override
    public void scanBluetoothDevices() {
        // Any open device dialog is closed before a fresh scan starts.
        if (bluetoothDeviceDialog != null && bluetoothDeviceDialog.isShowing()) bluetoothDeviceDialog.dismiss();
        PrintHelper.scanDevices(getContext(), new ScanCallback(this));
    }

    @Override
    public void onPrinterConnected() {
        ToastUtil.show("打印机连接成功");
        if (bluetoothDeviceDialog != null && bluetoothDeviceDialog.isShowing()) bluetoothDeviceDialog.dismiss();
    }

    @Override
    public void onPrinterDisconnected() {
        // A reconnect is retried only when the device dialog is absent or closed.
        if (bluetoothDeviceDialog == null || !bluetoothDeviceDialog.isShowing()) {
            presenter.retryPrinterConnect();
        }
    }

    @Override
    public void setBackOrderState(boolean promptSettingEnable, boolean backOrderOn) {
        // When the prompt setting is disabled, only the switch is set, with the flag cleared so
        // the resulting change does not toggle. Otherwise only the address row and the dividers
        // follow backOrderOn, and the switch is left as it is.
        if (!promptSettingEnable) {
            backOrderToggleEnabled = false;
            scBackOrderSetting.setChecked(backOrderOn);
        } else {
            ViewUtil.setVisible(llBackOrderAddress, backOrderOn);
            gcBackOrder.setShowDividers(backOrderOn ? 6 : 2);
        }
    }

    @OnClick(R.id.gc_work_mode_value)
    public void onWorkModeClick() {
        // The same number is passed to getOrderSettingItems and used as the details screen's
        // setting mode.
        startOrderSettingDetails(1, presenter.getOrderSettingItems(1));
    }

    @OnClick(R.id.ll_business)
    public void onBusinessClick() {
        startActivity(ActivityWebView.createIntent(getActivity(), presenter.getBusinessUrl()));
    }

    @OnClick(R.id.gc_vehicle)
    public void onVehicleClick() {
        startActivity(ActivityNewChooseTraffic.createIntent(getActivity(), presenter.getOrderSettingItems(2)));
    }

    @OnClick(R.id.gc_listen_order)
    public void onListenClick() {
        startOrderSettingDetails(3, presenter.getOrderSettingItems(3));
    }

    @OnClick(R.id.ll_back_order_address)
    public void onBackOrderAddressClick() {
        startActivity(ActivityBackOrderSetting.newIntent(getActivity(),
                presenter.getOrderSettingItems(5),
                presenter.getBackOrderBean()));
    }

    private void startOrderSettingDetails(int settingMode, List<OrderSettingItem> orderSettingItems) {
        startActivity(ActivityOrderSettingDetails.createIntent(getActivity(), settingMode, orderSettingItems));
    }

    @OnClick(R.id.tv_close)
    public void onCloseClick() {
        // Finishes the whole host activity.
        getActivity().finish();
    }
}
