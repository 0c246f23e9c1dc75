/*
 * Shows a QR code for an order payment, then keeps asking the server whether that payment has gone
 * through. start packs the price, the scan string, the order id and the pay method into the
 * intent. onCreate reads them back, draws the code and starts polling. Each poll tick calls
 * queryPayStatus with the stored orderId. An "ok" status returns RESULT_OK to the caller and
 * closes the screen. A back press asks for confirmation before leaving, and leaving that way
 * returns no OK result.
 */
package com.velvafen.mobile.android.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import app.common.permission.QrCodeGenerator;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.pelbeza.commons.tools.ContextHolder;
import com.pelbeza.commons.tools.DensityUtil;
import com.pelbeza.commons.tools.MapBuilder;
import com.pelbeza.commons.tools.ToastUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

public class ActivityCollectionCode extends ImdadaActivity {
    @BindView(R.id.gc_price)
    TextView gcPrice;

    @BindView(R.id.iv_code)
    ImageView ivCode;

    /**
     * Comes from the "orderId" extra, defaulting to 0. It is sent as payOrderId on every status
     * poll.
     */
    private long orderId;
    /**
     * Read from the "payMethod" extra but not used by any code in this class.
     */
    private int payMethod;

    /**
     * str is the price text and str2 is the content to encode. j is the order id, i the pay method
     * and i2 the request code. The caller learns the outcome in its onActivityResult under request
     * code i2, with RESULT_OK only after a confirmed payment.
     */
    public static void start(Activity activity, String str, String str2, long j, int i, int i2) {
        Intent intent = new Intent(activity, ActivityCollectionCode.class);
        intent.putExtra("orderPrice", str);
        intent.putExtra("scanCode", str2);
        intent.putExtra("orderId", j);
        intent.putExtra("payMethod", i);
        activity.startActivityForResult(intent, i2);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_scan_pay;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(R.string.order_pay);
        gcPrice.setText(getIntentExtras().getString("orderPrice", ""));
        orderId = getIntentExtras().getLong("orderId", 0L);
        payMethod = getIntentExtras().getInt("payMethod", 0);
        String string = getIntentExtras().getString("scanCode", "");
        // With an empty scan string there is nothing to encode, so the screen shows a toast and
        // closes before any QR work or polling starts.
        if (TextUtils.isEmpty(string)) {
            ToastUtils.showToast("出错了，请稍后再试");
            finish();
            return;
        }
        // Drawing and polling run independently, so polling can begin before the bitmap appears.
        showQrCode(string);
        startPolling();
    }


    /**
     * Encodes str as a square QR bitmap with a UTF-8 character-set hint, at 180 dp converted to
     * pixels for both sides. On a 3x density screen that is 540 x 540 px. The bitmap is emitted
     * once and then set on ivCode.
     */
    private void showQrCode(final String str) {
        Flowable.create(new FlowableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(FlowableEmitter<Bitmap> flowableEmitter) {
                Hashtable hashtable = new Hashtable();
                hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
                int a2 = DensityUtil.dp2px(ContextHolder.getContext(), 180.0f);
                flowableEmitter.onNext(QrCodeGenerator.encodeBitmap(str, BarcodeFormat.QR_CODE, a2, a2, hashtable));
            }
        }, BackpressureStrategy.BUFFER).compose(RxTransformers.applySchedulers(ActivityCollectionCode.this, false)).as(autoDisposable()).subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                showBitmap(bitmap);
            }
            void showBitmap(Bitmap bitmap) {
                ivCode.setImageBitmap(bitmap);
            }
        });
    }

    private void startPolling() {
        // The first tick comes after 12 seconds, then one comes every 3 seconds: at 12 s, 15 s, 18
        // s and so on. Besides the autoDisposable() scope, the polling has no stop condition of
        // its own. It keeps running until the payment reports "ok" and finish is called.
        Flowable.interval(12, 3, TimeUnit.SECONDS).compose(RxTransformers.applySchedulers(ActivityCollectionCode.this, false)).as(autoDisposable()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long l) throws Exception {
                onPollTick(l);
            }
            void onPollTick(Long l) {
                queryPayStatus();
            }
        });
    }

    /**
     * Sends one status query per tick. It does not wait for the previous answer, so replies can
     * overlap when the server is slower than 3 seconds.
     */
    private void queryPayStatus() {
        ApiFactory.getInstance().payApi().queryPayStatus(MapBuilder.of("payOrderId", Long.valueOf(orderId)).build())
                .compose(RxTransformers.applySchedulers(ActivityCollectionCode.this, false, false)).as(autoDisposable()).subscribe(new ResponseSubscriber(ActivityCollectionCode.this) {
            @Override
            public void onSuccess(Object responseBody) {
                handleResponse((ResponseBody) responseBody);
            }
            void handleResponse(ResponseBody responseBody) {
                // Only the exact payStatus "ok" ends the flow. Any other value leaves polling
                // running for the next tick.
                if ("ok".equals(responseBody.getContentAsObject().optString("payStatus"))) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    @Override
    protected boolean handleBackPressed() {
        // A non-cancelable alert with a cancel title and a single confirm title. The back press is
        // always consumed here, and the screen closes only through the dialog.
        new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 5, "handleOrderDetailDialog")
                .setMessage((CharSequence) getString(R.string.is_forgive_trade)).setCancelTitle(getString(R.string.cancel)).setOtherTitles(new String[]{getString(R.string.confirm)}).setOnItemClickListener2(new DialogItemClickListener(this) {
            @Override
            public void onDialogItemClick(Object obj, int i) {
                // Only item index 0 finishes the activity. Any other index leaves the screen and
                // its polling in place.
                if (i == 0) {
                    finish();
                }
            }
        }).build().setCancelable(false).show();
        return true;
    }
}
