/*
 * Lets a courier enter a parcel code and, while doing so, choose and connect a Bluetooth printer.
 * Text changes drive the flow: once the code is longer than five characters it goes to
 * ParcelCodePresenter, and at exactly five a default prompt appears. At start-up the activity
 * reads the delivery id, intention and optional process from the launch extras. If print
 * permission exists, it asks for Bluetooth and scans for printers. The presenter reports back
 * through ParcelCodeView callbacks, and the device list and picker dialog are built on the first
 * device found. The presenter is released in onDestroy.
 */
package com.velvafen.mobile.android.activity.barcode.parcel;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.barcode.scanner.ScanResultDialogHelper;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpActivity;
import com.velvafen.mobile.android.activity.orderfilter.BluetoothDeviceAdapter;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.orderprocess.IDeliveryProcess;
import com.velvafen.mobile.android.samecity.bluetooth.BluetoothPrintHelper;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.SoftInputUtil;
import com.pelbeza.commons.tools.ToastUtil;

public class ActivityParcelCode extends BaseMvpActivity<ParcelCodePresenter>
        implements ParcelCodeView {

    @BindView(R.id.et_parcel_code_finish)
    EditText etParcelCodeFinish;
    @BindView(R.id.tv_parcel_code_prompt)
    TextView tvParcelCodePrompt;
    @BindView(R.id.ll_parcel_code_input)
    LinearLayout llParcelCodeInput;
    @BindView(R.id.ll_parcel_code_root)
    View vParcelCodeRoot;
    @BindView(R.id.tv_bluetooth_print_notice)
    TextView tvBluetoothPrintNotice;
    /**
     * Created together with printerDialog the first time a device is reported, and reused
     * afterwards.
     */
    private BluetoothDeviceAdapter deviceAdapter;
    private MultiDialogView printerDialog;
    private int intention;
    long deliveryId;
    IDeliveryProcess deliveryProcess;
    MultiDialogView noticeDialog;

    /**
     * The argument order is delivery id first, the reverse of the manual barcode screen, although
     * the extras keys are the same.
     */
    public static Bundle buildArguments(long deliveryId, int intention) {
        Bundle arg = new Bundle();
        arg.putLong("barcodeDeliveryId", deliveryId);
        arg.putInt("barcodeIntention", intention);

        return arg;
    }

    public static Bundle buildArgumentsWithProcess(long deliveryId, int intention, IDeliveryProcess processInfo) {
        Bundle arg = new Bundle();
        arg.putLong("barcodeDeliveryId", deliveryId);
        arg.putInt("barcodeIntention", intention);
        arg.putSerializable("barcodeProcessInfo", processInfo);

        return arg;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_parcel_code;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("输入寄件码");
        // Unlike the manual screen, missing extras are not checked: the id and intention fall back
        // to 0, and the process to null.
        deliveryId = getIntentExtras().getLong("barcodeDeliveryId");
        intention = getIntentExtras().getInt("barcodeIntention");
        deliveryProcess = (IDeliveryProcess) getIntentExtras().getSerializable("barcodeProcessInfo");
        // The notice text reflects whether Bluetooth printing is currently on.
        tvBluetoothPrintNotice.setText(BluetoothPrintHelper.isBluetoothPrintEnabled() ?  R.string.notice_bluetooth_print_opened : R.string.notice_bluetooth_print_closed);
        addKeyboardLayoutListener(vParcelCodeRoot, etParcelCodeFinish);
        SoftInputUtil.showSoftInput(etParcelCodeFinish);
        // Gives the first box of the input row the "choose" background, so the empty code starts
        // highlighted.
        llParcelCodeInput.getChildAt(0).setBackgroundResource(R.drawable.shape_square_parcel_code_choose_white);
        initRightTitle();
        initBluetoothPrint();
    }

    /**
     * 初始化titlebar右侧布局
     */
    private void initRightTitle() {
        setCustomView(R.layout.parcel_code_right_title, new RightTitleListener(this));
    }

    @Override
    protected void initViews() {
        getActivityComponent().inject(this);
        // A fresh presenter is assigned after injection, so this instance is the one every later
        // call uses.
        presenter = new ParcelCodePresenter();
    }

    @OnTextChanged
    void afterTextChanged(Editable s) {
        // Redraws the per-box backgrounds of the input row to match the current text.
        DadaApplication.getInstance().getDialogUtil().setSendCodeText(etParcelCodeFinish, llParcelCodeInput, R.drawable.shape_square_parcel_code_choose_white, R.drawable.shape_square_parcel_code_white);
        // For example, a sixth character submits the code; a seventh submits it again, five shows
        // the default prompt, and fewer than five does nothing.
        if (etParcelCodeFinish.getText().length() > 5) {
            presenter.submitCode(etParcelCodeFinish.getText().toString(), deliveryId, intention);
        } else if (etParcelCodeFinish.getText().length() == 5) {
            showPrompt(getString(R.string.parcel_code_prompt_default));
        }
    }

    /**
     * Makes the prompt visible and always resets it to gray text.
     */
    private void showPrompt(String content) {
        tvParcelCodePrompt.setVisibility(View.VISIBLE);
        tvParcelCodePrompt.setText(content);
        tvParcelCodePrompt.setTextColor(ContextCompat.getColor(getActivity(), R.color.brand_text_gray));
    }

    /**
     * Tapping the input row brings the keyboard back, and re-highlights the first box only while
     * nothing is typed.
     */
    @OnClick
    void onInputClick() {
        SoftInputUtil.showSoftInput(etParcelCodeFinish);
        if (TextUtils.isEmpty(etParcelCodeFinish.getText()))
            llParcelCodeInput.getChildAt(0).setBackgroundResource(R.drawable.shape_square_parcel_code_choose_white);
    }

    /**
     * The keyboard is hidden so it does not cover the notice dialog, whose reference is kept in
     * noticeDialog.
     */
    @OnClick
    public void onNoticeClick() {
        SoftInputUtil.hideSoftInput(etParcelCodeFinish);
        noticeDialog = BluetoothPrintHelper.showNoticeDialog(this, new NoticeDialogListener(this));
    }

    /**
     * 初始化蓝牙打印
     * 检测蓝牙是否打开，扫描周边打印机
     */
    private void initBluetoothPrint() {
        // The enable request uses code 100, which onActivityResult matches; when Bluetooth is
        // already on, scanning starts at once.
        if (BluetoothPrintHelper.hasBluetoothPrintPermission()) {
            presenter.requestBluetoothEnable(getActivity(), 100);
            if (BluetoothPrintHelper.isBluetoothPrintEnabled()) {
                presenter.scanPrinters();
            }
            tvBluetoothPrintNotice.setVisibility(View.VISIBLE);
        } else {    // 如果没有蓝牙打印的权限隐藏蓝牙打印提示
            tvBluetoothPrintNotice.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan starts only when the user agreed to the enable request made with code 100.
        if (100 == requestCode && RESULT_OK == resultCode) {
            presenter.scanPrinters();
        }
    }

    @Override
    public void clearInput() {
        etParcelCodeFinish.setText("");
    }

    /**
     * Attaches KeyboardLayoutListener to the root's tree observer, so it runs on each layout pass
     * of that root.
     */
    public void addKeyboardLayoutListener(final View rootView, final View view) {
        ViewTreeObserver observer = rootView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new KeyboardLayoutListener(this, rootView, view));
    }

    @Override
    public void onScanResult(SpannableStringBuilder contentStr, int intention, boolean isShowDialog) {
        SoftInputUtil.hideSoftInput(etParcelCodeFinish);
        // Same branching as the manual barcode screen, using the delivery id and process read in
        // onCreate.
        if (!isShowDialog) {
            ToastUtil.show("揽收成功");
            presenter.submitScanResult(intention, deliveryId, deliveryProcess);
        } else {
            ScanResultDialogHelper.createDialogBuilder(getActivity(), contentStr)
                    .setDialogClickListener(new ParcelCodeDialogListener(this, this, intention))
                    .create().setCancelable(true).show();
        }
    }

    @Override
    public void onBluetoothDeviceFound(BluetoothDevice devices) {
        SoftInputUtil.hideSoftInput(etParcelCodeFinish);
        // The adapter and dialog are rebuilt if either is missing. When the presenter already has
        // a printer, its connected device seeds the list.
        if (null == printerDialog || null == deviceAdapter) {
            deviceAdapter = BluetoothPrintHelper.createDeviceAdapter(new PrinterDeviceClickListener(this));
            printerDialog = BluetoothPrintHelper.createPrinterDialog(this, deviceAdapter, new PrinterDialogListener(this));

            if (null != presenter.getPrinter())
                deviceAdapter.updateDevices(presenter.getPrinter().getConnectedDevice());
        }
        // Every found device reopens the picker if the user had closed it.
        if (!printerDialog.isShowing()) {
            printerDialog.show();
        }

        // 添加设备到列表
        if (!deviceAdapter.containsDevice(devices)) {
            deviceAdapter.addData(devices);
        }
    }

    @Override
    public void initBluetoothPrintDone() {
        ToastUtil.show("打印机连接成功");

        // After a successful connection, the picker is closed and typing resumes with the keyboard
        // shown.
        if (null != printerDialog && printerDialog.isShowing())
            printerDialog.cancel();

        // 蓝牙连接成功弹出输入法
        SoftInputUtil.showSoftInput(etParcelCodeFinish);
    }

    @Override
    public void retryPrinterConnect() {
        // No reconnect happens while the picker is open, so an automatic retry does not compete
        // with the user's choice.
        if (null == printerDialog || !printerDialog.isShowing())
            presenter.retryConnect();
    }

    @Override
    public void onPrinterSelectClick() {
        SoftInputUtil.hideSoftInput(etParcelCodeFinish);
        // The device picker is closed before the printer-select dialog opens, so only one is on
        // screen.
        if (null != printerDialog && printerDialog.isShowing()) {
            printerDialog.cancel();
        }
        BluetoothPrintHelper.showSelectPrinterDialog(ActivityParcelCode.this, new PrinterSelectDialogListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown and releases whatever printer or scan resources the
        // presenter holds.
        presenter.release();
    }
}
