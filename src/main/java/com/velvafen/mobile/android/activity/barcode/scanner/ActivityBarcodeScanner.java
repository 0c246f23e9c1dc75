/*
 * Scans barcodes with an embedded zxing view and passes decoded text, manual-entry results and
 * lifecycle events to a presenter, which decides what the screen shows and which screen opens
 * next. onCreate hands the launching intent's extras to the presenter before building the
 * right-hand title and the scanner, because both ask the presenter for settings. Decoded text
 * arrives through BarcodeCaptureManager and a ScanResultListener. The presenter answers through
 * the BarcodeScannerView methods here, which set status text, show toasts, play sounds, update the
 * continue-scan counter or start a follow-up screen. Torch state lives in this class and is reset
 * on each pause.
 */
package com.velvafen.mobile.android.activity.barcode.scanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityCargoList;
import com.velvafen.mobile.android.activity.barcode.manual.ActivityManualEnterBarcode;
import com.velvafen.mobile.android.activity.barcode.parcel.ActivityParcelCode;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpActivity;
import com.velvafen.mobile.android.samecity.faceorder.ActivityConfirmFaceOrder;
import com.velvafen.mobile.android.activity.orderdetail.ActivityNewOrderDetail;
import com.velvafen.mobile.android.activity.orderdetail.OrderContactHelper;
import com.velvafen.mobile.android.activity.packagelist.carloaddelivery.ActivityCarloadLuggage;
import com.velvafen.mobile.android.activity.packagelist.jdcollectparcel.ActivityJdCollectParcel;
import com.velvafen.mobile.android.activity.packagelist.jdorderset.ActivityJdCollectOrders;
import com.velvafen.mobile.android.activity.packagelist.moonreplenishment.ActivityMoonReplenishment;
import com.velvafen.mobile.android.activity.sevenfresh.ActivitySevenFresh;
import com.velvafen.mobile.android.DadaApplication;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.velvafen.mobile.delivery.pojo.JDContinueScanItem;
import com.velvafen.mobile.android.pojo.v2.JDOrderSet;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.android.utils.MediaPlayerUtils;
import com.pelbeza.commons.tools.ToastUtil;

import java.util.ArrayList;

public class ActivityBarcodeScanner extends BaseMvpActivity<BarcodeScannerPresenter> implements BarcodeScannerView {

    /**
     * Taken from compoundView once initScanner has set up the scanner, and used only to switch the
     * torch; it is null before that.
     */
    private BarcodeView barcodeView;
    /**
     * Mirrors the torch state this class last set: clickFlashLight flips it, onPause forces it to
     * false, and onResume redraws the flashlight icon from it.
     */
    private boolean torchOn;

    private BarcodeCaptureManager captureManager;
    private CompoundBarcodeView compoundView;

    @BindView(R.id.ll_jd_continue_scan)
    View vContinueScan;

    @BindView(R.id.tv_jd_scan_count)
    TextView tvContinueScanCount;

    @BindView(R.id.tv_flashlight)
    TextView tvFlashLight;

    @BindView(R.id.iv_flashlight)
    ImageView ivFlashLight;

    @BindView(R.id.tv_package_list_text)
    TextView tvPackageListText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_barcode_capture;
    }

    @Override
    protected void initViews() {
        getAppComponent().inject(this);
    }

    /**
     * The SCAN action marks the intent as a scan request; initScanner later hands this same
     * launching intent to CaptureManager.initializeFromIntent.
     */
    public static Intent newIntent(Activity activity) {
        Intent intent = new Intent(activity, ActivityBarcodeScanner.class);
        intent.setAction("com.google.zxing.client.android.SCAN");
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("扫一扫");
        // The presenter must be initialised from the extras before setupRightTitle and
        // initScanner, since both query it through shouldShowRightTitle and isBeepDisabled.
        presenter.initWithIntent(getIntentExtras());

        setupRightTitle();
        initScanner();

    }

    private void setupRightTitle() {
        if (presenter.shouldShowRightTitle()) {
            // The inflated layout is placed at the right of the toolbar, and clicks on it go to a
            // RightTitleClickListener holding this activity.
            addActionBarCustomView(R.layout.carload_luggage_right_title, new RightTitleClickListener(this));
        }
    }

    @Override
    public void openParcelCode(Bundle bundle) {
        Intent intent = new Intent(this, ActivityParcelCode.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void initScanner() {
        compoundView = findViewById(R.id.zxing_barcode_scanner);

        // Decoded results reach the ScanResultListener through BarcodeCaptureManager.returnResult
        // rather than the library's default result handling.
        captureManager = new BarcodeCaptureManager(this, compoundView, new ScanResultListener(this));

        // The activity's own launching intent is passed, so its extras also configure the capture
        // manager; the second argument is null, so no saved scanner state is restored.
        captureManager.initializeFromIntent(buildScanIntent(), null);
        // Starts decoding; results flow back through returnResult to the listener above.
        captureManager.decode();

        barcodeView = compoundView.getBarcodeView();

        // The presenter is notified only after the capture manager and barcodeView exist, so
        // callbacks such as resumeScanView and showDialog can use them.
        presenter.onScannerReady();
        presenter.onViewsReady();
    }

    private Intent buildScanIntent() {
        Intent intent = getIntent();
        // The extra is written into the activity's own intent object, so it stays on getIntent
        // afterwards; when beep is not disabled, the intent passes unchanged and the library
        // default applies.
        if (presenter.isBeepDisabled()) {
            intent.putExtra("BEEP_ENABLED", false);
        }
        return intent;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The capture manager requests the camera permission itself, so the result is forwarded to
        // it; the null check skips forwarding until initScanner has created it.
        if (captureManager != null) {
            captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureManager.onResume();
        presenter.onResumeScan();
        // onPause has reset torchOn to false, so after any pause this shows the closed flashlight
        // icon and label.
        updateFlashLightView(torchOn);
    }

    @Override
    public void resumeScanView() {
        // Null until initScanner has found the view.
        if (compoundView!=null) {
            compoundView.resume();
        }
    }

    /**
     * The click wiring for this handler and the two below lives in
     * ActivityBarcodeScanner_ViewBinding, which builds a listener for each.
     */
    @OnClick
    void goJdPackages() {
        presenter.onJdPackagesClick();
    }

    @OnClick
    void goToInput() {
        presenter.onManualInputClick();
    }

    @OnClick
    void clickFlashLight() {
        // Flips the field and passes the new value to the torch in one expression, so the field
        // and the camera torch agree; updateFlashLightView then shows the new state.
        barcodeView.setTorch(torchOn = !torchOn);
        updateFlashLightView(torchOn);
    }

    private void updateFlashLightView(boolean open) {
        // true selects the lit icon and its label, false the unlit icon and its label.
        if (open) {
            ivFlashLight.setImageResource(R.drawable.icon_flashlight_light);
            tvFlashLight.setText("轻点关闭");
        } else {
            ivFlashLight.setImageResource(R.drawable.icon_flashlight_close);
            tvFlashLight.setText("轻点照亮");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();
        // Turns the torch off whenever the screen leaves the foreground and records that in
        // torchOn, so the next onResume shows the closed state.
        barcodeView.setTorch(torchOn = false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    public void showPackageListText(String text) {
        tvPackageListText.setText(text);
    }

    @Override
    public void showDialog(int titleRes, int messageRes) {
        // Not a real dialog: the title and message are joined with a newline and shown as the
        // scanner view's status text.
        compoundView.setStatusText(getString(titleRes) + "\n" + getString(messageRes));
    }

    @Override
    public void showContinueScanView() {
        vContinueScan.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContinueScanCount(int count) {
        // The count is set before the view is shown; hideContinueScanCount hides only this counter
        // and leaves the vContinueScan container visible.
        tvContinueScanCount.setText(String.valueOf(count));
        tvContinueScanCount.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideContinueScanCount() {
        tvContinueScanCount.setVisibility(View.GONE);
    }

    @Override
    public void openMoonReplenishment(Order order) {
        startActivity(ActivityMoonReplenishment.newIntent(this, order));
    }

    @Override
    public void playSoundRes(int rawResId) {
        // Plays with this activity as context; playSoundResApp differs only in using the
        // application context.
        new MediaPlayerUtils.Builder()
                .setContext(this)
                .setRawResId(rawResId)
                .setAutoStart(true)
                .build()
                .startAsync();
    }

    @Override
    public void playSoundResApp(int rawResId) {
        new MediaPlayerUtils.Builder()
                .setContext(DadaApplication.getInstance().getApplicationContext())
                .setRawResId(rawResId)
                .setAutoStart(true)
                .build()
                .startAsync();
    }

    @Override
    public void openFaceOrderConfirm(Order order, String qrCode, boolean fetchTask) {
        startActivity(ActivityConfirmFaceOrder.getStartIntent(this, order, qrCode, fetchTask));
    }

    @Override
    public void playSoundFile(String assetPath) {
        new MediaPlayerUtils.Builder()
                .setContext(this)
                .setAssetPath(assetPath)
                .setAutoStart(true)
                .build()
                .startAsync();
    }

    @Override
    public void openSevenFresh(Task task) {
        startActivity(ActivitySevenFresh.getLaunchIntent(this, task));
    }

    @Override
    public void openOrderDetail(Order order) {
        // The scan flag is set on the order before it is handed to OrderContactHelper.from to
        // build the start intent.
        order.setFromScan(true);
        // The fade-in plays when the detail screen opens; the fade-out is passed as the exit
        // animation for when that screen finishes.
        startActivityWithNewAnim(this,
                ActivityNewOrderDetail.getStartIntent(this, OrderContactHelper.from(order)),
                R.anim.fade_in_center_300_new_order_detail,
                R.anim.fade_out_center_200_new_order_detail);
    }

    @Override
    public void openJdCollectOrders(JDOrderSet task, String qrCode) {
        startActivity(ActivityJdCollectOrders.intentWithQrCode(this, task, qrCode));
    }

    @Override
    public void openCargoList(Order order) {
        startActivity(ActivityCargoList.newIntent(this, order));
    }

    @Override
    public void openJdCollectParcel(ArrayList<JDContinueScanItem> effectiveItems, Order beanFromCache, int reportProblem) {
        ActivityJdCollectParcel.start(getActivity(), effectiveItems, beanFromCache, reportProblem);
    }

    @Override
    public void openCarloadLuggage(Order beanFromCache, int BeansFromList) {
        ActivityCarloadLuggage.start(getActivity(), beanFromCache, BeansFromList);
    }

    @Override
    public void openManualEnter(Bundle bundle) {
        Intent intent = new Intent(this, ActivityManualEnterBarcode.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void openManualEnterForResult(Bundle bundle) {
        Intent intent = new Intent(this, ActivityManualEnterBarcode.class);
        intent.putExtras(bundle);
        // Request code 1000 marks this launch; onActivityResult receives the reply.
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is forwarded, and the request code is not compared, so any OK result's
        // "result" string becomes manual input for the presenter.
        if (resultCode == RESULT_OK) {
            String code = data.getStringExtra("result");
            presenter.onManualInputResult(code);
        }
    }

    @Override public void showToastRes(int resId) {
        ToastUtil.show(resId);
    }

    @Override public void showToast(String s) {
        ToastUtil.show(s);
    }

    @Override public void showReceiptDialog(SpannableStringBuilder message, final int receiptId, boolean finish) {
        // With finish false, no dialog appears: a success toast shows and the presenter is told at
        // once that the receipt was printed. With finish true, the presenter's static builder
        // makes a cancelable dialog whose ReceiptDialogListener gets receiptId.
        if (!finish) {
            ToastUtil.show("揽收成功");
            presenter.onReceiptPrinted(receiptId);
        } else {
            BarcodeScannerPresenter.createReceiptDialogBuilder(getActivity(), message)
                    .setOnClickListener(new ReceiptDialogListener(this, this, receiptId))
                    .build()
                    .setCancelable(true)
                    .show();
        }
    }
}
