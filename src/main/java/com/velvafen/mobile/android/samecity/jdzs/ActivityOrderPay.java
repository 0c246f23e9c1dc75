/*
 * Shows the payment QR code for one delivery and closes the screen once the payment ends.
 * newIntent writes the delivery id and the process object as extras; onCreate reads them back and
 * passes both to presenter.start. The presenter then calls the PayView methods: showPayInfo draws
 * the code and the fee details, and each of the four outcome callbacks shows a toast and schedules
 * finish one second later. onDestroy drops any finish still pending on the shared handler.
 */
package com.velvafen.mobile.android.samecity.jdzs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpActivity;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import app.common.permission.QrCodeGenerator;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.pelbeza.commons.tools.ScreenUtil;
import com.pelbeza.commons.tools.ToastUtil;

import java.util.Hashtable;

/**
 * 订单支付二维码
 */
public class ActivityOrderPay extends BaseMvpActivity<PayPresenter> implements PayView {
    /**
     * Read from the "delivery_id" extra in onCreate and passed to presenter.start.
     */
    private long deliveryId;
    private IDeliveryProcess deliveryProcess;
    /**
     * A Handler built with no Looper is tied to the thread that creates it, so the posted finish
     * runs on the activity's main thread.
     */
    private Handler handler = new Handler();
    @BindView(R.id.iv_qrcode)
    ImageView ivQrCode;
    @BindView(R.id.tv_should_pay_fee_value)
    TextView tvShouldPayFeeValue;
    @BindView(R.id.tv_supplier_name)
    TextView tvSupplierName;
    @BindView(R.id.tv_deliver_no)
    TextView tvDeliverNo;
    @Override
    public int getLayoutId() {
        return R.layout.activity_jdzs_order_pay;
    }

    @Override
    protected void initViews() {
        DadaApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("订单支付");
        // These keys must match the ones newIntent writes: "delivery_id" for the id and
        // "processInfo" for the process object.
        deliveryId = getIntentExtras().getLong("delivery_id");
        // The object comes back as a plain Serializable, so the cast only works if the sender
        // stored an IDeliveryProcess under this key.
        deliveryProcess = (IDeliveryProcess) getIntentExtras().getSerializable("processInfo");
        presenter.start(deliveryId, deliveryProcess);
    }


    /**
     * This is the one place the two extras read in onCreate are written, so a key changed here
     * must also be changed there.
     */
    public static Intent newIntent(Activity activity, long deliveryId, IDeliveryProcess deliveryProcess) {
        Intent intent = new Intent(activity, ActivityOrderPay.class);
        intent.putExtra("delivery_id", deliveryId);
        intent.putExtra("processInfo", deliveryProcess);
        return intent;
    }

    @Override
    public void showPayInfo(String qrcodeContent, String fee, String supplierName, String jdDeliveryNo) {
        Hashtable hints = new Hashtable();
        // The ZXing CHARACTER_SET hint makes the encoder write non-ASCII content as UTF-8 bytes,
        // not in its default charset.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        Bitmap bitmap = QrCodeGenerator.encodeBitmap(qrcodeContent,
                BarcodeFormat.QR_CODE,
                ScreenUtil.dip2px((Context) this,240f),
                ScreenUtil.dip2px((Context) this,240f),
                hints);
        ivQrCode.setImageBitmap(bitmap);
        tvShouldPayFeeValue.setText(fee);
        tvSupplierName.setText(supplierName);
        tvDeliverNo.setText(jdDeliveryNo);
    }

    @Override
    public void showError(String msg) {
        // Error, success, expired-code and failed payment all end the same way: a toast, then the
        // screen closes after a delay.
        ToastUtil.show(msg);
        delayFinish();
    }

    @Override
    public void showPaySuccess() {
        ToastUtil.show("支付成功");
        delayFinish();
    }

    @Override
    public void showCodeExpired() {
        ToastUtil.show("支付码失效请重新尝试");
        delayFinish();
    }

    @Override
    public void showPayFailed() {
        ToastUtil.show("支付失败请重新尝试");
        delayFinish();
    }

    /**
     * Leaves the screen up for 1000 ms after the toast before finish runs. Each call posts its own
     * runnable.
     */
    private void delayFinish(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },1000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable on this handler, so a delayed finish cannot
        // fire after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
