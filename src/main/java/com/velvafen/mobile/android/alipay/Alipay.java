/*
 * Runs an Alipay PayTask on a new background thread, so the blocking pay call stays off the
 * caller's thread. It then passes the raw result string to the given AlipayHandler as a Message
 * whose obj holds that string.
 */
package com.velvafen.mobile.android.alipay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

public class Alipay {

    public static void pay(final Activity activity, final AlipayHandler handler, final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                // With a null handler the payment still runs, but its result is dropped.
                if (handler != null) {
                    Message message = new Message();
                    message.obj = result;
                    handler.sendMessage(message);
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
