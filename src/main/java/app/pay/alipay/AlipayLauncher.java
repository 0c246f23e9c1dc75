/*
 * Runs the blocking Alipay PayTask.pay call on a TaskExecutor thread, so the caller's thread is
 * not held up. The raw result string is handed to AlipayHandler as Message.obj, and handleMessage
 * then runs on that handler's thread.
 */
package app.pay.alipay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import app.executor.TaskExecutor;

public class AlipayLauncher {
    public static void startPay(final Activity activity, final AlipayHandler handler, final String payInfo){
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(payInfo, true);
                // With a null handler the payment still runs, but its result is discarded.
                if (handler != null) {
                    Message msg = new Message();
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            }
        };
        TaskExecutor.getInstance().execute(payRunnable);
    }
}
