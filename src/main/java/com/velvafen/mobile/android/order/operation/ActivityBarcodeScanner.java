/*
 * Camera barcode scanning screen. It asks for camera permission, places one of two scanner
 * fragments, and hands every scan result to BarcodeScannerPresenter, including codes typed on the
 * manual-entry screen. The presenter drives the rest, calling back through the BarcodeScannerView
 * methods here to update hints, counters and the torch label, or to open the screen that matches
 * the scanned business. Each step of a visit is logged with a numeric event code under one random
 * log id created in onCreate. The time from scan start to a result is added to the result event.
 */
package com.velvafen.mobile.android.order.operation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.AppNavigator;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.land.order.operation.ActivityJdCollectOrders;
import com.velvafen.mobile.android.land.order.operation.ActivityJdCollectParcel;
import com.velvafen.mobile.android.activity.sevenfresh.ActivitySevenFresh;
import com.velvafen.mobile.android.order.detail.navigation.OrderDetailNavigator;
import com.velvafen.mobile.android.order.operation.contract.BarcodeScannerView;
import com.velvafen.mobile.android.order.operation.presenter.BarcodeScannerPresenter;
import com.velvafen.mobile.delivery.pojo.JDContinueScanItem;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.JDOrderSet;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.android.samecity.carloaddelivery.ActivityCarloadLuggage;
import com.velvafen.mobile.android.samecity.faceorder.ActivityConfirmFaceOrder;
import com.velvafen.mobile.android.samecity.moonreplenishment.ActivityMoonReplenishment;
import com.velvafen.mobile.android.scan.fragment.FragmentNewScanner;
import com.velvafen.mobile.android.scan.fragment.FragmentOldScanner;
import com.velvafen.mobile.android.scan.fragment.ScanResultCallback;
import com.velvafen.mobile.android.scan.fragment.ScannerListener;
import com.velvafen.mobile.android.utils.WorkModeHelper;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.pelbeza.commons.tools.ConfigUtils;
import com.pelbeza.commons.tools.MapBuilder;
import com.velvafen.module.scanner.utils.MediaPlayerUtils;
import app.util3.SharedPrefs;
import com.pelbeza.commons.tools.ToastUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

public class ActivityBarcodeScanner extends ImdadaActivity implements BarcodeScannerView {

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

    /**
     * The presenter is created with the activity as its view, so it exists before onCreate runs
     * and before the bound views are set.
     */
    BarcodeScannerPresenter presenter = new BarcodeScannerPresenter(this);
    /**
     * This stays null until camera permission is granted and a fragment is created. Every use
     * checks it for null, and ensureScanFragment uses it to avoid adding a second fragment.
     */
    ScannerListener scanFragment;

    /**
     * Because this is static, the remote value read by getCachedScanConfig is fetched once per
     * process and shared by every instance of this screen; -1 means it has not been read yet.
     */
    private static int scanConfig = -1;
    /**
     * A random id is made in each onCreate so that all log events of one visit can be grouped
     * together.
     */
    private String scanLogId;
    /**
     * Millisecond time of the last 100004 event, or 0 when no timing is pending.
     */
    private long scanStartTime;

    @Override
    protected void initView() {
        getActivityComponent().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_barcode_capture;
    }

    public static Intent newIntent(Activity activity) {
        return new Intent(activity, ActivityBarcodeScanner.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫一扫");

        // This must run before the first logScanEvent, otherwise scan_log_id would be null in the
        // enter event.
        onFeedbackSent();
        logScanEvent(100000, "enter scan");

        // The presenter reads the launch extras first because initRightTitle asks it whether the
        // right title is needed.
        presenter.init(getIntentExtras());
        initRightTitle();
        // Both this permission callback and onResume can create the scanner, which is why creation
        // always goes through ensureScanFragment.
        requestCameraPermission();
    }

    private void onFeedbackSent() {
        scanLogId = UUID.randomUUID().toString();
    }

    private void initRightTitle() {
        if (!presenter.needShowRightTitle()) return;
        setCustomView(R.layout.carload_luggage_right_title,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onRightTitleClick();
                    }
                }
        );
    }

    @Override
    public void goParcelCode(Bundle bundle) {
        Intent intent = new Intent(this, ActivityParcelCode.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Permission is re-checked on every resume so that a permission granted in system settings
        // starts the scanner when the user returns. Each resume with permission logs a new 100004,
        // which restarts the scan timer.
        if (SoulPermission.getInstance().checkSinglePermission("android.permission.CAMERA").isGranted()) {
            ensureScanFragment();
            logScanEvent(100004, "start scan");
        }
        presenter.onResume();
        // The fragment's torch state is re-read so the label matches it after each resume.
        if (scanFragment != null) {
            updateFlashLightView(scanFragment.isTorchOn());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go to the scanner fragment whenever one exists, and its answer is returned
        // unchanged.
        if (scanFragment != null) {
            return scanFragment.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    private void requestCameraPermission() {
        SoulPermission.getInstance().checkAndRequestPermission("android.permission.CAMERA", new CheckRequestPermissionListener() {
            @Override
            public void onPermissionOk(Permission permission) {
                logScanEvent(100003, "scan permission ok");

                ensureScanFragment();
            }

            @Override
            public void onPermissionDenied(Permission permission) {
                // A denial shows a dialog whose only action opens the app's permission settings.
                showCameraPermissionDialog(getActivity());
            }
        });
    }

    private void ensureScanFragment() {
        if (scanFragment == null) {
            createScanFragment();
        }
    }

    private void createScanFragment() {
        // The fragment is built in a local variable and stored in the field after the transaction
        // is queued. Config 0 picks the old scanner; any other value picks the new one.
        ScannerListener scanFragment;
        if (getScanConfig() == 0) {
            scanFragment = new FragmentOldScanner();
        } else {
            scanFragment = new FragmentNewScanner();
        }
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.flay_fragment, (Fragment) scanFragment, "camera")
                .commitAllowingStateLoss();
        this.scanFragment = scanFragment;
        // Beep, callback and torch label are configured straight after committing; the commit
        // itself runs later on the main thread.
        scanFragment.setBeepDisabled(presenter.isBeepDisabled());
        scanFragment.setCallback(new ScanResultCallback() {
            @Override
            public void onScanResult(String result) {
                // The presenter receives the result before anything is logged, whether the result
                // is empty or not. Non-empty results log 100005 with the raw text and empty ones
                // log 100006; both close the scan timer.
                presenter.handleScanResult(result);
                if (!TextUtils.isEmpty(result))
                    logScanEvent(100005, result);
                else
                    logScanEvent(100006, "start get empty result");
            }

            @Override
            public void onScanError(Exception e) {
                // Any scan error is treated as a camera problem and shows the same settings dialog
                // as a denied permission.
                showCameraPermissionDialog(getActivity());
                logScanEvent(100007, "scan exception " + e.toString());
            }
        });
        updateFlashLightView(scanFragment.isTorchOn());
        presenter.onScannerCreated();

        // Posting queues onScannerReady on the main thread behind the pending fragment
        // transaction. The presenter therefore hears it after onScannerCreated and after the
        // fragment has been added.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                presenter.onScannerReady();
            }
        });
    }

    private void showCameraPermissionDialog(Context context) {
        new MultiDialogView("CameraPermission",
                null,
                "抱歉，您的相机出问题了，请前往设置－>权限管理，打开相机权限，或重新启动手机。",
                null,
                null,
                new String[]{context.getString(R.string.go_to_setting)},
                context,
                MultiDialogView.Style.Alert,
                1,
                new DialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Object tag, int which) {
                        SoulPermission.getInstance().goPermissionSettings();
                    }
                }
        ).setCancelable(true).show();
    }

    @Override
    public void onCloseClicked2() {
        // Logging 100004 again restarts the scan timer before the fragment resumes scanning.
        logScanEvent(100004, "restart scan");
        if (scanFragment != null) {
            scanFragment.restartScan();
        }
    }

    @OnClick
    void goJdPackages() {
        presenter.goJdPackages();
    }

    @OnClick
    void goToInput() {
        presenter.goToInput();
    }

    @OnClick
    void clickFlashLight() {
        if (scanFragment != null) {
            // isTorchOn is read again after setting it, rather than trusting the requested value,
            // so the label shows the state the fragment reports.
            scanFragment.setTorch(!scanFragment.isTorchOn());
            updateFlashLightView(scanFragment.isTorchOn());
        }
    }

    /**
     * Icon and text both follow the given state, and the text offers the opposite action: tap to
     * turn off when lit, tap to light when off.
     */
    private void updateFlashLightView(boolean isTorchOn) {
        if (isTorchOn) {
            ivFlashLight.setImageResource(R.drawable.icon_flashlight_light);
            tvFlashLight.setText("轻点关闭");
        } else {
            ivFlashLight.setImageResource(R.drawable.icon_flashlight_close);
            tvFlashLight.setText("轻点照亮");
        }
    }

    @Override
    public void setPackageListText(String text) {
        tvPackageListText.setText(text);
    }

    @Override
    public void showScanHint(int tvTitleRes, int tvBottomRes) {
        if (scanFragment != null) {
            // Hints are dropped when no scanner fragment exists yet, for example before camera
            // permission is granted.
            scanFragment.showHint(getString(tvTitleRes), getString(tvBottomRes));
        }
    }

    @Override
    public void showContinueScan() {
        vContinueScan.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContinueScanCount(int count) {
        tvContinueScanCount.setText(String.valueOf(count));
        tvContinueScanCount.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideContinueScanCount() {
        tvContinueScanCount.setVisibility(View.GONE);
    }

    @Override
    public void goMoonReplenishment(Order order) {
        startActivity(ActivityMoonReplenishment.newIntent(this, order));
    }

    @Override
    public void playSound(int errorRes) {
        new MediaPlayerUtils.Builder().setContext(this).setResId(errorRes).setReleaseOnCompletion(true).build().play();
    }

    @Override
    public void goConfirmFaceOrder(Order order, String pk, boolean isFromScan) {
        startActivity(ActivityConfirmFaceOrder.getStartIntent(this, order, pk, isFromScan));
    }

    @Override
    public void goSevenFresh(Task task) {
        startActivity(ActivitySevenFresh.getLaunchIntent(this, task));
    }

    @Override
    public void goOrderDetail(Order order) {
        // The order is marked as coming from a scan before details open. navigateToOrder opens the
        // same detail page without setting this flag.
        order.setFromScan(true);
        OrderDetailNavigator.open(this, order, -1);
    }

    @Override
    public void goJdCollectOrders(JDOrderSet orderSet, String barcodeUrl) {
        startActivity(ActivityJdCollectOrders.createIntentWithQrCode(this, orderSet, barcodeUrl));
    }

    @Override
    public void goCargoList(Order order) {
        startActivity(ActivityCargoList.createIntent(this, order));
    }

    @Override
    public void goJdCollectParcel(ArrayList<JDContinueScanItem> items, Order order, int operateType) {
        ActivityJdCollectParcel.start(getActivity(), items, order, operateType);
    }

    @Override
    public void goCarloadLuggage(Order order, int type) {
        ActivityCarloadLuggage.start(getActivity(), order, type);
    }

    @Override
    public void goManualEnterBarcode(Bundle bundle) {
        Intent intent = new Intent(this, ActivityManualEnterBarcode.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void goManualEnterBarcodeForResult(Bundle bundle) {
        Intent intent = new Intent(this, ActivityManualEnterBarcode.class);
        intent.putExtras(bundle);
        // The request code is 1000, but onActivityResult does not compare it, so any OK result
        // carrying a result extra is handled as a scan.
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens are ignored. An OK result feeds its result string back through
        // the same handleScanResult path as a camera scan.
        if (resultCode != RESULT_OK)
            return;
        String result = data.getStringExtra("result");
        presenter.handleScanResult(result);
    }

    @Override
    public void showToast(int errorMsg) {
        ToastUtils.show(errorMsg);
    }

    @Override
    public void showToast(String errorMsg) {
        ToastUtils.show(errorMsg);
    }


    @Override
    public void goKaAcceptFetch(Task task) {
        startActivity(KaAcceptFetchActivity.createIntent(this, task));
    }

    @Override
    public void navigateToOrder(Order order) {
        OrderDetailNavigator.open(this, order, -1);
    }

    /**
     * Logs 100008 with the business type as the server tag; logScanEvent adds that tag only when
     * it is non-empty.
     */
    @Override
    public void onScanBusinessOk(String businessType) {
        //扫描成功
        logScanEvent(100008, "scan business ok", businessType);
    }

    @Override
    public void navigateToOrders(ArrayList<Order> orders) {
        AppNavigator.navigateToOrders(orders);
    }

    @Override
    protected boolean handleBackPressed() {
        // Logs 100001 before the normal back handling so the cancelled visit is recorded.
        logScanEvent(100001, "back press cancel");
        return super.handleBackPressed();
    }

    private int getScanConfig() {
        // A locally stored scan_config takes priority. If it is -1, which is also the default when
        // unset, the remote camera_config is used instead, defaulting to 0, which selects the old
        // scanner.
        int scanConfig = SharedPrefs.getInstance().getInt("scan_config", -1);
        if (scanConfig == -1)
            scanConfig = ConfigUtils.getInt("camera_config", 0);
        return scanConfig;
    }

    private void logScanEvent(int typeCode, String msg, String... sever) {
        // business_type comes from the barcodeIntention extra, or 0 if absent. scan_config here is
        // the cached remote value, not the value that chose the fragment.
        Map<String, Object> logTags = MapBuilder.of("user_id", Transporter.getUserId())
                .put("work_model", WorkModeHelper.getWorkMode())
                .put("business_type", getIntentExtras().getInt("barcodeIntention", 0))
                .put("scan_config", getCachedScanConfig())
                .put("message", msg)
                .put("scan_log_id", scanLogId)
                .build();
        // scan duration is measured from scan start (100004) to a result (100005) or empty result (100006)
        if (typeCode == 100004) {
            scanStartTime = System.currentTimeMillis();
        }
        // Example: 100004 at 10,000 ms and 100005 at 10,450 ms give scan_time 450. The reset to 0
        // stops a second result from being timed unless a new start is logged.
        if (scanStartTime > 0 && (typeCode == 100005 || typeCode == 100006)) {
            logTags.put("scan_time", (System.currentTimeMillis() - scanStartTime));
            scanStartTime = 0;
        }
        // Only the first extra argument is used, and only when it is non-empty.
        if (sever != null && sever.length > 0 && !TextUtils.isEmpty(sever[0]))
            logTags.put("server", sever[0]);

        // All tags are sent as one JSON string under the event code.
        AppLogger.log(typeCode, JsonSerializer.toJson(logTags));
    }

    private int getCachedScanConfig() {
        // The remote value is read only while the static field is -1, so a remote value of -1
        // would be fetched again on every call.
        if (scanConfig == -1) {
            scanConfig = ConfigUtils.getInt("use_default_scan_config", 0);
        }
        return scanConfig;
    }

}
