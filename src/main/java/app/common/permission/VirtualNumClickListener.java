/*
 * Click handler for the virtual-number call confirmation. Confirming sends a notify-call request
 * whose result handler, VirtualNumBindCallback, reads this listener's public fields to dial and
 * finish; every click, confirm or not, sends a log with a close flag.
 */
package app.common.permission;

import android.app.Activity;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;

import java.util.HashMap;

import app.net.api.ApiContainer;
import app.dialog.callback2.BaseDialogHelper;
import app.mvp.BaseView;
import app.util3.EventParams;

public class VirtualNumClickListener extends BaseDialogHelper {
    /**
     * Read by VirtualNumBindCallback after the request returns; activity must implement BaseView
     * because it is cast when confirming.
     */
    public final long orderId;
    public final int calleeType;
    public final int entranceId;
    public final Activity activity;
    public final boolean markCalled;
    public final String calleePhone;
    public final Runnable onFinish;

    public VirtualNumClickListener(long orderId, int calleeType, int entranceId, Activity activity, boolean markCalled, String calleePhone, Runnable onFinish) {
        this.orderId = orderId;
        this.calleeType = calleeType;
        this.entranceId = entranceId;
        this.activity = activity;
        this.markCalled = markCalled;
        this.calleePhone = calleePhone;
        this.onFinish = onFinish;
    }

    /**
     * Position 0 is the call button: it sets close to 1 and sends the notify request. Any other
     * position only logs with close 0, so the call is neither placed nor onFinish run.
     */
    @Override
    public void onDialogItemClick(Object context, int which) {
        int close = 0;
        // 是拨打电话
        if (which == 0) {
            close = 1;
            final HashMap<String, Object> params = EventParams.create().put("orderId", orderId).put("calleeType", calleeType).put("entranceId", entranceId).getParams();
            final BaseView baseView = (BaseView) activity;
            ApiContainer.getInstance().getCallApi().notifyCall(params).subscribe(baseView,
                    new VirtualNumBindCallback(this, baseView));
        }
        AppLogSender.setRealTimeLog("30029", EventParams.create().put("userId", Transporter.getUserId())
                .put("time", System.currentTimeMillis())
                .put("orderId", orderId)
                .put("close", close).getParams());
    }
}
