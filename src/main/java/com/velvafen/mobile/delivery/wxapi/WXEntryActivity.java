/*
 * Receives WeChat SDK callbacks in a short-lived activity: onCreate, and onNewIntent for a reused
 * instance, hand the intent to IWXAPI.handleIntent, which calls back onResp. onResp branches on
 * the response type. Share results go to EventBus and a local broadcast, mini-program results are
 * only logged, and login codes are broadcast. reportResult then runs and the activity finishes. In
 * onCreate, an intent the SDK rejects or that throws ends the activity at once.
 */
package com.velvafen.mobile.delivery.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.webview.FragmentCustomWebView;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DDToast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.share.ShareResult;

import app.util3.EventParams;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {


    /**
     * Created in onCreate and reused by onNewIntent.
     */
    public IWXAPI api;

    /**
     * Sends an app-log event only for failures: null, success and user cancel return early. The
     * message falls back to getErrorMessage when errStr is empty, so a send failure with no errStr
     * logs the send-failure text.
     */
    public final void reportResult(BaseResp baseResp) {
        if (baseResp == null) return;
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK|| baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            return;
        }
        AppLogSender.sendLogNew(1106263, EventParams.of("launchType", String.valueOf(baseResp.getType())).put("errorCode", baseResp.errCode).
                        put("errorMsg", TextUtils.isEmpty(baseResp.errStr) ? getErrorMessage(baseResp.errCode) : baseResp.errStr).getParams());
    }

    @Override
    public void onCreate(Bundle bundle) {
        // On API level O exactly the orientation is not forced to portrait; on every other level
        // it is set before super.onCreate.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_wx_pay);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        try {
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
        DevUtil.d("share", "wx onResp, errCode = " + baseResp.errCode + " errCode " + baseResp.getType() + " type");
        // Type 2 is handled as a share result. errCode 0 gives status 0 and broadcastStatus 0. -2
        // gives status -2, but broadcastStatus stays -1. Any other code leaves both at -1. So the
        // broadcast carries only 0 or -1, while the ShareResult status also tells -2 apart.
        if (baseResp.getType() == 2) {
            try {
                LocalBroadcastManager localBroadcast = LocalBroadcastManager.getInstance(getApplicationContext());
                Intent intent = new Intent();

                // status posted with the share result; broadcastStatus sent to the web view
                int status = -1;
                int broadcastStatus = -1;
                switch (baseResp.errCode) {
                    case 0:
                        status = 0;
                        broadcastStatus = 0;
                        break;
                    case -2:
                        //取消
                        status = -2;
                        break;
                    default:
                        break;
                }

                EventBus.getDefault().post(new ShareResult(status, "wx"));
                intent.putExtra("status", broadcastStatus);
                intent.setAction(FragmentCustomWebView.ACTION_AFTER_WX_SHARE);
                localBroadcast.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (baseResp.getType() == 19) { // wechat logic
            try {
                // The cast to the mini-program response is inside the try, so a failure is only
                // printed and onResp still reports and finishes.
                LogUtils.i("小程序==" + ((WXLaunchMiniProgram.Resp) baseResp).extMsg);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (baseResp.getType() == 1) {
            // For type 1, a failed response shows a toast with getErrorMessage text and sends no
            // broadcast. A success casts to SendAuth.Resp and broadcasts its code.
            if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
                DDToast.s(getErrorMessage(baseResp.errCode));
            } else {
                try {
                    LocalBroadcastManager localBroadcast = LocalBroadcastManager.getInstance(getApplicationContext());
                    Intent intent = new Intent();
                    String code = ((SendAuth.Resp) baseResp).code;
                    intent.putExtra("code", code);
                    intent.setAction(FragmentCustomWebView.ACTION_AFTER_WX_LOGIN);
                    localBroadcast.sendBroadcast(intent);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs after the branches, including for types that match no branch, before finish closes
        // this activity.
        reportResult(baseResp);
        finish();
    }

    /**
     * Maps four SDK error codes to display text; any other code, success included, yields the
     * generic default.
     */
    public final String getErrorMessage(int errCode) {
        switch (errCode) {
            case BaseResp.ErrCode.ERR_COMM:
                return "普通错误类型";
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                return "发送失败";
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                return "微信不支持";
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                return "用户点击取消并返回";
            default:
                return "授权失败";
        }
    }
}
