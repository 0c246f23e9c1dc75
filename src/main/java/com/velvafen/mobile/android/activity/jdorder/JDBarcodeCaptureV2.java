/*
 * Runs a camera barcode screen whose behaviour depends on the FOR_WHAT mode in its intent extras.
 * It can collect scanned codes into a list saved per order, check one code against an expected
 * delivery number, or pass results back through JDCaptureManager. Codes from the camera (through
 * JDCaptureManager) and from the manual input screen (through onActivityResult) both reach
 * MyHandler as Messages, which routes them by message what to handleScanResult. The shared state
 * is jdScanList, the Order read from extras and the extras bundle. onResume reloads the list from
 * SharedPreferences under JD_CONTINUE_SCAN plus the order id, and each accepted scan writes it
 * back. EventBus events finish the screen or update the counter badge.
 */
package com.velvafen.mobile.android.activity.jdorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityParcelCode;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.activity.packagelist.ScanResult;
import com.velvafen.mobile.android.activity.packagelist.carloaddelivery.ActivityCarloadLuggage;
import com.velvafen.mobile.android.activity.packagelist.jdcollectparcel.ActivityJdCollectParcel;
import com.velvafen.mobile.android.event.CarloadCheckEvent;
import com.velvafen.mobile.android.event.FinishBarcodeCaptureEvent;
import com.velvafen.mobile.android.event.RefreshPackageListEvent;
import com.velvafen.mobile.delivery.pojo.JDContinueScanItem;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.rxserver.ProgressSubscriber;
import com.velvafen.mobile.android.rxserver.RxSchedulers;
import com.pelbeza.commons.tools.ListUtil;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.SharedPreferencesHelper;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.pelbeza.commons.tools.Toasts;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JDBarcodeCaptureV2 extends BaseToolbarActivity {

    /**
     * Extras key selecting the mode; its values are the FOR_* constants below, and every reader
     * falls back to FOR_JUST_SCAN when it is absent.
     */
    public static final String FOR_WHAT = "for_what";
    public static final String IS_NEED_FINISHED = "is_need_finished";
    public static final String OLD_ORDER_ID_EXTRAS = "old_order_id"; //for carload luggage
    public static final int FOR_JUST_SCAN = 0;
    public static final int FOR_CHECK_FACE_ORDER = 2;
    public static final int FOR_JD_SCAN_ON_DOOR = 3;
    public static final int FOR_REPLENISHMENT_CHECK_POSITION = 4;
    public static final int FOR_REPLENISHMENT_CHECK_NO = 5;
    public static final int FOR_CARLOAD_LUGGAGE = 6;   // carload luggage
    public static final String JD_DELIVERY_NO = "jd_delivery_no"; //for replenishment check no
    public static final String PAGE_FROM = "page_from";
    private static final int REQUEST_CODE_JD_CONTINUE_SCAN = 2001;
    /**
     * Message what values that MyHandler passes to handleScanResult; MyHandler tests
     * R.id.restart_preview first, so these must not equal that id.
     */
    public final static int MSG_WHAT_JD_SCAN_ON_DOOR = 1001;
    public final static int MSG_WHAT_MOON_CHECK_NO = 1002;
    public final static int REQUEST_CODE_FOR_JD_HANDLER = 2003;

    public final static int REQUEST_CODE_REPLENISHMENT_CHECK_NO = 2002;
    /**
     * Prefix of the SharedPreferences key; the order id is appended, so each order keeps its own
     * saved scan list.
     */
    private static final String JD_CONTINUE_SCAN = "jd_continue_scan";
    @BindView(R.id.ll_jd_continue_scan) View vContinueScan;
    @BindView(R.id.tv_jd_scan_count) TextView tvContinueScanCount;
    @BindView(R.id.tv_flashlight) TextView tvFlashLight;
    @BindView(R.id.iv_flashlight) ImageView ivFlashLight;
    @BindView(R.id.tv_package_list_text) TextView tvPackageListText;

    /**
     * In door-scan mode each onResume refills this list in place from SharedPreferences, and the
     * whole list is saved again after every accepted scan.
     */
    private ArrayList<JDContinueScanItem> jdScanList = new ArrayList<>();
    private CompoundBarcodeView barcodeScannerView;
    private BarcodeView barcodeView;
    private JDCaptureManager capture;
    private Bundle extrasBundle;
    private MyHandler previewHandler;

    private Order order;
    /**
     * Makes the carload count request run only on the first onResume; later counts arrive through
     * CarloadCheckEvent.
     */
    private boolean isCarloadFirst = true;
    /**
     * Torch state; onPause resets it to false, so onResume redraws the flashlight label as off.
     */
    private boolean torchOn;

    /**
     * The action string is the ZXing scan action; it reaches JDCaptureManager.initializeFromIntent
     * through getIntent() in initCapture.
     */
    public static Intent getLaunchIntent(Activity activity) {
        Intent intent = new Intent(activity, JDBarcodeCaptureV2.class);
        intent.setAction("com.google.zxing.client.android.SCAN");
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_jdqrcapture_v2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        // The handler must exist before initCapture, which gives it to the capture manager as the
        // channel for decoded results.
        previewHandler = new MyHandler(this);
        eventBus.register(this);
        initCustomImageTitle();
        setTitle("\u626B\u4E00\u626B");
        initCapture(getIntentExtras());
    }

    /**
     * Only carload mode adds the custom right title view; a click opens ActivityParcelCode for
     * OLD_ORDER_ID_EXTRAS, which Bundle.getLong reads as 0 when the extra is missing.
     */
    private void initCustomImageTitle() {
        int forWhat = getIntentExtras().getInt(FOR_WHAT, FOR_JUST_SCAN);
        if (forWhat == FOR_CARLOAD_LUGGAGE)
            setCustomView(R.layout.carload_luggage_right_title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long orderId = getIntentExtras().getLong(OLD_ORDER_ID_EXTRAS);
                    startActivity(ActivityParcelCode.getLaunchIntent(getActivity(), orderId));
                }
            });
    }

    /**
     * Keeps the extras bundle, which is also handed to JDCaptureManager as its result bundle and
     * later copied into the manual input intent. barcodeView is taken only after decode() starts,
     * and the torch calls use it.
     */
    private void initCapture(Bundle extrasBundle) {
        barcodeScannerView = findViewById(R.id.zxing_barcode_scanner);
        this.extrasBundle = extrasBundle;
        // Adds PAGE_FROM with an empty string when it is missing, so later readers of the bundle
        // always find the key.
        if (!this.extrasBundle.containsKey(PAGE_FROM))
            this.extrasBundle.putString(PAGE_FROM, "");
        setPackageListText(this.extrasBundle.getInt(FOR_WHAT, FOR_JUST_SCAN));
        capture = new JDCaptureManager(this, barcodeScannerView);
        capture.setResultBundle(this.extrasBundle);
        capture.setPreviewHandler(previewHandler);
        capture.initializeFromIntent(getIntent(), extrasBundle);
        capture.decode();
        barcodeView = barcodeScannerView.getBarcodeView();
    }

    private void setPackageListText(int forWhat) {
        if (forWhat == FOR_CARLOAD_LUGGAGE)
            tvPackageListText.setText("已揽收包裹");
        else
            tvPackageListText.setText("待取包裹");
    }


    /**
     * Switches the torch off on pause and clears torchOn in the same expression, so field and
     * hardware stay in step.
     */
    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
        barcodeView.setTorch(torchOn = false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
        // Only door-scan and carload modes show the continue-scan panel and status text; other
        // modes leave the layout as inflated.
        switch (extrasBundle.getInt(FOR_WHAT, FOR_JUST_SCAN)) {
            case FOR_JD_SCAN_ON_DOOR:
                resumeBundle(jdScanList, JD_CONTINUE_SCAN);
                break;
            case FOR_CARLOAD_LUGGAGE:
                resumeBundle();
                break;
        }
        updateFlashLight(torchOn);
    }

    /**
     * Carload resume: on the first call it hides the badge and asks the server for this order's
     * carload list. It shows the response's "total" as the badge count, and a null total leaves
     * the badge hidden.
     */
    private void resumeBundle() {
        barcodeScannerView.setStatusText(getString(R.string.jd_pick_up_on_door_scan_msg1) + "\n" + getString(R.string.jd_pick_up_on_door_scan_msg2));
        vContinueScan.setVisibility(View.VISIBLE);
        if (isCarloadFirst) {
            tvContinueScanCount.setVisibility(View.GONE);
            isCarloadFirst = false;
            order = (Order) extrasBundle.getSerializable("order");
            DadaApplication.getInstance().getApiV1().getCarloadList(order.getId(), 0)
                    .compose(RxSchedulers.io_main(this, true)).as(this.<ResponseBody>bindAutoDisposable())
                    .subscribe(new ProgressSubscriber<ResponseBody>(this) {
                        @Override
                        public void onSuccess(ResponseBody responseBody) {
                            Integer total = responseBody.getContentChildAs("total", Integer.class);
                            if (total != null) {
                                refreshScanCount(total);
                            }
                        }
                    });
        }


    }

    /**
     * Door-scan resume: it loads the list saved under key plus order id and clears the passed list
     * in place, so the jdScanList field object stays the same. It then copies in the saved items
     * and shows their count. A missing or empty saved list hides the badge. The local jdScanList
     * shadows the field.
     */
    private <T> void resumeBundle(List<T> list, String key) {
        barcodeScannerView.setStatusText(getString(R.string.jd_pick_up_on_door_scan_msg1) + "\n"
                + getString(R.string.jd_pick_up_on_door_scan_msg2));
        vContinueScan.setVisibility(View.VISIBLE);
        order = (Order) extrasBundle.getSerializable("order");
        ArrayList<T> jdScanList = (ArrayList<T>) SharedPreferencesHelper
                .getPackageNameInstance().getObject(key + order.getId());
        list.clear();
        if (ListUtil.isNotEmpty(jdScanList)) {
            list.addAll(jdScanList);
            refreshScanCount(getScanListCount(key));
        } else
            tvContinueScanCount.setVisibility(View.GONE);
    }

    /**
     * Only the JD_CONTINUE_SCAN key has a counter; any other key yields 0, which refreshScanCount
     * treats as hiding the badge.
     */
    private int getScanListCount(String scanKey) {

        int count = 0;
        switch (scanKey) {
            case JD_CONTINUE_SCAN:
                count = getJdScanOnDoorCount();
                break;
        }
        return count;
    }

    /**
     * Counts items scanned on this screen plus order items that no longer need scanning. For
     * example, one scanned item, one order item still needing a scan and one order item already
     * cleared give 2.
     */
    private int getJdScanOnDoorCount() {
        int count = 0;
        for (JDContinueScanItem item : jdScanList) {
            if (item.isFromScan())
                count++;
            else if (!item.isNeedScan())
                count++;
        }
        return count;
    }

    private void updateFlashLight(boolean isOpen) {
        if (isOpen) {
            ivFlashLight.setImageResource(R.drawable.icon_flashlight_light);
            tvFlashLight.setText("轻点关闭");
        } else {
            ivFlashLight.setImageResource(R.drawable.icon_flashlight_close);
            tvFlashLight.setText("轻点照亮");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    /**
     * Restarts decoding after a result is handled, so the user can scan the next code; the null
     * check covers calls made before initCapture has run.
     */
    private void resumeBarcodeScannerView() {
        if (barcodeScannerView != null)
            barcodeScannerView.resume();
    }

    private void handleScanResult(int msgWhat, String qrResult) {
        switch (msgWhat) {
            case MSG_WHAT_JD_SCAN_ON_DOOR:
                handleJdScanOnDoor(jdScanList, qrResult);
                break;
            case MSG_WHAT_MOON_CHECK_NO:
                handleMoonCheckNoMsg(qrResult);
                break;
        }
    }

    /**
     * Compares the code with every item's barcode without stopping at the first match. A code
     * already scanned here, or an order item already cleared, gives the same-scan toast. An order
     * item still needing a scan is marked done, recounted and saved. For example, scanning "A"
     * against an order item "A" that needs a scan raises the count by one. A code that matches
     * nothing is added as a new item.
     */
    private void handleJdScanOnDoor(List<JDContinueScanItem> itemList, String code) {

        boolean isNeedScanFromOrder = false;
        for (JDContinueScanItem item : itemList) {
            if (TextUtils.equals(item.getBarcode(), code)) {
                if (item.isFromScan()) {
                    isNeedScanFromOrder = true;
                    Toasts.shortToast(R.string.same_scan);
                } else {
                    if (item.isNeedScan()) {
                        item.setNeedScan(false);
                        refreshScanCount(getJdScanOnDoorCount());
                        isNeedScanFromOrder = true;
                        if (order != null) {
                            SharedPreferencesHelper.getPackageNameInstance()
                                    .putObject(JD_CONTINUE_SCAN + order.getId(), itemList);
                        }
                    } else {
                        isNeedScanFromOrder = true;
                        Toasts.shortToast(R.string.same_scan);
                    }
                }
            }
        }
        if (!isNeedScanFromOrder) {
            JDContinueScanItem item = new JDContinueScanItem(code, true);
            refreshScanList(jdScanList, item, JD_CONTINUE_SCAN);
        }
        resumeBarcodeScannerView();
    }

    /**
     * Appends the item, recounts by key and saves the whole list under key plus order id; when
     * order is null the change stays in memory only.
     */
    private <T> void refreshScanList(List<T> scanList, T item, String key) {
        scanList.add(item);
        refreshScanCount(getScanListCount(key));
        if (order != null) {
            SharedPreferencesHelper.getPackageNameInstance()
                    .putObject(key + order.getId(), scanList);
        }
        resumeBarcodeScannerView();
    }

    /**
     * Any count of zero or less hides the badge instead of showing "0".
     */
    final void refreshScanCount(int count) {
        if (count > 0) {
            tvContinueScanCount.setText(String.valueOf(count));
            tvContinueScanCount.setVisibility(View.VISIBLE);
        } else
            tvContinueScanCount.setVisibility(View.GONE);
    }

    /**
     * A match with JD_DELIVERY_NO posts RefreshPackageListEvent and closes the screen. A mismatch
     * shows a toast and keeps scanning. A missing extra is null and never equals a non-null code.
     */
    private void handleMoonCheckNoMsg(String qrResult) {
        String queryDeliveryNo = extrasBundle.getString(JD_DELIVERY_NO);
        if (TextUtils.equals(queryDeliveryNo, qrResult)) {
            JDBarcodeCaptureV2.this.eventBus.post(new RefreshPackageListEvent());
            JDBarcodeCaptureV2.this.finish();
        } else {
            Toasts.shortToast(getString(R.string.toasts_check_moon_replenishment_fail));
            resumeBarcodeScannerView();
        }
    }

    /**
     * Opens the package list for the current mode with 0 when the order did not come from a scan
     * and 1 when it did. order is set by onResume in door-scan and carload modes, and the other
     * modes do nothing here.
     */
    @OnClick void goJdPackages() {
        int forWhat = extrasBundle.getInt(FOR_WHAT, FOR_JUST_SCAN);
        boolean isOnLine = !order.isFromScan();
        switch (forWhat) {
            case FOR_JD_SCAN_ON_DOOR:
                ActivityJdCollectParcel.start(this, jdScanList, order, isOnLine ? 0 : 1);
                break;
            case FOR_CARLOAD_LUGGAGE:
                ActivityCarloadLuggage.start(this, order, isOnLine ? 0 : 1);
                break;
        }
    }

    /**
     * Flips torchOn and passes the new value to the camera in one expression, then redraws the
     * label.
     */
    @OnClick void clickFlashLight() {
        barcodeView.setTorch(torchOn = !torchOn);
        updateFlashLight(torchOn);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (capture != null)
            capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Sends all extras to the manual input screen, and the request code decides how its result
     * returns. Door-scan and replenishment-number results are routed into the handler. Carload
     * mode expects no result. Every other mode goes to capture.onQRResult.
     */
    @OnClick void goToInput() {
        Intent intent = JDBarcodeInput.getLaunchIntent(this);
        intent.putExtras(extrasBundle);
        switch (extrasBundle.getInt(FOR_WHAT, FOR_JUST_SCAN)) {
            case FOR_JD_SCAN_ON_DOOR:
                startActivityForResult(intent, REQUEST_CODE_JD_CONTINUE_SCAN);
                break;
            case FOR_CARLOAD_LUGGAGE:
                startActivity(intent);
                break;
            case FOR_REPLENISHMENT_CHECK_NO:
                startActivityForResult(intent, REQUEST_CODE_REPLENISHMENT_CHECK_NO);
                break;
            default:
                startActivityForResult(intent, REQUEST_CODE_FOR_JD_HANDLER);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed input results are dropped before any routing, so the data intent is
        // only read on RESULT_OK.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_CODE_JD_CONTINUE_SCAN:
                handleActivityResult(MSG_WHAT_JD_SCAN_ON_DOOR, data);
                break;
            case REQUEST_CODE_REPLENISHMENT_CHECK_NO:
                handleActivityResult(MSG_WHAT_MOON_CHECK_NO, data);
                break;
            default:
                capture.onQRResult(data);
                break;
        }
    }

    /**
     * Typed codes are posted to previewHandler, so they follow the same path through MyHandler as
     * camera results; a null or empty "result" is ignored.
     */
    private void handleActivityResult(int msgWhat, Intent data) {
        String code = data.getStringExtra("result");
        if (!TextUtils.isEmpty(code))
            Message.obtain(previewHandler, msgWhat, code).sendToTarget();
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onHandleOrderOperationEvent(FinishBarcodeCaptureEvent event) {
        if (isFinishing())
            return;
        // The screen closes when the event forces it or when IS_NEED_FINISHED allows it, and that
        // extra defaults to true; isFinishing above stops a second finish.
        boolean isNeedFinished = extrasBundle.getBoolean(IS_NEED_FINISHED, true);
        if (event.isForceFinish() || isNeedFinished) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void getCheckValidCount(CarloadCheckEvent event) {
        // Only valid checks update the badge, and any non-empty event toast shows the fixed
        // success string rather than the event's text. Scanning resumes in both cases.
        if (event.isCheckValid()) {//无效订单不更新
            refreshScanCount(event.getCount());
            if (!TextUtils.isEmpty(event.getToast()))
                Toasts.shortToast(getString(R.string.luggage_succeed));
        }
        resumeBarcodeScannerView();
    }

    /**
     * Holds the activity weakly so a queued message does not keep a destroyed screen alive;
     * messages that arrive once the activity is gone or finishing are ignored.
     */
    static class MyHandler extends Handler {
        //  WeakReference to the Activity Context
        private WeakReference<JDBarcodeCaptureV2> mOuter;

        public MyHandler(JDBarcodeCaptureV2 activity) {
            mOuter = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            JDBarcodeCaptureV2 activity = mOuter.get();
            if (activity == null)
                return;
            super.handleMessage(msg);
            if (!activity.isFinishing()) {
                if (msg.what == R.id.restart_preview) {
                    activity.resumeBarcodeScannerView();
                } else {
                    // Any what other than restart_preview needs a non-null obj, since it is turned
                    // into the scanned code with toString().
                    activity.handleScanResult(msg.what, msg.obj.toString());
                }
            }
        }
    }
}
