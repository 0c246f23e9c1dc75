/*
 * Runs the camera barcode scan screen and acts as the view for BarcodeScannerPresenter, which
 * makes the business decisions and calls back here to navigate, show messages or return a result.
 * Once camera permission is granted, a scanner fragment is created, old or new depending on
 * configuration, and wired so that every decode goes to the presenter first. Manual entry is
 * opened as a separate screen, and its result comes back through onActivityResult into the same
 * presenter path. Each scan log event carries one random session id. A start time set by the
 * "start scan" event lets the next result event report how long the scan took.
 */
package com.velvafen.mobile.delivery.order.operation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.OrderNavigator;
import com.velvafen.mobile.delivery.common.applog.v3.AppLogger;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.event.land.UpdateFetchBScanOrderListEvent;
import com.velvafen.mobile.delivery.land.FetchBScanBusiness;
import com.velvafen.mobile.delivery.order.detail.ActivitySevenFresh;
import com.velvafen.mobile.delivery.order.detail.helper.OrderDetailLauncher;
import com.velvafen.mobile.delivery.order.operation.contract.BarcodeScannerView;
import com.velvafen.mobile.delivery.order.operation.presenter.BarcodeScannerPresenter;
import com.velvafen.mobile.delivery.pojo.JDContinueScanItem;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.JDOrderSet;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.Task;
import com.velvafen.mobile.delivery.samecity.carloaddelivery.ActivityCarloadLuggage;
import com.velvafen.mobile.delivery.samecity.faceorder.ActivityConfirmFaceOrder;
import com.velvafen.mobile.delivery.samecity.moonreplenishment.ActivityMoonReplenishment;
import com.velvafen.mobile.delivery.scan.fragment.FragmentNewScanner;
import com.velvafen.mobile.delivery.scan.fragment.FragmentOldScanner;
import com.velvafen.mobile.delivery.scan.fragment.ScannerCallback;
import com.velvafen.mobile.delivery.scan.fragment.ScannerFragment;
import com.velvafen.mobile.delivery.utils.WorkModeUtils;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.google.zxing.BarcodeFormat;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;
import com.pelbeza.commons.convert.ParamConverter;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.ConfigUtil;
import com.pelbeza.commons.tools.EventParams;
import com.pelbeza.commons.tools.MediaPlayerUtils;
import com.pelbeza.commons.tools.PrefsManager;
import com.pelbeza.commons.view.DDToast;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * The presenter field is filled by the injector before onCreate uses it.
 */
public class ActivityBarcodeScanner extends ImdadaActivity implements BarcodeScannerView {

    @BindView(R.id.tv_flash_light)
    TextView tvFlashLight;
    @BindView(R.id.iv_flash_light)
    ImageView ivFlashLight;
    @BindView(R.id.tv_package_list_text)
    TextView tvPackageListText;
    @BindView(R.id.ll_fetch_b_order_count)
    LinearLayout llFetchBOrderCount;
    @BindView(R.id.tv_fetch_b_order_count)
    TextView tvFetchBOrderCount;
    @BindView(R.id.tv_fetch_b_order_package_count)
    TextView tvFetchBOrderPackageCount;
    @BindView(R.id.ll_fetch_b_order_package_count)
    LinearLayout llFetchBOrderPackageCount;
    /**
     * Static, so it is shared by every instance; -1 means not loaded yet, and once loaded the
     * value lasts for the life of the process.
     */
    private static int cachedScanConfig = -1;
    /**
     * Stays null until camera permission is granted, so every use below checks for null first.
     */
    ScannerFragment scannerFragment;
    @BindView(R.id.v_continue_scan)
    View vContinueScan;
    @BindView(R.id.tv_continue_scan_count)
    TextView tvContinueScanCount;

    BarcodeScannerPresenter presenter;
    /**
     * New for each activity instance; it ties all of this screen's log events together and is
     * passed on to manual entry.
     */
    private String scanLogId;
    /**
     * Set by event 100004 and read and cleared by events 100005 and 100006; 0 means no scan is
     * being timed.
     */
    private long scanStartTime;

    // 最近一次识别的条码格式
    private String codeType = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_barcode_capture;
    }

    @Override
    protected void initInjector() {
        getActivityComponent().inject(this);
    }

    public static Intent createIntent(Activity activity) {
        return new Intent(activity, ActivityBarcodeScanner.class);
    }

    /**
     * Builds the intent with the business intention, an order limit and a goods name. The
     * intention is read back under "barcodeIntention" for logging and for the check for intention
     * 17.
     */
    public static Intent createIntentWithArgs(Activity activity, int barcodeIntention, int maxLimitOrder, String goodsName) {
        Bundle args = new Bundle();
        args.putInt("barcodeIntention", barcodeIntention);
        args.putBoolean("is_need_finished", false);
        args.putInt("maxLimitOrder", maxLimitOrder);
        args.putString("goodsName", goodsName);

        Intent intent = new Intent(activity, ActivityBarcodeScanner.class);
        intent.putExtras(args);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle("扫一扫");

        // 生成本次扫描的日志 id
        initScanLogId();

        // The log id has to exist before this first event. presenter.init must also run before
        // setupRightTitle, which asks the presenter whether to show the entry.
        logScanEvent(100000, "enter scan", "", codeType, System.currentTimeMillis());
        presenter.init(getIntentExtras());
        setupRightTitle();
        requestCameraPermission();
    }

    private void initScanLogId() {
        this.scanLogId = UUID.randomUUID().toString();
    }

    /**
     * Adds the right title button only when the presenter allows it; a tap goes back to the
     * presenter.
     */
    private void setupRightTitle() {
        if (presenter.shouldShowCarloadEntry()) {
            setRightTitleView(R.layout.carload_luggage_right_title, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.onCarloadEntryClick();
                }
            });
        }
    }

    @Override
    public void openParcelCode(Bundle bundle) {
        Intent i = new Intent(ActivityBarcodeScanner.this, ActivityParcelCode.class);
        i.putExtras(bundle);
        startActivity(i);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (SoulPermission.getInstance().checkSinglePermission("android.permission.CAMERA").isGranted()) {
            ensureScannerFragment();
            logScanEvent(100004, "start scan", "", codeType, System.currentTimeMillis());
        }
        presenter.onResume();
        if (scannerFragment != null) {
            updateFlashLightUi(scannerFragment.isFlashLightOn());
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scannerFragment != null) {
            return scannerFragment.handleTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    private void requestCameraPermission() {
        // Both this callback and onResume can create the fragment; ensureScannerFragment keeps it
        // to a single instance.
        SoulPermission.getInstance().checkAndRequestPermission("android.permission.CAMERA", new CheckRequestPermissionListener() {
            @Override
            public void onPermissionOk(Permission permission) {
                logScanEvent(100003, "scan permission ok", "", codeType, System.currentTimeMillis());
                ensureScannerFragment();
            }

            @Override
            public void onPermissionDenied(Permission permission) {
                showCameraErrorDialog(getActivity());
            }
        });
    }

    private void ensureScannerFragment() {
        if (scannerFragment == null) {
            createScannerFragment();
        }
    }

    /**
     * A loaded mode of 0 picks the old scanner and any other value picks the new one. The commit
     * is allowed after state is saved, because the permission callback can arrive at any time.
     */
    private void createScannerFragment() {
        ScannerFragment fragment;
        if (loadScanMode() == 0) {
            fragment = new FragmentOldScanner();
        } else {
            fragment = new FragmentNewScanner();
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.flay_fragment, (Fragment) fragment, "camera")
                .commitAllowingStateLoss();

        scannerFragment = fragment;
        scannerFragment.setScanOptions(presenter.getScanOptions());
        scannerFragment.setScanCallback(new ScannerCallback() {
            @Override
            public void onScanSuccess(String result, BarcodeFormat format) {
                presenter.onScanResult(result);

                if (!TextUtils.isEmpty(result)) {
                    codeType = format.name();
                    logScanEvent(100005, result, "", codeType, System.currentTimeMillis());
                    logScanDuration(result);
                } else {
                    logScanEvent(100006, "start get empty result", "", codeType, System.currentTimeMillis());
                }
            }

            @Override
            public void onScanError(Exception e1) {
                showCameraErrorDialog(getActivity());
                logScanEvent(100007, "scan exception " + e1.toString(), "", codeType, System.currentTimeMillis());
            }

        });
        // Runs after the fragment is assigned, so the presenter and UI see the new scanner.
        updateFlashLightUi(scannerFragment.isFlashLightOn());

        presenter.onScannerReady();
        // The Handler uses this thread's looper, so afterScannerCreated runs as a later message,
        // after this method and onScannerReady have returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                presenter.afterScannerCreated();
            }
        });
    }


    private void showCameraErrorDialog(Context context) {
        // One button, which opens the app's permission settings; the dialog can be dismissed.
        new MultiDialogView("CameraPermission", null,
                "抱歉，您的相机出问题了，请前往设置－>权限管理，打开相机权限，或重新启动手机。", null,
                null, new String[] {context.getString(R.string.go_to_setting)}, context, MultiDialogView.Style.Alert,
                1, new DialogItemClickListener() {
            @Override
            public void onDialogItemClick(Object item, int position) {
                SoulPermission.getInstance().goPermissionSettings();
            }
        }).setCancelable(true).show();
    }


    @Override
    public void restartScan() {
        logScanEvent(100004, "restart scan", "", codeType, System.currentTimeMillis());
        if (scannerFragment != null) {
            scannerFragment.restartScan();
        }
    }

    @Override
    public void restartScanWithCode(String code) {
        logScanEvent(100004, "restart scan", code, codeType, System.currentTimeMillis());
        if (scannerFragment != null) {
            scannerFragment.restartScan();
        }
    }

    @OnClick(R.id.claim_package_layout)
    void goJdPackages() {
        presenter.openJdPackages();
    }

    @OnClick(R.id.ll_scan_input)
    void goToInput() {
        presenter.openManualInput();
    }

    @OnClick(R.id.tv_flash_light)
    void clickFlashLight() {
        if (scannerFragment != null) {
            scannerFragment.setFlashLight(!scannerFragment.isFlashLightOn());
            updateFlashLightUi(scannerFragment.isFlashLightOn());
        }
    }

    private void updateFlashLightUi(boolean open) {
        if (open) {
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
    public void showScanMessage(int messageRes, int buttonRes) {
        if (scannerFragment != null) {
            scannerFragment.showMessage(getString(messageRes), getString(buttonRes));
        }
    }

    @Override
    public void showContinueScan() {
        vContinueScan.setVisibility(View.VISIBLE);
    }

    @Override
    public void setContinueScanCount(int count) {
        tvContinueScanCount.setText(String.valueOf(count));
        tvContinueScanCount.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideContinueScanCount() {
        tvContinueScanCount.setVisibility(View.GONE);
    }

    @Override
    public void navigateMoonReplenishment(Order order) {
        startActivity(ActivityMoonReplenishment.createIntent(this, order));
    }

    @Override
    public void playSound(int raw) {
        new MediaPlayerUtils.Builder().setContext(this).setResource(raw).setAutoRelease(true).build().play();
    }

    @Override
    public void navigateFaceOrder(Order order, String faceSignType, boolean autoFinish) {
        startActivity(ActivityConfirmFaceOrder.createIntent(this, order, faceSignType, autoFinish));
    }

    @Override
    public void navigateSevenFresh(Task task) {
        startActivity(ActivitySevenFresh.createIntent(this, task));
    }

    /**
     * Marks the order as coming from a scan before launching its detail.
     */
    @Override
    public void navigateOrderDetail(Order order) {
        order.setFromScan(true);
        OrderDetailLauncher.launch(this, order, -1);
    }

    @Override
    public void openJdOrderSet(JDOrderSet orderSet, String storeName) {
        OrderNavigator.open(orderSet, storeName);
    }

    @Override
    public void navigateCargoList(Order order) {
        startActivity(ActivityCargoList.createIntent(this, order));
    }

    @Override
    public void navigateContinueScan(ArrayList<JDContinueScanItem> orderList, Order originOrder, int scanType) {
        OrderNavigator.openScanContinue(orderList, originOrder, scanType);
    }

    @Override
    public void navigateCarloadLuggage(Order order, int type) {
        ActivityCarloadLuggage.start(getActivity(), order, type);
    }

    @Override
    public void openManualInput(Bundle args) {
        logScanEvent(100002, "manual_input", "", codeType, System.currentTimeMillis());
        Intent manualEnterBarcode = new Intent(ActivityBarcodeScanner.this, ActivityManualEnterBarcode.class);
        manualEnterBarcode.putExtras(args);
        manualEnterBarcode.putExtra("scan_log_id", scanLogId);
        manualEnterBarcode.putExtra("scan_business_type", getIntentExtras().getInt("barcodeIntention", 0));
        startActivity(manualEnterBarcode);
    }

    @Override
    public void openManualInputForResult(Bundle args) {
        logScanEvent(100002, "manual_input", "", codeType, System.currentTimeMillis());
        Intent manualEnterBarcode = new Intent(ActivityBarcodeScanner.this, ActivityManualEnterBarcode.class);
        manualEnterBarcode.putExtras(args);
        manualEnterBarcode.putExtra("scan_log_id", scanLogId);
        manualEnterBarcode.putExtra("scan_business_type", getIntentExtras().getInt("barcodeIntention", 0));
        startActivityForResult(manualEnterBarcode, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The code type is set to IMPORT for any returning result, including a cancel, and stays
        // that way for later log events until a camera decode replaces it.
        codeType = "IMPORT";
        switch (resultCode) {
            case RESULT_OK:
                String result = data.getStringExtra("result");
                presenter.onScanResult(result);
                // The extra log is sent only when a delivery id above 0 was passed in; an
                // exception here is printed and does not stop the scan flow.
                try {
                    long deliveryId = getIntentExtras().getLong("barcodeDeliveryId", 0L);
                    if (deliveryId > 0) {
                        AppLogger.sendLog(1202003,
                                EventParams.create().put("code", result).put("orderid", deliveryId).build());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void showToastRes(int messageRes) {
        DDToast.showRes(messageRes);
    }

    @Override
    public void showToast(String message) {
        DDToast.showText(message);
    }

    @Override
    public void navigateKaAcceptFetch(Task task) {
        startActivity(KaAcceptFetchActivity.createIntent(this, task));
    }

    @Override
    public void handleOrder(Order order) {
        OrderNavigator.openOrder(order);
    }

    @Override
    public void onScanBusinessOk(String orderIds) {
        logScanEvent(100008, "scan business ok", "", codeType, System.currentTimeMillis(), orderIds);
    }

    @Override
    public void navigateOrderList(ArrayList<Order> orderList) {
        OrderNavigator.openOrderList(orderList);
    }

    @Override
    protected boolean onBackPressCancel() {
        logScanEvent(100001, "back press cancel", "", codeType, System.currentTimeMillis());
        return super.onBackPressCancel();
    }

    // 本地未配置时取 camera_config
    private int loadScanMode() {
        // -1 means the key is missing locally; any stored value, 0 included, is used as it is.
        int contorlConfig = PrefsManager.getInstance().getInt("scan_config", -1);
        if (contorlConfig == -1) {
            contorlConfig = ConfigUtil.getInt("camera_config", 0);
        }
        return contorlConfig;
    }

    /**
     * Only the first element of server is used, and only when it is non-empty. For event 100005 or
     * 100006 after a start, scan_time is the time since the start and the timer is cleared: a
     * start at 1000 ms and a result at 3500 ms give 2500. Later results before the next start get
     * no scan_time. For intention 17 the raw map goes out as an event; otherwise it is converted
     * and sent as a log.
     */
    private void logScanEvent(int type, String msg, String errorMessage, String codeType, long logTime, String... server) {
        Map<String, Object> map = EventParams.of(
                "user_id", Transporter.getUserId())
                .put("work_model", WorkModeUtils.getWorkMode())
                .put("business_type", getIntentExtras().getInt("barcodeIntention", 0))
                .put("scan_config", getScanConfig())
                .put("message", msg)
                .put("scan_log_id", scanLogId)
                .put("record_log_time", logTime)
                .build();
        if (type == 100004) {
            scanStartTime = System.currentTimeMillis();
        }
        if (scanStartTime > 0 && (type == 100005 || type == 100006)) {
            map.put("scan_time", (System.currentTimeMillis() - scanStartTime));
            scanStartTime = 0;
        }
        if (null != server && server.length > 0 && !TextUtils.isEmpty(server[0])) {
            map.put("server", server[0]);
        }
        if (null != errorMessage) {
            map.put("error_message", errorMessage);
        }
        if (null != codeType) {
            map.put("code_type", codeType);
        }
        if (isSpecialIntention()) {
            AppLogger.sendEvent(String.valueOf(type), map);
            return;
        }
        AppLogger.sendLog(type, ParamConverter.convert(map));
    }

    /**
     * 生成扫描耗时日志
     *
     * @param result 扫描结果
     */
    private void logScanDuration(String result) {
        long scanStartTime = PrefsManager.getInstance().getLong("scan_time_consuming", 0L);
        if (scanStartTime == 0) return;
        long timeConsuming = System.currentTimeMillis() - scanStartTime;
        Map<String, Object> params = EventParams.of("userId", Transporter.getUserId())
                .put("user_id", Transporter.getUserId())
                .put("workModel", WorkModeUtils.getWorkMode())
                .put("work_model", WorkModeUtils.getWorkMode())
                .put("businessType", getIntentExtras().getInt("barcodeIntention", 0))
                .put("business_type", getIntentExtras().getInt("barcodeIntention", 0))
                .put("scanConfig", getScanConfig())
                .put("scan_config", getScanConfig())
                .put("result", result)
                .put("timeConsuming", timeConsuming)
                .put("time_consuming", timeConsuming)
                .build();
        if (isSpecialIntention()) {
            AppLogger.sendEvent(String.valueOf(1106068), params);
            return;
        }
        AppLogger.sendLog(1106068, ParamConverter.convert(params));
    }

    // 读取一次后缓存
    private int getScanConfig() {
        // If the stored config itself is -1, the cache never takes effect and the value is read
        // again on every call.
        if (cachedScanConfig == -1) {
            cachedScanConfig = ConfigUtil.getInt("use_default_scan_config", 0);
        }
        return cachedScanConfig;
    }

    @Override
    public void returnScanResult(String result) {
        Intent data = new Intent();
        data.putExtra("from_scannerresult", result);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void setFetchBCountVisible(boolean visible) {
        if (visible) {
            llFetchBOrderCount.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setFetchBCounts(int orderCount, int packageCount, int thirdCount) {
        tvFetchBOrderCount.setText(String.valueOf(orderCount));
        tvFetchBOrderPackageCount.setText(String.valueOf(packageCount));
    }

    @Override
    public void showContrabandDialog(int scanType, FetchBScanBusiness.ContrabandCallback callback) {
        // Scan type 2 gets a single button that reports false. Any other type gets cancel and
        // confirm buttons, where index 0 reports true and any other index reports false. The
        // dialog cannot be cancelled, so the callback only runs from a button.
        String title;
        if (scanType == 2) {
            title = getString(R.string.contraband_tip1);
        } else {
            title = getString(R.string.contraband_tip2);
        }

        MultiDialogView.MultiDialogBuilder alertDialog = new MultiDialogView.MultiDialogBuilder(this, MultiDialogView.Style.Alert, 5, "LandFetchBContrabandDialog")
                .setTitle((String) null).setMessage((CharSequence) title);
        if (scanType == 2) {
            alertDialog.setOtherButtons(new String[]{getString(R.string.delete_contraband)}).setOnItemClickListener(new DialogItemClickListener() {
                @Override
                public void onDialogItemClick(@NotNull Object item, int which) {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            });
        } else {
            alertDialog.setCancelButton(getString(R.string.cancel_add_contraband)).setOtherButtons(new String[]{getString(R.string.confirm_add_contraband)}).setOnItemClickListener(new DialogItemClickListener() {
                @Override
                public void onDialogItemClick(@NotNull Object item, int which) {
                    if (which == 0) {
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }
                }
            });

        }
        alertDialog.build().setCancelable(false).show();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (isSpecialIntention() && presenter != null && presenter.getScanBusiness() instanceof FetchBScanBusiness) {
            FetchBScanBusiness fetchB = (FetchBScanBusiness) presenter.getScanBusiness();
            EventBus.getDefault().post(new UpdateFetchBScanOrderListEvent(fetchB.getScannedOrders(), fetchB.getScannedCount()));
        }

        if (!PhoneInfo.isForeGround) {
            logScanEvent(100011, "app not foreground", "", codeType, System.currentTimeMillis());
        }
    }

    /**
     * Intention 17 changes how logs are sent and what onStop posts.
     */
    private boolean isSpecialIntention() {
        return 17 == getIntentExtras().getInt("barcodeIntention", 0);
    }

}
