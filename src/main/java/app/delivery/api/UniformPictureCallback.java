/*
 * Result of the uniform picture pre-check in standard mode. Every outcome ends in confirmCallback,
 * either directly or through the warning dialog.
 */
package app.delivery.api;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.view.DialogRedKnight;

import app.net.subscriber.DadaApiSubscriber;
import app.dialog.callback.ConfirmCallback;

public class UniformPictureCallback extends DadaApiSubscriber<JSONObject> {
    public final FinishRequestCallback callback;
    public final ConfirmCallback confirmCallback;

    public UniformPictureCallback(FinishRequestCallback finishRequestCallback, ConfirmCallback confirmCallback) {
        this.callback = finishRequestCallback;
        this.confirmCallback = confirmCallback;
    }
    @Override
    public void onDadaSuccess(JSONObject jsonObject) {
        callback.view.dismissDialog();
        // getBoolean returns a Boolean, so a missing key or null data counts as false.
        if (jsonObject != null && Boolean.TRUE.equals(jsonObject.getBoolean("uniformPictureMark"))) {
            String desc = jsonObject.getString("desc");
            // The dialog receives confirmCallback and continues the finish from there, showing the
            // server's desc for this order.
            new DialogRedKnight(callback.activity).bind(callback.order.getId(), desc, confirmCallback).showDialog();
            return;
        }
        confirmCallback.onConfirm();
    }

    @Override
    public void onDadaError(Throwable throwable) {
        // Errors and failures never block the finish; they continue as if no picture were needed.
        callback.view.dismissDialog();
        confirmCallback.onConfirm();
    }

    @Override
    public void onDadaFailure(ApiResponse response) {
        callback.view.dismissDialog();
        confirmCallback.onConfirm();
    }
}
