/*
 * Runs the camera barcode-scanning screen and serves as the ScanView for an injected
 * ScanPresenter, which is set up from the intent extras and decides what each scan opens. The
 * scanner fragment exists only after camera permission is granted, so scannerFragment stays null
 * until then and every method that needs it checks first. Codes decoded by the camera and codes
 * returned from manual entry both go to presenter.handleScanResult. The presenter then calls back
 * into this screen to open other screens, show toasts, play sounds or update the continue-scan
 * views. Each camera success or error is logged with the current scanner config.
 */
package com.velvafen.mobile.android.common.barcode.scanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityCargoList;
import com.velvafen.mobile.android.activity.orderdetail.ActivityNewOrderDetail;
import com.velvafen.mobile.android.activity.orderdetail.OrderContactHelper;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.common.barcode.manual.ActivityManualEnterBarcode;
import com.velvafen.mobile.android.common.barcode.parcel.ActivityParcelCode;
import com.velvafen.mobile.android.common.barcode.scanner.fragment.FragmentNewScanner;
import com.velvafen.mobile.android.common.barcode.scanner.fragment.FragmentOldScanner;
import com.velvafen.mobile.android.common.barcode.scanner.fragment.ScanResultCallback;
import com.velvafen.mobile.android.common.barcode.scanner.fragment.ScannerFragment;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.utils.MediaPlayerUtils;
import com.velvafen.mobile.android.common.utils.TimeUtils;
import com.velvafen.mobile.android.immediately.ka.KaAcceptFetchActivity;
import com.velvafen.mobile.android.activity.sevenfresh.ActivitySevenFresh;
import com.velvafen.mobile.android.landdelivery.jdcollectparcel.ActivityJdCollectParcel;
import com.velvafen.mobile.android.activity.packagelist.jdorderset.ActivityJdCollectOrders;
import com.velvafen.mobile.delivery.pojo.JDContinueScanItem;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.JDOrderSet;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.android.samecity.carloaddelivery.ActivityCarloadLuggage;
import com.velvafen.mobile.android.samecity.faceorder.ActivityConfirmFaceOrder;
import com.velvafen.mobile.android.samecity.moonreplenishment.ActivityMoonReplenishment;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.pelbeza.commons.tools.ConfigCenter;
import com.pelbeza.commons.tools.KeyValueCache;
import com.pelbeza.commons.tools.MapBuilder;
import com.pelbeza.commons.tools.ToastUtils;

import java.util.ArrayList;

import javax.inject.Inject;

public class ActivityBarcodeScanner extends ImdadaActivity implements ScanView {

    /**
     * Container that sends the user to the JD package list when tapped; it stays hidden until
     * showContinueScan makes it visible.
     */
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
     * Holds the scan logic; onCreate initializes it before any other call, because the right title
     * and the scanner fragment both query it.
     */
    @Inject
    ScanPresenter presenter;
    /**
     * Null until createScannerFragment runs, and assigned at most once per activity instance, so
     * onResume and the permission callback cannot create a second fragment.
     */
    ScannerFragment scannerFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_barcode_capture;
    }

    @Override
    protected void injectDependencies() {
        getActivityComponent().inject(this);
    }

    /**
     * Builds an explicit intent to this screen and also sets the ZXing scan action string on it.
     */
    public static Intent createIntent(Activity activity) {
        Intent starter = new Intent(activity, ActivityBarcodeScanner.class);
        starter.setAction("com.google.zxing.client.android.SCAN");
        return starter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫一扫");
        // Must run before initRightTitle, since needRightTitle reads state that the presenter
        // takes from these extras.
        presenter.init(getIntentExtras());
        initRightTitle();
        requestCameraPermission();
    }

    private void initRightTitle() {
        if (presenter.needRightTitle()) {
            addRightTitleView(R.layout.carload_luggage_right_title, view -> presenter.onRightTitleClick());
        }
    }

    @Override
    public void openParcelCode(Bundle bundle) {
        Intent intent = new Intent(this, ActivityParcelCode.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only checks the permission here and never asks for it, so a permission the user turns on
        // in system settings starts the scanner when they return; startScanner does nothing if the
        // fragment already exists.
        if (SoulPermission.getInstance().checkSinglePermission("android.permission.CAMERA").isGranted()) {
            startScanner();
        }
        presenter.onResume();
        // Re-syncs the flashlight icon and label with the fragment's actual flash state after
        // resuming.
        if (scannerFragment != null) {
            updateFlashLight(scannerFragment.isFlashLightOn());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scanner only exists once the camera permission was granted
        if (scannerFragment == null) {
            return super.onTouchEvent(event);
        }
        return scannerFragment.handleTouchEvent(event);
    }

    /**
     * Asks for the camera permission once at creation; a grant starts the scanner, and a denial
     * logs an ERROR event and opens the dialog that points to the settings screen.
     */
    private void requestCameraPermission() {
        SoulPermission.getInstance().checkAndRequestPermission("android.permission.CAMERA",
                new CheckRequestPermissionListener() {
            @Override
            public void onPermissionOk(Permission permission) {
                startScanner();
            }

            @Override
            public void onPermissionDenied(Permission permission) {
                logScanEvent(ScanState.ERROR, "相机权限异常");
                showCameraErrorDialog(getActivity());
            }
        });
    }

    private void startScanner() {
        if (scannerFragment == null) {
            createScannerFragment();
        }
    }

    /**
     * A config of 0 picks the old scanner and any other value picks the new one. For example, no
     * cached value and a remote value of 1 gives FragmentNewScanner. The commit allows state loss,
     * so a permission callback that arrives after the state is saved does not throw. The fragment
     * is stored, initialized with the presenter's scan mode and given its callback, and only then
     * is the presenter told it was created and started.
     */
    private void createScannerFragment() {
        ScannerFragment scannerFragment = getScanConfig() == 0 ?
                new FragmentOldScanner() : new FragmentNewScanner();
        getSupportFragmentManager().beginTransaction().replace(R.id.flay_fragment, (Fragment) scannerFragment, "camera").commitAllowingStateLoss();
        this.scannerFragment = scannerFragment;
        this.scannerFragment.init(getIntent(), presenter.getScanMode());
        this.scannerFragment.setScanResultCallback(new ScanResultCallback() {
            @Override
            public void onScanSuccess(String str) {
                presenter.handleScanResult(str);
                logScanEvent(ScanState.SUCCESS, "扫描成功");
            }

            @Override
            public void onScanError(Exception e) {
                showCameraErrorDialog(getActivity());
                logScanEvent(ScanState.ERROR, e.getMessage());
            }
        });
        updateFlashLight(this.scannerFragment.isFlashLightOn());
        presenter.onScannerCreated();
        presenter.onScannerStarted();
    }

    /**
     * Builds a cancelable alert with one button that opens the app's permission settings.
     */
    private void showCameraErrorDialog(Context context) {
        MultiDialogView md = new MultiDialogView("CameraPermission", null,
                "抱歉，您的相机出问题了，请前往设置－>权限管理，打开相机权限，或重新启动手机。",
                null, null,
                new String[] { context.getString(R.string.go_to_setting) },
                context,
                MultiDialogView.Style.Alert,
                1,
                new com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener() {

                    @Override
                    public void onDialogItemClick(Object tag, int which) {
                        SoulPermission.getInstance().goPermissionSettings();
                    }
                });
        md.setCancelable(true).show();
    }

    @Override
    public void resetScan() {
        if (scannerFragment != null) {
            scannerFragment.resetScan();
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

    /**
     * Reads the state back from the fragment after toggling it rather than trusting the requested
     * value, so the label shows what the camera actually did.
     */
    @OnClick
    void clickFlashLight() {
        if (scannerFragment != null) {
            scannerFragment.setFlashLight(!scannerFragment.isFlashLightOn());
            updateFlashLight(scannerFragment.isFlashLightOn());
        }
    }

    private void updateFlashLight(boolean lightOn) {
        if (lightOn) {
            ivFlashLight.setImageResource(R.drawable.icon_flashlight_light);
            tvFlashLight.setText("轻点关闭");
        } else {
            ivFlashLight.setImageResource(R.drawable.icon_flashlight_close);
            tvFlashLight.setText("轻点照亮");
        }
    }

    @Override
    public void showPackageList(String packageListText) {
        tvPackageListText.setText(packageListText);
    }

    /**
     * Turns the string resource ids into text; the tip is dropped when no scanner exists yet.
     */
    @Override
    public void showScanTip(int titleId, int tipId) {
        if (scannerFragment != null) {
            scannerFragment.showScanTip(getString(titleId), getString(tipId));
        }
    }

    @Override
    public void showContinueScan() {
        vContinueScan.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the count and makes the badge visible; hideContinueScanCount hides it again.
     */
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
    public void openMoonReplenishment(Order order) {
        startActivity(ActivityMoonReplenishment.newIntent(this, order));
    }

    @Override
    public void playSound(int resId) {
        new MediaPlayerUtils.MediaPlayerBuilder().setContext(this).setResId(resId).setReleaseOnComplete(true).build().playAsync();
    }

    @Override
    public void openFaceOrder(Order order, String modeId, boolean close) {
        startActivity(ActivityConfirmFaceOrder.getStartIntent(this, order, modeId, close));
    }

    @Override
    public void openSevenFresh(Task task) {
        startActivity(ActivitySevenFresh.getLaunchIntent(this, task));
    }

    @Override
    public void openNewOrderDetail(Order order) {
        // Marks the order as coming from a scan before the detail intent is built from it, then
        // launches with custom fade animations.
        order.setFromScan(true);
        ImdadaActivity.launchWithAnimation(this, ActivityNewOrderDetail.getStartIntent(this, OrderContactHelper.from(order)),
                R.anim.fade_in_center_300_new_order_detail,
                R.anim.fade_out_center_200_new_order_detail);
    }

    @Override
    public void openJdCollectOrders(JDOrderSet jdOrderSet, String orgPkgCode) {
        startActivity(ActivityJdCollectOrders.intentWithQrCode(this, jdOrderSet, orgPkgCode));
    }

    @Override
    public void openCargoList(Order order) {
        startActivity(ActivityCargoList.newIntent(this, order));
    }

    @Override
    public void openJdCollectParcel(ArrayList<JDContinueScanItem> skus, Order order, int missionCode) {
        ActivityJdCollectParcel.start(getActivity(), skus, order, missionCode);
    }

    @Override
    public void openCarloadLuggage(Order order, int missionCode) {
        ActivityCarloadLuggage.start(getActivity(), order, missionCode);
    }

    @Override
    public void openManualEnter(Bundle bundle) {
        Intent intent = new Intent(this, ActivityManualEnterBarcode.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Uses request code 1000; the result comes back through onActivityResult.
     */
    @Override
    public void openManualEnterForResult(Bundle bundle) {
        Intent intent = new Intent(this, ActivityManualEnterBarcode.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result is handled; its "result" extra takes the same presenter path as
        // a camera scan.
        if (resultCode == Activity.RESULT_OK) {
            String manualResult = data.getStringExtra("result");
            presenter.handleScanResult(manualResult);
        }
    }

    @Override
    public void showToast(int toastId) {
        ToastUtils.show(toastId);
    }

    @Override
    public void showToast(String toast) {
        ToastUtils.show(toast);
    }

    @Override
    public void openKaAcceptFetch(Task task) {
        startActivity(KaAcceptFetchActivity.createIntent(this, task));
    }

    /**
     * A locally cached "scan_config" wins, with -1 meaning unset; otherwise the remote
     * "camera_config" is used, defaulting to 0. For example, cache -1 and remote unset gives 0,
     * which means the old scanner.
     */
    private int getScanConfig() {
        int scanConfig = KeyValueCache.getDefault().getInt("scan_config", -1);
        if (scanConfig == -1) {
            scanConfig = ConfigCenter.getInt("camera_config", 0);
        }
        return scanConfig;
    }

    /**
     * Scan outcomes that are logged; logScanEvent maps them to numeric action codes.
     */
    private enum ScanState {
        SUCCESS,
        ERROR,
        ;
    }

    /**
     * SUCCESS becomes action 1 and ERROR action 2. The event is a JSON map holding the user id,
     * the current scan config as "type", the action, the message and the current time, logged
     * under a fixed event id.
     */
    private void logScanEvent(ScanState action, String errorMessage) {
        int act = 0;
        switch (action) {
            case SUCCESS:
                act = 1;
                break;
            case ERROR:
                act = 2;
                break;
        }
        AppLogger.logEvent("930900", JsonSerializer.toJson(MapBuilder.of("transporter_id", Transporter.getUserId())
                .put("type", getScanConfig())
                .put("action", act)
                .put("error_message", errorMessage)
                .put("log_time", TimeUtils.currentTimeMillis())
                .build()));
    }
}
