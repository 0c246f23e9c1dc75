/*
 * Runs a camera barcode-scanning screen whose behaviour is chosen by the "barcodeIntention" extra,
 * which sets the title, the visible entry rows and counters, and how logs are sent. Codes arrive
 * from the camera fragment, a picked image or a returned manual-entry result, and each goes to
 * presenter.inputBarcode. The presenter answers through the view methods here, which show dialogs,
 * counts, tips and sounds or open other screens. onCreate must init the presenter before
 * requesting camera permission, and the camera fragment is created once, after permission is
 * granted, from the request or from onResume. Each stage is logged through sendScanLog with a
 * per-session log id and start-to-result timing.
 */
package com.velvafen.mobile.delivery.scanner;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.event.ErrorOrderListDetailGrayDegradeEventV2;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.event.land.UpdateFetchBScanOrderListEvent;
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType;
import com.velvafen.mobile.delivery.order.operation.ActivityCargoList;
import com.velvafen.mobile.delivery.order.operation.ActivityManualEnterBarcode;
import com.velvafen.mobile.delivery.order.operation.KaAcceptFetchActivity;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.JDOrderSet;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.Task;
import com.velvafen.mobile.delivery.scanner.view.ScanResultTipView;
import com.velvafen.mobile.delivery.utils.voice.NDDMediaPlayerUtils;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.google.zxing.BarcodeFormat;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.view.DDToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.scanner.ui.ScannerControls;
import app.scanner.ui.ScannerFragment;
import app.navigation.RouteNavigator;
import web.urls.WebUrls;
import app.common.permission.WorkModeUtils;
import app.common.permission.PermissionUtil;
import app.order.status.DetailPageGate;
import app.voice.sound.VoiceSoundPlayer;
import app.dialog.callback2.BaseDialogHelper;
import app.location.request.FetchBScanPresenter;
import app.order.barcode.SignFlowPresenter;
import delivery.medicinebox.MedicineBoxBinder;
import app.order.detail.hint.ExceptionScanLauncher;
import app.barcode.view.BarcodeScannerView;
import app.barcode.presenter.ScannerDelegatePresenter;
import app.common.toggle.PermissionSyncDialog;
import scanner.library.core.api.BarcodeResultListener;
import app.scanner.decoder.BarcodeDecoder;
import app.core.click.ClickDebounceUtils;
import app.util3.EventParams;
import app.util3.SharedPrefs;
import app.util3.DistanceFormatter;
import app.util3.RemoteConfig;
import app.util3.AppContextHolder;
import app.util3.JsonUtil2;
import lib.permission.PermissionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

@Route(path = "/barcode/scanner/activity")
public class ActivityBarcodeScanner extends ImdadaActivity implements BarcodeScannerView {

    /**
     * Process-wide cache of the remote "use_default_scan_config" value, shared by all instances;
     * -1 means not yet read, so getScanConfig fetches it on first use.
     */
    public static int scanConfigCache = -1;
    /**
     * Null until initCameraFragment runs, which happens only after camera permission is granted,
     * so most methods that reach the camera check it first.
     */
    public ScannerControls cameraFragment;
    @BindView(R.id.ll_scan_code_gun)
    public LinearLayout llScanCodeGun;
    @BindView(R.id.iv_flashlight)
    public ImageView ivFlashLight;
    @BindView(R.id.tv_flashlight)
    public TextView tvFlashLight;
    @BindView(R.id.view_scan_result_tip)
    public ScanResultTipView scanResultTipView;

    @BindView(R.id.tv_title_scan)
    public TextView tvTitleScan;

    @BindView(R.id.ll_fetch_b_order_count)
    public LinearLayout llFetchBOrderCount;
    @BindView(R.id.ll_fetch_b_order_package_count)
    public LinearLayout llFetchBOrderPackageCount;
    @BindView(R.id.tv_fetch_b_order_count)
    public TextView tvFetchBOrderCount;
    @BindView(R.id.tv_fetch_b_order_package_count)
    public TextView tvFetchBOrderPackageCount;

    @BindView(R.id.tv_freight_order_package_count)
    public TextView tvOrderPackageCount;
    @BindView(R.id.ll_freight_scan_count)
    public LinearLayout llFreightScanCount;
    @BindView(R.id.ll_freight_order_package_count)
    public LinearLayout llFreightOrderPackageCount;
    @BindView(R.id.tv_end_desc)
    public TextView tvEndDesc;


    /**
     * Random UUID made in onCreate, attached to every scan log and passed to the manual entry
     * screens so their events can be tied to this session.
     */
    public String scanLogId;
    /**
     * Set when a 100004 (start or restart) log is sent and cleared to 0 after the next result log,
     * so only the first result after each start gets a scan_time.
     */
    public long scanStartTime;

    public ScannerDelegatePresenter presenter;
    public BarcodeDecoder fileScanHelper = new BarcodeDecoder();
    /**
     * Set by markClosedByUser just before finish so onDestroy can tell a deliberate close from
     * other exits.
     */
    public boolean closedByUser;

    /**
     * Read once per instance at construction; 1, the default, turns on the new bottom texts shown
     * after the camera starts.
     */
    public final boolean showNewDefaultText = RemoteConfig.getInt("a_scan_show_new_default_text", 1) == 1;

    /**
     * Holds the last open-work or multi-package dialog so onResume can dismiss it.
     */
    public MultiDialogView multiDialog = null;

    public static Intent createIntent(Activity activity) {
        Intent intent = new Intent(activity, ActivityBarcodeScanner.class);
        return intent;
    }


    /**
     * Bundles the scan intention, item limit, goods name and the given orderId, which is stored
     * under "vendorCode", with is_need_finished set to false.
     */
    public static Intent createIntentWithExtras(Activity activity, int barcodeIntentionFetch5,
            int maxLimitOrder, String goodsName, String orderId) {
        Bundle bundle = new Bundle();
        bundle.putInt("barcodeIntention", barcodeIntentionFetch5);
        bundle.putBoolean("is_need_finished", false);
        bundle.putInt("maxLimitOrder", maxLimitOrder);
        bundle.putString("goodsName", goodsName);
        bundle.putString("vendorCode", orderId);
        Intent intent = new Intent(activity, ActivityBarcodeScanner.class);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_barcode_capture;
    }

    @OnClick(R.id.ll_flashlight)
    public void clickFlashLight() {
        if (cameraFragment != null) {
            cameraFragment.setTorchEnabled(!cameraFragment.isTorchOn());
            boolean flashOn = cameraFragment.isTorchOn();
            setFlashLightState(flashOn);
            presenter.setFlash(cameraFragment.isTorchOn());
        }
    }

    @Override
    public void showTip(String tip) {
        // Empty or null tips are ignored, leaving the previous count text in place.
        if (TextUtils.isEmpty(tip)) return;
        tvOrderPackageCount.setText(tip);
    }

    @OnClick(R.id.ll_scan_code_gun)
    public void clickScanCodeInput() {
        setBatchFetchEventActive(true);
        RouteNavigator.openScanGunInput(getExtras2());
        finish();
    }

    @Override
    public void showProgress(int title, int msg) {
        if (cameraFragment != null) {
            cameraFragment.setBottomTexts(getString(title), getString(msg));
        }
    }

    @Override
    public void showOpenWorkDialog() {
        // Decoding is paused while the dialog is up; the destructive button (index 0) opens the
        // main screen, while cancel (-1) resumes decoding through refreshScanner.
        cameraFragment.pauseDecoding();
        multiDialog = new MultiDialogView.Builder(this, MultiDialogView.Style.Alert,
                5, "showOpenWorkDialog")
                .setTitle(getString(R.string.land_track_close_state_name))
                .setMessage(getString(R.string.has_no_open_work_after_open_go_on))
                .setDestructiveButtons(getString(R.string.go_open_work))
                .setCancelText(getString(R.string.cancel))
                .setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL)
                .setOnDialogItemClickListener(new BaseDialogHelper() {
                    @Override
                    public void onDialogItemClick(Object o, int which) {
                        switch (which) {
                            case 0:
                                RouteNavigator.openMainActivity(ActivityBarcodeScanner.this);
                                break;
                            case -1:
                                // 取消
                                refreshScanner();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create()
                .setTouchOutsideCancel(false)
                .show();
    }


    @Override
    public void showDialog(String orderNo, int orderAmount,
            DialogInterface.OnClickListener confirmCallback) {
        // Pauses decoding so no second code is read while the multi-package prompt is shown; index
        // 0 calls confirmCallback with a null dialog and which = 0, and cancel resumes scanning.
        cameraFragment.pauseDecoding();
        multiDialog = new MultiDialogView.Builder(this, MultiDialogView.Style.Alert,
                1, "showMultiPackageDialog")
                .setTitle(getString(R.string.one_order_multi_package))
                .setMessageHtml(true)
                .setMessage(getString(R.string.order_has_n_package_number, orderNo, orderAmount))
                .setCancelText(getString(R.string.cancel))
                .setDestructiveButtons(getString(R.string.all_fetch, orderAmount))
                .setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL)
                .setOnDialogItemClickListener(new BaseDialogHelper() {
                    @Override
                    public void onDialogItemClick(Object o, int which) {
                        switch (which) {
                            case 0:
                                // 一键录入多包裹
                                confirmCallback.onClick(null, which);
                                break;
                            case -1:
                                // 取消
                                refreshScanner();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create()
                .setTouchOutsideCancel(false)
                .show();
    }

    @Override
    public void showTipByType(int type, final FetchBScanPresenter.ScanCheckCallback callback) {
        String message = getString(R.string.contraband_tip2);
        if (type == 2) {
            message = getString(R.string.contraband_tip1);
        }

        MultiDialogView.Builder builder = new MultiDialogView.Builder(this, MultiDialogView.Style.Alert,
                5, "LandFetchBContrabandDialog")
                .setTitle(null)
                .setMessage(message);
        if (type == 2) {
            // 删除违禁品
            builder.setDestructiveButtons(getString(R.string.delete_contraband))
                    .setOnDialogItemClickListener(new BaseDialogHelper() {
                        @Override
                        public void onDialogItemClick(@NotNull Object o, int which) {
                            if (callback != null) callback.onGoodsChecked(false);
                        }
                    })

            ;
        } else {
            builder.setCancelText(getString(R.string.cancel_add_contraband))
                    .setDestructiveButtons(getString(R.string.confirm_add_contraband))
                    .setOnDialogItemClickListener(new BaseDialogHelper() {
                        @Override
                        public void onDialogItemClick(@NotNull Object o, int which) {
                            if (which == 0) {
                                if (callback != null) callback.onGoodsChecked(true);
                            } else {
                                if (callback != null) callback.onGoodsChecked(false);
                            }
                        }
                    });
        }
        builder.create().setTouchOutsideCancel(false)
                .show();
    }

    @Override
    public void setScanEnabled(boolean enable) {
        if (enable) {
            llFetchBOrderCount.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showTask(Task task) {
        startActivity(KaAcceptFetchActivity.createIntent(this, task, null));
    }

    @Override
    public void showWarning(String msg) {
        // Only logs: the message goes into the "server" field of a 100008 event, and nothing is
        // shown to the user.
        sendScanLog(100008, "scan business ok", "", scanSource, System.currentTimeMillis(), msg);
    }


    @Override
    public void showOrderList(ArrayList<Order> orders) {
        RouteNavigator.openGoodsList(orders);
    }

    @Override
    public void showOrderSet(JDOrderSet orderSet, String receiverId) {
        RouteNavigator.openCollectOrders(orderSet, receiverId);
    }

    @Override
    public void showTaskItem(Task task, int taskItemId) {
        // Opens the same screen as showTask but with a task item id, where showTask passes null.
        startActivity(KaAcceptFetchActivity.createIntent(this, task, taskItemId));
    }


    @Override
    public void showOrderError(Order order) {
        startActivity(ActivityCargoList.newIntent(this, order));
    }

    @Override
    public void showOrderDetail(Order order) {
        RouteNavigator.openOrderDetail(this, order, null, null);
    }

    /**
     * Hands the decoded text back to the caller under "from_scannerresult" with RESULT_OK and
     * closes the screen.
     */
    public void showMessage(String msg) {
        Intent intent = new Intent();
        intent.putExtra("from_scannerresult", msg);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * True after a code arrived through an activity result other than request 1001, since
     * onActivityResult sets scanSource to this value.
     */
    public boolean isImported() {
        return SCAN_SOURCE_IMPORT.equals(scanSource);
    }

    @Override
    public void showOrderConfirm(Order order) {
        order.setFromScan(true);
        if (DetailPageGate.isFeatureAllowed()) {
            SignFlowPresenter.getInstance()
                    .acceptTask(this, order, order.getTaskId(), "");
        } else {
            ExceptionScanLauncher.routeToOrder(this, order, -1);
        }
    }


    @Override
    public void onLayoutReady() {
        getActivityComponent().openBarcodeScanner(this);
    }

    @Override
    public boolean isBackBlocked() {
        // For intention 27 a back press also drops the pending medicine-box binding for
        // barcodeDeliveryId (0 when absent) before the normal back handling.
        sendScanLog(100001, "back press cancel", "", scanSource, System.currentTimeMillis());
        if (getExtras2().getInt("barcodeIntention", 0) == 27) {
            MedicineBoxBinder.discardPending(getExtras2().getLong("barcodeDeliveryId", 0L));
        }
        return super.isBackBlocked();
    }

    public static final String SCAN_SOURCE_IMPORT = "IMPORT";

    /**
     * Empty until a code is read; it then holds the barcode format name or SCAN_SOURCE_IMPORT and
     * is sent as code_type in later logs.
     */
    public String scanSource = "";

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Logs a manual-input event and opens the manual entry screen for request 1000, passing
        // the saved state plus the log id and intention; its result comes back through
        // onActivityResult.
        sendScanLog(100002, "manual_input", "", scanSource, System.currentTimeMillis());
        Intent intent = new Intent(ActivityBarcodeScanner.this, ActivityManualEnterBarcode.class);
        if (savedInstanceState != null) {
            intent.putExtras(savedInstanceState);
        }
        intent.putExtra("scan_log_id", scanLogId);
        intent.putExtra("scan_business_type", getExtras2().getInt("barcodeIntention", 0));
        startActivityForResult(intent, 1000);
    }

    @OnClick(R.id.ll_scan_file)
    public void goScanFile() {
        fileScanHelper.pickImage(this);
    }

    @OnClick(R.id.ll_enter_qr)
    public void goToInput() {
        AppLogSender.setAccumulateLog("1006453", "");
        // The presenter's onDestroy is its manual-input handler: it opens the entry screen that
        // fits its intention, with its own arguments.
        presenter.onDestroy();
    }

    @Override
    public void showStatus(int finishScanSound) {
        new NDDMediaPlayerUtils.Builder().setContext(this).setSoundRes(finishScanSound)
                .setLoop(false).build().play(VolumeSettingType.OTHER);
    }

    @Override
    public void showCounter(int allCount, int scanCount, int total) {
        tvFetchBOrderCount.setText(String.valueOf(allCount));
        tvFetchBOrderPackageCount.setText(String.valueOf(scanCount));
    }

    @Override
    public void showHint(String msg) {
        // msg is logged as the error_message of the restart event, which also restarts the scan
        // timer.
        sendScanLog(100004, "restart scan", msg, scanSource, System.currentTimeMillis());
        if (cameraFragment != null) cameraFragment.resumeDecoding();
    }

    public final void setupRightTitle() {
        // The right title button appears only when the presenter reports a pending scan, so
        // initPresenter must already have run, as onCreate ensures.
        if (!presenter.hasPendingScan()) return;
        setCustomView(R.layout.carload_luggage_right_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickDebounceUtils.isFastClick(v)) return;
                presenter.startScan();
            }
        });
    }


    @Override
    public void showExtraInfo(Bundle bundle) {
        sendScanLog(100002, "manual_input", "", scanSource, System.currentTimeMillis());
        if (getExtras2().getInt("barcodeIntention", 0) == 17) {
            Bundle args = bundle != null ? bundle : new Bundle();
            args.putString("scan_log_id", scanLogId);
            args.putInt("scan_business_type", getExtras2().getInt("barcodeIntention", 0));
            setBatchFetchEventActive(true);
            RouteNavigator.openManualBarcodeInput(args);
            finish();
            return;
        }
        Intent intent = new Intent(ActivityBarcodeScanner.this, ActivityManualEnterBarcode.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("scan_log_id", scanLogId);
        intent.putExtra("scan_business_type", getExtras2().getInt("barcodeIntention", 0));
        startActivity(intent);
    }

    /**
     * If the remote value itself is -1 the cache never fills, and each call reads the remote
     * config again.
     */
    public final int getScanConfig() {
        if (scanConfigCache == -1) {
            scanConfigCache = RemoteConfig.getInt("use_default_scan_config", 0);
        }
        return scanConfigCache;
    }

    /**
     * Intention 17 with packageMode 0 or 1 gets its own title; any other mode falls through the
     * chain below, and since 17 is not matched there it ends at "扫一扫". For example packageMode 2
     * gives "扫一扫".
     */
    public final String getTitleForIntention(Bundle extras) {

        if (extras.getInt("barcodeIntention", 0) == 17) {

            int signMode = extras.getInt("packageMode", 0);
            if (signMode == 0) {
                return "扫包裹/运单";
            } else if (signMode == 1) {
                return "只扫包裹";
            }
        }

        if (extras.getInt("barcodeIntention", 0) == 24) {
            return "站点收货（只扫包裹）";
        } else if (extras.getInt("barcodeIntention", 0) == 25) {
            return "快递员取货";
        } else if (extras.getInt("barcodeIntention", 0) == 26) {
            return "扫码搜索";
        } else if (extras.getInt("barcodeIntention", 0) == 27) {
            return getString(R.string.medicine_box_bind_title);
        } else if (extras.getInt("barcodeIntention", 0) == 1 || extras.getInt("barcodeIntention", 0) == 13) {
            return getString(R.string.fetch_by_scan);
        } else {
            return "扫一扫";
        }


    }


    /**
     * Intention 17 alone selects batch mode, which switches the log sender and enables the batch
     * event posts.
     */
    public final boolean isBatchMode() {
        return 17 == getExtras2()
                .getInt("barcodeIntention", 0);
    }

    /**
     * Does nothing unless in batch mode with a FetchBScanPresenter behind the delegate. true posts
     * a sticky event, which EventBus keeps for subscribers registered later, and is used before
     * leaving for another screen; false posts a plain event from onStop. Both paths log 1106145.
     */
    public final void setBatchFetchEventActive(boolean active) {
        if (!isBatchMode() || presenter == null
                || !(presenter.getPresenter() instanceof FetchBScanPresenter)) {
            return;
        }
        FetchBScanPresenter fetchPresenter = (FetchBScanPresenter) presenter.getPresenter();

        UpdateFetchBScanOrderListEvent event = new UpdateFetchBScanOrderListEvent(
                fetchPresenter.getOrderMap(),
                fetchPresenter.getIntention());
        if (active) {
            EventBus.getDefault().postSticky(event);
        } else {
            EventBus.getDefault().post(event);
        }

        fetchPresenter.logScanError(1106145, null, null, null);
    }

    /**
     * Debounced, and resets the presenter's scan before leaving. When opened from H5 the package
     * list opens as a web page and this screen finishes; otherwise a simple web view opens on top
     * and the scanner stays behind it.
     */
    private void onSupplierScanClick(View v) {
        if (ClickDebounceUtils.isFastClick(v)) {
            return;
        }

        presenter.resetScan();
        if (getExtras2().getBoolean("fromH5", false)) {
            RouteNavigator.openWebPage(this, WebUrls.getOrderPackageListUrl(
                    getExtras2().getString("supplierId", "")));
            finish();
        } else {
            RouteNavigator.openWebViewSimple(
                    WebUrls.getOrderPackageListUrl(getExtras2().getString("supplierId", "")));
        }
    }


    /**
     * Same flow as onSupplierScanClick, but opens the heavy cargo delivery list with "3" as its
     * second argument.
     */
    private void onFreightScanClick(View v) {
        if (ClickDebounceUtils.isFastClick(v)) {
            return;
        }
        presenter.resetScan();

        if (getExtras2().getBoolean("fromH5", false)) {
            RouteNavigator.openWebPage(this, WebUrls.getHeavyCargoDeliveryListUrl(
                    getExtras2().getString("supplierId", ""), "3"));
            finish();
        } else {
            RouteNavigator.openWebViewSimple(
                    WebUrls.getHeavyCargoDeliveryListUrl(
                            getExtras2().getString("supplierId", ""), "3"));
        }
    }


    public final void checkCameraPermission() {
        // On grant the camera fragment is created if missing; a denial does nothing, so
        // cameraFragment stays null until onResume finds the permission granted.
        PermissionUtil.requestPermission(
                this,
                "android.permission.CAMERA",
                AppContextHolder.getContext().getString(R.string.permission_camera_dialog_title),
                AppContextHolder.getContext().getString(R.string.permission_camera_dialog_desc),
                "key_refuse_camera_permission",
                new PermissionUtil.Companion.PermissionListener(){
                    @Override
                    public void onGranted() {
                        sendScanLog(100003, "scan permission ok", "", scanSource, System.currentTimeMillis());
                        startCameraIfNeeded();
                    }
                    @Override
                    public void onDenied(PermissionSyncDialog dialog){

                    }
                },true);
    }

    /**
     * Guards against creating a second fragment, since both the permission callback and onResume
     * call this.
     */
    public final void startCameraIfNeeded() {
        if (cameraFragment == null) {
            initCameraFragment();
        }
    }

    @Override
    public void showIcon(String phone, Drawable imageId) {
        if (cameraFragment != null) {
            cameraFragment.showToast(phone, imageId);
        }
    }

    /**
     * cameraFragment is assigned right after the commit so the rest of this method and the result
     * listener can use it.
     */
    public final void initCameraFragment() {
        ScannerFragment fragment = new ScannerFragment();
        getSupportFragmentManager().beginTransaction().replace(
                R.id.flay_fragment, fragment, "camera").commit();
        cameraFragment = fragment;

        fragment.init(presenter.canFinish());
        cameraFragment.setResultListener(new BarcodeResultListener() {


            @Override
            public void onResult(String rawResult, BarcodeFormat format) {
                // Every result, empty or not, goes to the presenter, and only the logging differs.
                // A non-empty result records the format name as scanSource, logs 100005 with
                // scan_time, then reports the time since the last onResume.
                presenter.inputBarcode(rawResult);

                if (!TextUtils.isEmpty(rawResult)) {
                    scanSource = format.name();
                    sendScanLog(100005, rawResult, "", scanSource, System.currentTimeMillis());
                    reportScanTimeConsuming(rawResult);
                } else {
                    sendScanLog(100006, "start get empty result", "", scanSource, System.currentTimeMillis());
                }
            }

            public void onError(Exception e) {
                showCameraErrorDialog(getActivity3());
                sendScanLog(100007, "scan exception " + e.toString(), "", scanSource, System.currentTimeMillis());
            }
        });
        // Syncs the flashlight label with the torch state the new fragment starts in.
        setFlashLightState(cameraFragment.isTorchOn());
        presenter.startScan();
        // The posted runnable runs after the current main-thread work, so the bottom texts are set
        // after the fragment commit, and stopScan follows the startScan call above.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (showNewDefaultText) {
                    if (getExtras2().getBoolean("hitInputQrCodeIcon", false)) {
                        showProgress(R.string.scan_qr_tip, R.string.scan_ka_scan_orders_first_txt);
                    } else {
                        showProgress(R.string.scan_new_default_tip, R.string.scan_ka_scan_orders_first_txt);
                    }

                }
                presenter.stopScan();
            }
        });

    }

    /**
     * Built with a fixed message and one button that opens the app settings; touching outside
     * dismisses it.
     */
    public final void showCameraErrorDialog(Context context) {
        new MultiDialogView("CameraPermission", null,
                "抱歉，您的相机出问题了，请前往设置－>权限管理，打开相机权限，或重新启动手机。",
                null, null, new String[]{
                context.getString(R.string.go_to_setting)}, context,
                MultiDialogView.Style.Alert, 1,
                new BaseDialogHelper(){
                    @Override
                    public void onDialogItemClick(Object tag, int itemIndex) {
                        PermissionManager.getInstance().goApplicationSettings();
                    }
                }).setTouchOutsideCancel(true).show();
    }

    @Override
    public void showResult(boolean success, String msg, String content) {
        // Plays the success or failure sound, then shows the tip view with the same flag.
        VoiceSoundPlayer.loadSound(this, success? R.raw.land_scan_success:R.raw.land_scan_fail, VolumeSettingType.OTHER);
        scanResultTipView.showTip(success, msg, content);
    }

    @Override
    public void showToast(String msg) {
        DDToast.s(msg);
    }

    @Override
    public void showNotice(String message) {
        showToast(message);
    }

    public void pauseCamera() {
        if (cameraFragment != null) {
            cameraFragment.pauseDecoding();
        }
    }

    /**
     * Logs 100004, which also restarts the scan timer, and resumes decoding if the camera exists.
     */
    @Override
    public void refreshScanner() {
        sendScanLog(100004, "restart scan", "", scanSource, System.currentTimeMillis());

        if (cameraFragment != null) {
            cameraFragment.resumeDecoding();
        }
    }


    /**
     * Setting the flag before finish keeps onDestroy from discarding the medicine-box binding.
     */
    public void markClosedByUser() {
        closedByUser = true;
        finish();
    }






    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; cancelled ones are dropped.
        if (resultCode != RESULT_OK) return;
        try {
            // Request 1001 carries a picked image that the decoder reads; a decoded string reaches
            // the presenter, while unsupported or failed images only show a toast.
            if (requestCode == 1001) {
                fileScanHelper.scanFromIntent(this, data, new BarcodeDecoder.Callback2() {
                    @Override
                    public void onUnsupported(String msg) {
                        DDToast.s(msg);
                    }

                    @Override
                    public void onDecodeFailed(String msg) {
                        DDToast.s(msg);
                    }

                    @Override
                    public void onSuccess(String result) {
                        presenter.inputBarcode(result);
                    }
                });
                return;
            }

            // Any other request code, such as 1000 from manual entry, is read as a typed code from
            // the "result" extra and marked as imported.
            scanSource = SCAN_SOURCE_IMPORT;
            String result = data.getStringExtra("result");
            presenter.inputBarcode(result);
            long deliveryId = getExtras2().getLong("barcodeDeliveryId", 0);
            // The 1202003 event is sent only when a delivery id above 0 was passed in.
            if (deliveryId > 0)
                AppLogSender.sendLogNew(1202003,
                        EventParams.create()
                                .put("code", result)
                                .put("orderid", deliveryId)
                                .getParams()
                );

        } catch (Exception e) {
            // Failures, such as a null data intent, are printed and otherwise ignored, so the
            // screen stays open.
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes first so the gray-degrade event can be received while the screen is
        // alive.
        eventBus.register(this);
        setTitle(getTitleForIntention(getExtras2()));
        // The log id must exist before the first sendScanLog so the entry event carries it.
        generateScanLogId();
        sendScanLog(100000, "enter scan", "", scanSource, System.currentTimeMillis());
        // initPresenter must run before setupRightTitle and checkCameraPermission, which both use
        // the presenter.
        presenter.initPresenter(getExtras2());
        setupRightTitle();
        checkCameraPermission();

        int businessType = getExtras2().getInt("barcodeIntention", 0);
        setupMedicineBoxHint(businessType);
        boolean hitInputQrCodeIcon = getExtras2().getBoolean("hitInputQrCodeIcon", false);
        // Only intention 17 shows the scan-gun entry.
        if (businessType != 17) {
            llScanCodeGun.setVisibility(View.GONE);
        } else {
            llScanCodeGun.setVisibility(View.VISIBLE);
        }

        // Later checks can override earlier ones: the enter-code row is hidden for 18 and 20 and
        // shown for 19, 24 and 25, and the hitInputQrCodeIcon flag, checked last, hides it for any
        // intention.
        if (businessType == 18) {
            findViewById(R.id.ll_enter_qr).setVisibility(View.GONE);
        }

        if (businessType == 24) {
            findViewById(R.id.ll_enter_qr).setVisibility(View.VISIBLE);
            llFreightOrderPackageCount.setVisibility(View.VISIBLE);
            llFreightScanCount.setOnClickListener(this::onSupplierScanClick);
            // Intention 24 starts its counter at "0/" followed by the formatted packageCount with
            // limit 9999, and the counter row opens the supplier package list.
            showTip("0/" + DistanceFormatter.format(getExtras2().getInt("packageCount", 0), 9999));
            tvEndDesc.setText(R.string.a_package);
        }

        if (businessType == 25) {
            findViewById(R.id.ll_enter_qr).setVisibility(View.VISIBLE);
            llFreightOrderPackageCount.setVisibility(View.VISIBLE);
            llFreightScanCount.setOnClickListener(this::onFreightScanClick);
            // Intention 25 counts orders from "0", and the counter row opens the heavy cargo list.
            showTip("0");
            tvEndDesc.setText(R.string.a_order);
        }


        if (businessType == 19) {
            findViewById(R.id.ll_enter_qr).setVisibility(View.VISIBLE);
            llFetchBOrderCount.setVisibility(View.VISIBLE);
            llFetchBOrderPackageCount.setVisibility(View.GONE);
            tvTitleScan.setText(R.string.tv_txt_rdt_scan);
        }


        if (businessType == 20) {
            findViewById(R.id.ll_scan_file).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_enter_qr).setVisibility(View.GONE);
        }
        if (hitInputQrCodeIcon) {
            //扫一扫页面，录入条码这一行不展示录入条码的入口
            findViewById(R.id.ll_enter_qr).setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // For intention 27, leaving in any way other than markClosedByUser drops the pending
        // binding for barcodeDeliveryId.
        if (!closedByUser && 27
                == getExtras2().getInt("barcodeIntention", 0)) {
            MedicineBoxBinder.discardPending(getExtras2().getLong("barcodeDeliveryId", 0L));
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorOrderListDetailGrayDegradeEventV2(ErrorOrderListDetailGrayDegradeEventV2 event) {
        //二维码进入细单错误，收到降级消息，判断当前页面是扫条码页面
        Activity topActivity = DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity();
        // Reacts only while this screen is on top and not destroyed, then passes 500 to the
        // presenter's setDelay.
        if (topActivity != this || topActivity.isDestroyed()) {
            return;
        }
        presenter.setDelay(500);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera starts here when permission is already granted, which also covers coming back
        // from the settings screen after a denial.
        if (PermissionManager.getInstance()
                .check("android.permission.CAMERA").isGranted()) {
            startCameraIfNeeded();
            // This 100004 log starts the scan timer used by the next result log.
            sendScanLog(100004, "start scan", "", scanSource, System.currentTimeMillis());
        }
        presenter.onResume();
        if (cameraFragment != null) {
            setFlashLightState(cameraFragment.isTorchOn());
        }

        // Stores the resume time for reportScanTimeConsuming; for example, resuming at 1,000 ms
        // and reading a code at 4,200 ms reports 3,200.
        SharedPrefs.getInstance().putLong("scan_time_consuming",
                System.currentTimeMillis());
        // Any open-work or multi-package dialog still held is dismissed on each return.
        if (multiDialog != null) {
            multiDialog.dismiss();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Posts the current batch order map as a plain event whenever the screen stops.
        setBatchFetchEventActive(false);
        if (!PhoneInfo.isForeGround) {
            sendScanLog(100011, "app not foreground", "", scanSource, System.currentTimeMillis());
        }
    }

    @Override
    public void finish() {
        // Every finish path, including showMessage, clickScanCodeInput and markClosedByUser, also
        // notifies the presenter.
        super.finish();
        presenter.finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go to the camera fragment once it exists.
        if (cameraFragment != null) {
            return cameraFragment.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    public final void generateScanLogId() {
        scanLogId = UUID.randomUUID().toString();
    }

    /**
     * Builds one log record from the user, work mode, intention, scan config, message and log id,
     * plus timing, the first non-empty server value, and error_message and code_type when
     * non-null. For example, a start log at 10,000 ms followed by a 100005 result at 12,500 ms
     * adds scan_time 2500 and clears the timer.
     */
    public final void sendScanLog(int eventCode, String message, String errorMsg, String codeType, long recodeTime, String... server) {
        Map<String, Object> params = EventParams.of("user_id", Transporter.getUserId())
                .put("work_model", WorkModeUtils.getCurrentWorkMode())
                .put("business_type", getExtras2().getInt("barcodeIntention", 0))
                .put("scan_config", getScanConfig())
                .put("message", message)
                .put("scan_log_id", scanLogId).put("record_log_time", recodeTime)
                .getParams();

        // 从开始扫码到得到结果的耗时
        if (eventCode == 100004) scanStartTime = System.currentTimeMillis();
        if (scanStartTime > 0L && (eventCode == 100005 || eventCode == 100006)) {

            params.put("scan_time", System.currentTimeMillis() - scanStartTime);
            scanStartTime = 0;
        }

        // Only the first extra argument is used; any further ones are ignored.
        if (server != null && server.length > 0 && !TextUtils.isEmpty(server[0])) {
            params.put("server", server[0]);
        }

        // An empty string is still non-null, so most callers send an empty error_message.
        if (errorMsg != null) params.put("error_message", errorMsg);
        if (codeType != null) params.put("code_type", codeType);

        // Batch mode sends through sendScanBatchLog with the event code as text; other modes send
        // the params as JSON.
        if (isBatchMode()) {
            AppLogSender.sendScanBatchLog(String.valueOf(eventCode), params);
        } else {
            AppLogSender.sendLogNew(eventCode, JsonUtil2.toJson(params));
        }
    }

    /**
     * Measures from the time saved at the last onResume; 0 means none was saved and nothing is
     * sent. Each field is sent under both a camel-case and a snake-case key.
     */
    public final void reportScanTimeConsuming(String result) {
        long startTime = SharedPrefs.getInstance().getLong("scan_time_consuming", 0);
        if(startTime != 0){
            long timeConsuming = System.currentTimeMillis() - startTime;
            HashMap<String, Object> params = EventParams.of("userId", Transporter.getUserId())
                    .put("user_id", Transporter.getUserId())
                    .put("workModel", WorkModeUtils.getCurrentWorkMode())
                    .put("work_model", WorkModeUtils.getCurrentWorkMode())
                    .put("businessType", getExtras2().getInt("barcodeIntention", 0))
                    .put("business_type", getExtras2().getInt("barcodeIntention", 0))
                    .put("scanConfig", getScanConfig())
                    .put("scan_config", getScanConfig())
                    .put("result", result)
                    .put("timeConsuming",timeConsuming)
                    .put("time_consuming",timeConsuming)
                    .getParams();
            int eventId = 1106068;
            if (isBatchMode()) {
                AppLogSender.sendScanBatchLog(String.valueOf(eventId), params);
            } else {
                AppLogSender.sendLogNew(eventId, JsonUtil2.toJson(params));
            }
        }
    }

    /**
     * Only intention 27 changes the enter-code label and shows the hint; views not found are
     * skipped.
     */
    public final void setupMedicineBoxHint(int businessType) {
        if (businessType != 27) return;
        TextView tvEnterQr = findViewById(R.id.tv_enter_qr);
        if (tvEnterQr != null) tvEnterQr.setText(R.string.medicine_box_input_entry);
        View hint = findViewById(R.id.ll_medicine_box_scan_hint);
        if (hint != null) hint.setVisibility(View.VISIBLE);
    }

    /**
     * Records 1 or 0 under accumulate log 1006452 and switches the icon and label to match.
     */
    public final void setFlashLightState(boolean open) {
        if (open) {
            //常亮
            AppLogSender.setAccumulateLog("1006452", 1);
            ivFlashLight.setImageResource(R.drawable.icon_flashlight_light);
            tvFlashLight.setText("关闭手电筒");
        } else {
            //常灭
            AppLogSender.setAccumulateLog("1006452", 0);
            ivFlashLight.setImageResource(R.drawable.icon_flashlight_close);
            tvFlashLight.setText("打开手电筒");
        }
    }

}
