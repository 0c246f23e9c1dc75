/*
 * Displays a payment QR code for one delivery and closes once the payment reaches an outcome.
 * onCreate reads the delivery id and process info that newIntent put in the extras and passes them
 * to the presenter's loadPayInfo. The presenter is expected to call showPayQrCode with the code
 * and the order details, and later one of the outcome callbacks. Each outcome shows a toast and
 * schedules a finish one second later on the shared Handler. onDestroy drops anything still
 * queued.
 */
package com.velvafen.mobile.android.activity.jdzs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpActivity;
import com.velvafen.mobile.android.orderprocess.IDeliveryProcess;
import com.velvafen.mobile.android.utils.QrCodeUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.pelbeza.commons.tools.ScreenUtils;
import com.pelbeza.commons.tools.ToastUtils;

import java.util.Hashtable;

public class ActivityOrderPay extends BaseMvpActivity<OrderPayPresenter> implements OrderPayView {

    @BindView(R.id.iv_qrcode)
    ImageView ivQrCode;
    @BindView(R.id.tv_should_pay_fee_value)
    TextView tvShouldPayFeeValue;
    @BindView(R.id.tv_supplier_name)
    TextView tvSupplierName;
    @BindView(R.id.tv_deliver_no)
    TextView tvDeliverNo;

    /**
     * Created with the activity, so posted tasks run on the main thread's looper.
     */
    private Handler handler = new Handler();
    private long deliveryId;
    private IDeliveryProcess deliveryProcess;

    @Override
    public int getLayoutId() {
        return R.layout.activity_jdzs_order_pay;
    }

    @Override
    protected void initInjector() {
        DadaApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("订单支付");
        // The extra keys here must match the ones written in newIntent.
        deliveryId = getIntentExtras().getLong("delivery_id");
        deliveryProcess = (IDeliveryProcess) getIntentExtras().getSerializable("processInfo");
        presenter.loadPayInfo(deliveryId, deliveryProcess);
    }

    /**
     * processInfo travels as a Serializable extra and is cast back to IDeliveryProcess in
     * onCreate.
     */
    public static Intent newIntent(Activity activity, long deliveryId, IDeliveryProcess processInfo) {
        Intent intent = new Intent(activity, ActivityOrderPay.class);
        intent.putExtra("delivery_id", deliveryId);
        intent.putExtra("processInfo", processInfo);
        return intent;
    }

    @Override
    public void showPayQrCode(String qrCodeString, String shouldPayFee, String supplierName, String deliverNo) {
        // The only encoding hint is the character set.
        Hashtable<EncodeHintType, String> hints = new Hashtable();
        //设置二维码字符编码
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // The code is rendered as a square of 240 dp on each side, converted to pixels for this
        // screen through dip2px.
        Bitmap bitmap = QrCodeUtils.encodeAsBitmap(qrCodeString, BarcodeFormat.QR_CODE, ScreenUtils.dip2px(this, 240f), ScreenUtils.dip2px(this, 240f), hints);
        ivQrCode.setImageBitmap(bitmap);

        tvShouldPayFeeValue.setText(shouldPayFee);
        tvSupplierName.setText(supplierName);
        tvDeliverNo.setText(deliverNo);
    }


    @Override
    public void showMessage(String msg) {
        ToastUtils.show(msg);
        // Any message from the presenter also ends the screen, the same as a payment outcome.
        finishDelayed();
    }

    @Override
    public void onPaySuccess() {
        ToastUtils.show("支付成功");
        finishDelayed();
    }

    @Override
    public void onPayCodeExpired() {
        ToastUtils.show("支付码失效请重新尝试");
        finishDelayed();
    }

    @Override
    public void onPayFailed() {
        ToastUtils.show("支付失败请重新尝试");
        finishDelayed();
    }

    private void finishDelayed() {
        // Each outcome call queues its own PayFinishTask, so two quick callbacks queue two finish
        // attempts.
        handler.postDelayed(new PayFinishTask(this), 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending task, so a queued PayFinishTask cannot act on a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }
}
