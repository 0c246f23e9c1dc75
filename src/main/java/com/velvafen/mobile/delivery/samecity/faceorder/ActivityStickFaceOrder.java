/*
 * Shows a face order number as a barcode and confirms that it has been stuck on the parcel. It
 * works in two modes: an Order with an optional jdDeliveryNo and send code, or a delivery id with
 * a PackageListItem, optionally flagged as from carload. onCreate loads the extras, leaves if both
 * the order and the item are missing, then builds a ScaleBarcodeHelper and either draws the
 * barcode or offers a re-fetch when there is no number. Confirm clicks go to
 * StickFaceOrderPresenter, which answers through the StickFaceOrderView callbacks. The helper's
 * ScaleCallback events raise and restore screen brightness, tint the toolbar and enable the
 * confirm view.
 */
package com.velvafen.mobile.delivery.samecity.faceorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.BaseActivity;
import com.velvafen.mobile.delivery.pojo.PackageListItem;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.pelbeza.commons.view.DDToast;
import com.pelbeza.commons.tools.DensityUtils;

import app.delivery.process.DeliveryProcessManager;

public class ActivityStickFaceOrder extends BaseActivity implements ScaleBarcodeHelper.ScaleCallback , StickFaceOrderView {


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

    public StickFaceOrderPresenter presenter;

    private String jdDeliveryNo;
    private Order order;

    private String sendCode;

    private long deliveryId;
    private PackageListItem expressItem;

    private ScaleBarcodeHelper barcodeHelper;
    private int originalBrightness;
    private boolean brightnessChanged;
    private boolean fromCarload;

    /**
     * Order mode. jdDeliveryNo may be empty; refreshBarcodeView then switches the screen to its
     * re-fetch state.
     */
    public static Intent createIntent(Activity activity, Order order, String jdDeliveryNo, String sendCode) {
        return new Intent(activity, ActivityStickFaceOrder.class)
                .putExtra("extra_order", order)
                .putExtra("jd_delivery_no", jdDeliveryNo)
                .putExtra("extra_send_code", sendCode);
    }

    /**
     * Delivery mode: there is no Order, so the barcode comes from the item's own jd delivery
     * number.
     */
    public static Intent createIntentForDelivery(Activity activity, long deliveryId, PackageListItem expressItem) {
        return new Intent(activity, ActivityStickFaceOrder.class)
                .putExtra("delivery_id", deliveryId)
                .putExtra("city_express_item", expressItem);
    }

    /**
     * Same as delivery mode, plus the flag that stickJdFaceOrderConfirm passes on to
     * confirmStickForDelivery.
     */
    public static Intent createIntentForCarload(Activity activity, long deliveryId, PackageListItem expressItem, boolean fromCarload) {
        return new Intent(activity, ActivityStickFaceOrder.class)
                .putExtra("delivery_id", deliveryId)
                .putExtra("city_express_item", expressItem)
                .putExtra("is_from_carload", fromCarload);

    }

    @Override
    protected void injectDependencies() {
        presenter = new StickFaceOrderPresenter();
        // Attaching the view lets the presenter call back through StickFaceOrderView.
        presenter.attachView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_stick_face_order;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.stick_face_order_no));
        loadArguments();
        // Both null means neither factory's extras arrived. The screen toasts and finishes before
        // the barcode helper is built.
        if (order == null && expressItem == null) {
            DDToast.show("订单信息丢失，请重新进入");
            finish();
            return;
        }
        // The helper must exist before refreshBarcodeView and onDeliveryNoFetched, because both
        // call showBarcode.
        setupBarcodeHelper();
        refreshBarcodeView();
    }

    private void loadArguments() {
        order = (Order) getIntentExtras().getSerializable("extra_order");
        jdDeliveryNo = getIntentExtras().getString("jd_delivery_no");
        sendCode = getIntentExtras().getString("extra_send_code");

        deliveryId = getIntentExtras().getLong("delivery_id");
        expressItem = (PackageListItem) getIntentExtras().getSerializable("city_express_item");
        // Extras that were not supplied read as null, 0 or false, which is how the two modes tell
        // themselves apart.
        fromCarload = getIntentExtras().getBoolean("is_from_carload", false);
    }

    private void setupBarcodeHelper() {
        barcodeHelper = new ScaleBarcodeHelper(getActivity(), vSmallBarcodeView, vLargeBarcodeView, this);
        // The expand animation ends at a translationY of -offset/2. For example, a 168 px toolbar
        // lifts the large barcode by 84 px. A toolbar that is not laid out yet reports 0.
        barcodeHelper.setBarcodeOffset(getToolbar().getHeight() * 1);
    }

    private void refreshBarcodeView() {
        // No order here means delivery mode, and the onCreate check guarantees that expressItem is
        // non-null.
        if (order == null) {
            barcodeHelper.showBarcode(expressItem.getJd_delivery_no());
            return;
        }
        if (!TextUtils.isEmpty(jdDeliveryNo)) {
            barcodeHelper.showBarcode(jdDeliveryNo);
            return;
        }
        // Order mode with no number: hide the small barcode, show the no-number hint, and relabel
        // and enable the button. Enabling is needed here because onBarcodeReady never fires when
        // no barcode is drawn.
        ivStickFaceOrderSmall.setVisibility(View.GONE);
        tvStickFaceOrderWithoutNo.setVisibility(View.VISIBLE);
        tvStickFaceOrder.setText("重新获取");
        tvStickFaceOrder.setEnabled(true);
    }

    @OnClick(R.id.tv_stick_face_order_confirm)
    void stickJdFaceOrderConfirm() {
        if (order != null) {
            // jdDeliveryNo may still be empty at this point, when the screen is in its re-fetch
            // state.
            presenter.confirmStick(jdDeliveryNo, sendCode, order.getId());
        } else {
            presenter.confirmStickForDelivery(fromCarload, deliveryId, expressItem.getOrder_id());
        }
    }

    @Override
    public void onStickSuccess() {
        // Needs a non-null order. It reads the order's current process code and completes that
        // step.
        int status = DeliveryProcessManager.getInstance().getProcessCode(order.getOrder_process_info(), order.getId());
        DeliveryProcessManager.getInstance().completeProcess(order.getOrder_process_info(), status, order.getId());
    }

    @Override
    public void onDeliveryNoFetched(String jdNo) {
        // Storing the number means the next confirm passes it on. The barcode view and label that
        // refreshBarcodeView hid are restored.
        jdDeliveryNo = jdNo;
        tvStickFaceOrderWithoutNo.setVisibility(View.GONE);
        ivStickFaceOrderSmall.setVisibility(View.VISIBLE);
        tvStickFaceOrder.setText(R.string.confirm_stick_face_order_no);
        barcodeHelper.showBarcode(jdDeliveryNo);
    }

    @Override
    public void showFaceOrderNotPrintDialog() {
        // The view is inflated with no parent because the dialog hosts it. The dialog cannot be
        // cancelled and has a single "i know" button.
        View v = getLayoutInflater().inflate(R.layout.custom_view_face_order_not_print, null);
        new MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 5, "faceOrderNotPrint")
                .setOtherButtons(new String[]{getActivity().getString(R.string.i_know)}).setCustomView(v).build().setCancelable(false).show();
    }

    /**
     * way 1 saves the current brightness, turns off auto brightness if it was on (noting this in
     * brightnessChanged), then goes to maximum. way 0 turns auto brightness back on if it was
     * turned off, then re-applies the saved level. Other values do nothing.
     */
    private void adjustBrightness(int way) {
        switch (way) {
            case 0:
                if (brightnessChanged) {
                    DensityUtils.startAutoBrightness(getActivity());
                }
                DensityUtils.setScreenBrightness(getActivity(), originalBrightness);
                break;
            case 1:
                originalBrightness = DensityUtils.getScreenBrightness(getActivity());
                if (DensityUtils.isAutoBrightness(getActivity())) {
                    brightnessChanged = true;
                    DensityUtils.stopAutoBrightness(getActivity());
                }
                DensityUtils.setMaxBrightness(getActivity());
                break;
        }

    }

    @Override
    public void onCollapsed() {
        adjustBrightness(0);
    }

    @Override
    public void onExpandStart() {
        // The level is captured when expansion starts; adjustBrightness(1) captures it again just
        // before raising it.
        originalBrightness = DensityUtils.getScreenBrightness(getActivity());
    }

    @Override
    public void onBackgroundColorChange(int color) {
        getToolbar().setBackgroundColor(color);
    }

    @Override
    public void onExpanded() {
        adjustBrightness(1);
    }

    @Override
    public void onBarcodeReady() {
        // The confirm view is enabled only once the helper reports that the small bitmap was
        // built.
        tvStickFaceOrder.setEnabled(true);
    }
}
