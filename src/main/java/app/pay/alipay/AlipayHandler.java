/*
 * Turns the raw Alipay result string, delivered as Message.obj, into outcomes. The status is
 * parsed and logged, every non-9000 status is reported, a PayResultEvent is posted on the default
 * EventBus, and the optional callback is told whether it counts as success.
 */
package app.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.event.PayResultEvent;
import com.velvafen.mobile.delivery.pojo.AliPayResult;
import com.pelbeza.commons.tools.DevUtil;

import java.lang.ref.WeakReference;

import app.util3.EventParams;

import org.greenrobot.eventbus.EventBus;

public class AlipayHandler extends Handler {

    /**
     * Held weakly so that a pending message does not keep the Activity alive. Once the Activity is
     * collected, results are dropped with no event and no callback.
     */
    public WeakReference<Activity> activityRef;
    public AlipayHandler.Callback2 callback;

    public AlipayHandler(Activity activity, AlipayHandler.Callback2 callback){
        activityRef = new WeakReference<>(activity);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        AliPayResult aliPayResult = new AliPayResult((String) msg.obj);
        String resultStatus = aliPayResult.getResultStatus();
        DevUtil.d("AlipayHandler", "alipay resultStatus=" + resultStatus);
        // Only 9000 and 8000 set success. Every other status, including 6001, leaves it false.
        boolean success = false;
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            success = true;
        }
        else if (TextUtils.equals(resultStatus, "8000")) {
            success = true;
        } else if (TextUtils.equals(resultStatus, "6001")) {
        }
        // Every status other than 9000, 8000 included, is sent to event 1106240.
        if(!TextUtils.equals(resultStatus, "9000")) {
            AppLogSender.sendLogNew(1106240,
                    EventParams.of("resultStatus", resultStatus).getParams());
        }
        // Posted for every result that gets past the Activity check, whether it succeeded or not.
        PayResultEvent event = new PayResultEvent(2, resultStatus);
        EventBus.getDefault().post(event);
        if(callback != null){
            callback.onResult(success, resultStatus);
        }
    }

    public interface Callback2{
        void onResult(boolean success, String resultStatus);
    }
}
