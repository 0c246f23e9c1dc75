/*
 * Lets the courier show a face order barcode and confirm it has been stuck on the package, for
 * either a regular order or a city express item. onCreate reads the intent extras and closes the
 * screen if it has neither. Otherwise it creates a ScaleBarcodeHelper over the small and large
 * barcode views and shows the delivery number, or offers to fetch it again when the number is
 * empty. The helper calls back to tint the toolbar during its animations, to raise the screen
 * brightness while the large barcode is shown and restore it afterwards, and to enable the confirm
 * button once the barcode is ready.
 */
package com.velvafen.mobile.android.samecity.faceorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import app.delivery.process.DeliveryProcessManager;
import com.velvafen.mobile.android.pojo.PackageListItem;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.ToastUtils;

public class ActivityStickFaceOrder extends ImdadaActivity implements
        ScaleBarcodeHelper.Callback, StickFaceOrderView {

    @BindView(R.id.iv_stick_face_order_small)
    ImageView ivStickFaceOrderSmall;
    @BindView(R.id.tv_stick_face_order_confirm)
    TextView tvStickFaceOrder;
    @BindView(R.id.tv_stick_face_order_without_no)
    View tvStickFaceOrderWithoutNo;
    @BindView(R.id.layout_small_barcode)
    View vSmallBarcodeView;
    @BindView(R.id.layout_large_barcode)
    View vLargeBarcodeView;

    /**
     * Nothing in this class assigns the presenter, so it is expected to be set by the inject call
     * in initView.
     */
    public StickFaceOrderPresenter stickPresenter;
    private Order order;
    private String jdDeliveryNo;
    private String sendCode;

    private long deliveryId;
    private PackageListItem expressItem;
    private boolean fromCarload;
    /**
     * True once this screen has turned off automatic brightness. Restoring brightness then turns
     * automatic mode back on.
     */
    private boolean brightnessChanged;
    private int savedBrightness;
    private ScaleBarcodeHelper barcodeHelper;

    /**
     * Starts the screen for a regular order, with its delivery number and send code.
     */
    public static Intent getStartIntent(Activity activity, Order order, String jdDeliveryNo,
                                        String sendCode) {
        return new Intent(activity, ActivityStickFaceOrder.class)
                .putExtra("extra_order", order)
                .putExtra("jd_delivery_no", jdDeliveryNo)
                .putExtra("extra_send_code", sendCode);
    }

    /**
     * Starts the screen for a city express item; fromCarload keeps its default of false when read
     * back.
     */
    public static Intent getStartIntent(Activity activity, long deliveryId, PackageListItem expressItem) {
        return new Intent(activity, ActivityStickFaceOrder.class)
                .putExtra("delivery_id", deliveryId)
                .putExtra("city_express_item", expressItem);
    }

    public static Intent getStartIntent(Activity activity, long deliveryId, PackageListItem expressItem,
                                        boolean fromCarload) {
        return new Intent(activity, ActivityStickFaceOrder.class)
                .putExtra("delivery_id", deliveryId)
                .putExtra("city_express_item", expressItem)
                .putExtra("is_from_carload", fromCarload);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_stick_face_order;
    }

    @Override
    protected void initView() {
        getActivityComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.stick_face_order_no));
        readIntentExtras();

        // Neither extra being present means the screen can show no barcode, so it shows a toast
        // and finishes before the barcode helper is built.
        if (order == null && expressItem == null) {
            ToastUtils.show("订单信息丢失，请重新进入");
            finish();
            return;
        }
        // The helper must exist before showBarcodeState, which calls showBarcode on it.
        initBarcodeHelper();
        showBarcodeState();
    }

    private void readIntentExtras() {
        Bundle bundle = getIntentExtras();
        order = (Order) bundle.getSerializable("extra_order");
        jdDeliveryNo = bundle.getString("jd_delivery_no");
        sendCode = bundle.getString("extra_send_code");

        deliveryId = bundle.getLong("delivery_id");
        expressItem = (PackageListItem) bundle.getSerializable("city_express_item");
        fromCarload = bundle.getBoolean("is_from_carload", false);
    }

    private void initBarcodeHelper() {
        barcodeHelper = new ScaleBarcodeHelper(getActivity(), vSmallBarcodeView, vLargeBarcodeView, this);
        barcodeHelper.setScanOffset(getToolbar().getHeight());
    }

    private void showBarcodeState() {
        // With no order, the express item must be set, because the check in onCreate guarantees
        // one of the two. Its delivery number is shown directly.
        if (order == null) {
            barcodeHelper.showBarcode(expressItem.getJd_delivery_no());
            return;
        }

        if (!TextUtils.isEmpty(jdDeliveryNo)) {
            barcodeHelper.showBarcode(jdDeliveryNo);
        } else {
            // With an empty number, the barcode image is hidden, the no-number text is shown and
            // the button becomes a retry. showJdDeliveryNo later restores these views when a
            // number arrives.
            ivStickFaceOrderSmall.setVisibility(View.GONE);
            tvStickFaceOrderWithoutNo.setVisibility(View.VISIBLE);
            tvStickFaceOrder.setText("重新获取");
            tvStickFaceOrder.setEnabled(true);
        }
    }

    @OnClick(R.id.tv_stick_face_order_confirm)
    void stickJdFaceOrderConfirm() {
        // A regular order confirms with the delivery number, send code and order id. Otherwise the
        // city path sends the carload flag, the delivery id and the express item's order id.
        if (order != null) {
            stickPresenter.confirmStick(jdDeliveryNo, sendCode, order.getId());
        } else {
            stickPresenter.confirmCityStick(fromCarload, deliveryId, expressItem.getOrder_id());
        }
    }

    @Override
    public void onCloseClicked2() {
        // Reads the order's current process code and completes that step. It uses the order
        // directly, so it relies on the regular-order path.
        int processStatus = DeliveryProcessManager.getInstance().getProcessCode(order.getOrder_process_info(), order.getId());
        DeliveryProcessManager.getInstance().completeProcess(order.getOrder_process_info(), processStatus, order.getId());
    }

    @Override
    public void onBackgroundColorChanged(int color) {
        getToolbar().setBackgroundColor(color);
    }

    @Override
    public void showJdDeliveryNo(String deliveryNo) {
        jdDeliveryNo = deliveryNo;
        tvStickFaceOrderWithoutNo.setVisibility(View.GONE);
        ivStickFaceOrderSmall.setVisibility(View.VISIBLE);
        tvStickFaceOrder.setText(R.string.confirm_stick_face_order_no);
        barcodeHelper.showBarcode(jdDeliveryNo);
    }

    /**
     * Shows a non-cancelable alert with the not-printed custom view and a single acknowledge
     * button.
     */
    @Override
    public void onCloseClicked() {
        View customView = getLayoutInflater().inflate(R.layout.custom_view_face_order_not_print,
                null);
        new MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 5, "faceOrderNotPrint")
                .setOtherTitles(new String[]{getActivity().getString(R.string.i_know)})
                .setCustomView(customView)
                .build()
                .setCancelable(false)
                .show();
    }

    // 调整亮度，0:恢复系统默认亮度，1:调整页面亮度
    private void adjustBrightness(int type) {
        // Type 1 saves the current brightness, turns off automatic brightness if it is on and then
        // sets the maximum. Type 0 turns automatic brightness back on only if type 1 turned it
        // off, then sets the saved value again. Other values do nothing.
        switch (type) {
            case 0:
                if (brightnessChanged) {
                    DensityUtils.startAutoBrightness(getActivity());
                }
                DensityUtils.setScreenBrightness(getActivity(), savedBrightness);
                break;
            case 1:
                savedBrightness = DensityUtils.getScreenBrightness(getActivity());
                if (DensityUtils.isAutoBrightness(getActivity())) {
                    brightnessChanged = true;
                    DensityUtils.stopAutoBrightness(getActivity());
                }
                DensityUtils.setMaxBrightness(getActivity());
                break;
        }
    }

    @Override
    public void onBackClicked() {
        // Runs when the hide animation ends, so the brightness is restored once the small barcode
        // is back.
        adjustBrightness(0);
    }

    @Override
    public void onFeedbackSent() {
        // Runs at the start of the show animation and records the brightness before
        // adjustBrightness(1) raises it.
        savedBrightness = DensityUtils.getScreenBrightness(getActivity());
    }

    @Override
    public void onShowFinished() {
        // Runs after the show animation finishes, so full brightness applies only while the large
        // barcode is on screen.
        adjustBrightness(1);
    }

    @Override
    public void onBarcodeReady() {
        // The helper calls this only when the small bitmap was created. Until then, the confirm
        // button keeps the layout's state.
        tvStickFaceOrder.setEnabled(true);
    }
}
