/*
 * Receives WeChat SDK payment callbacks: onCreate and onNewIntent pass the intent to
 * IWXAPI.handleIntent, which calls back onResp. For a response of type 5, the raw errCode is
 * broadcast locally, logged when non-zero and posted on EventBus as a PayResultEvent. The activity
 * finishes after any response.
 */
package com.velvafen.mobile.delivery.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.webview.FragmentCustomWebView;
import com.velvafen.mobile.delivery.event.PayResultEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelbeza.commons.tools.DevUtil;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util3.EventParams;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI api;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Unlike WXEntryActivity, the orientation is set after super.onCreate; on API level O
        // exactly it is left unset.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_wx_pay);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        try {
            // A false return from handleIntent finishes, as does an exception.
            if (!api.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        DevUtil.d("WXPayEntryActivity", "wxpay resultStatus=" + baseResp.errCode);
        // Every other response type skips the broadcast, log and event and goes straight to
        // finish.
        if (baseResp.getType() == 5) {
            int resultStatus = baseResp.errCode;
            LocalBroadcastManager localBroadcast = LocalBroadcastManager.getInstance(getApplicationContext());
            Intent intent = new Intent();
            intent.putExtra("status", resultStatus);
            intent.setAction(FragmentCustomWebView.ACTION_AFTER_WX_PAY);
            try {
                // A broadcast failure is only printed, so the log and EventBus post still happen.
                localBroadcast.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only a non-zero status is logged; for example, -2 is sent as the string "-2".
            if (resultStatus != 0) {
                AppLogSender.sendLogNew(1106241, EventParams.of("resultStatus", "" + resultStatus).getParams());
            }
            // The first argument is fixed at 1; the second is the raw errCode.
            PayResultEvent e = new PayResultEvent(1, resultStatus);
            EventBus.getDefault().post(e);
        }
        finish();
    }

}
