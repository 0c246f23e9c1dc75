/*
 * Handles the reply to the code-pay request from DadaApiV3Service.orderCodePay. A success reply
 * carries a url that is opened in ActivityWebView, finishing the calling activity unless it is
 * ActivityPayment. A failure passes location, force code and finish code to FailOperation and
 * marks the order as needing code pay, so the service's finishOrderWithCodePay routes the next
 * finish attempt back through orderCodePay.
 */
package com.velvafen.mobile.android.server;

import android.app.Activity;
import android.text.TextUtils;

import com.velvafen.mobile.android.activity.ActivityPayment;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.operation.FailOperation;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.tools.DevUtil;

import org.json.JSONException;
import org.json.JSONObject;

class CodePayCallback extends ResponseCallback {
    final DadaApiV3Service service;
    final String finishCode;
    final Activity activity;
    final double lng;
    final double lat;
    final String force;
    final Order order;

    CodePayCallback(final DadaApiV3Service dadaApiV3Service, Activity activity, boolean needContext, Activity
            activity2, String force, double lat, double lng, final String finishCode, Order order) {
        super(activity, needContext);
        service = dadaApiV3Service;
        this.activity = activity2;
        this.force = force;
        this.lat = lat;
        this.lng = lng;
        this.finishCode = finishCode;
        this.order = order;
    }

    @Override
    public void onOk(ResponseBody responseBody) {
        try {
            // A missing url key does not throw here; only content that is not a JSON object
            // reaches the catch, and then no screen is opened.
            String str = new JSONObject(responseBody.getContent()).optString("url");
            activity.startActivity(ActivityWebView.createIntent(activity, str));
            // ActivityPayment stays open beneath the web view; any other calling activity is
            // finished.
            if (!(activity instanceof ActivityPayment)) {
                activity.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(ResponseBody responseBody) {
        super.onFailed(responseBody);
        DevUtil.d("qw", responseBody.getErrorCode() + " " + responseBody.getErrorMsg() + " force" +
                this.force);
        FailOperation.FailOptions failOptions = new FailOperation.FailOptions();
        failOptions.withLat(lat);
        failOptions.withLng(lng);
        failOptions.withForceCode(responseBody.getErrorCode());
        // The code is rewritten from 319 to -319 only when no force value was sent; the original
        // code was already copied into failOptions above, so FailOperation receives both.
        if (TextUtils.isEmpty(force) && "319".equals(responseBody.getErrorCode())) {
            responseBody.setErrorCode("-319");
        }
        failOptions.withFinishCode(finishCode);
        // Flags the order so the next finishOrderWithCodePay call goes through orderCodePay
        // instead of finishOrder.
        order.setNeedCodePayFinish(true);
        if (!FailOperation.getInstance().handleOrderFailed(activity, responseBody, order, failOptions)) {
            super.onFailed(responseBody);
        }
    }
}
