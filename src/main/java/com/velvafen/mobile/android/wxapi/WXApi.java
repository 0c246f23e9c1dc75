package com.velvafen.mobile.android.wxapi;

import com.velvafen.mobile.android.DadaApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's WeChat API, made and registered under the app id on first use; it sends the requests
 * (a recharge's pay request) to the WeChat app.
 */
public class WXApi {

    private static IWXAPI api;

    public static synchronized boolean sendReq(BaseReq req) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(DadaApplication.getInstance(), Constants.APP_ID);
            api.registerApp(Constants.APP_ID);
        }
        return api.sendReq(req);
    }
}
