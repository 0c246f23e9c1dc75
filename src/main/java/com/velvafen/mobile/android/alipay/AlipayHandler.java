/*
 * Receives the pay-result Message sent by Alipay.pay and parses its string into an AliPayResult.
 * Status 9000 or 8000 counts as success, and any other status, including null, counts as failure.
 * It posts a PayResultEvent on the default EventBus and then calls the optional Callback. The
 * activity is held only weakly: once it has been collected, the message is ignored and neither the
 * event nor the callback fires.
 */
package com.velvafen.mobile.android.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.velvafen.mobile.android.event.PayResultEvent;
import com.velvafen.mobile.delivery.pojo.AliPayResult;
import com.pelbeza.commons.tools.DevUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class AlipayHandler extends Handler {

    private WeakReference<Activity> reference;
    private Callback callback;

    /**
     * The no-argument super() binds this handler to the Looper of the thread that constructs it,
     * so handleMessage runs on that thread; constructing it on a thread without a Looper throws.
     */
    public AlipayHandler(Activity context, Callback callback) {
        super();
        this.reference = new WeakReference<>(context);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        Activity activity = reference.get();
        if (activity == null) {
            return;
        }
        AliPayResult aliPayResult = new AliPayResult((String) msg.obj);
        String resultStatus = aliPayResult.getResultStatus();

        DevUtil.d("qw", "---alipay resultStatus ---" + resultStatus);

        boolean isSuccessed = false;

        // 判断resultStatus 为“9000”则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            isSuccessed = true;
        } else {
            // “8000”同样视为支付成功，其余状态视为失败
            if (TextUtils.equals(resultStatus, "8000")) {
                isSuccessed = true;
            } else if (TextUtils.equals(resultStatus, "6001")) {
                isSuccessed = false;
            } else {
                isSuccessed = false;
            }
        }
        // The event is posted for every status, success or not, and always before the callback
        // runs.
        PayResultEvent payResult = new PayResultEvent(2, resultStatus);
        EventBus.getDefault().post(payResult);

        if (callback != null)
            callback.afterPay(isSuccessed, resultStatus);
    }

    public interface Callback {
        void afterPay(boolean isSuccess, String payStatus);
    }

}
