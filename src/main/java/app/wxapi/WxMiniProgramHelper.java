/*
 * Static helpers around the WeChat Open SDK, where a lazily created IWXAPI kept in a static field
 * backs login, payment and mini-program launch requests. Each sending method first checks that
 * WeChat is installed. When it is not, login shows a toast, while payment and both launch paths
 * broadcast a local Intent with status -5 to the web view's after-pay action. Both launch paths
 * append userId, workMode and channel to the mini-program path before the request is sent.
 */
package app.wxapi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.common.permission.WorkModeUtils;
import app.util3.AppContextHolder;
import app.util3.DistanceFormatter;
import app.util3.EventParams;
import app.util3.UrlParamBuilder;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.common.base.webview.FragmentCustomWebView;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelbeza.commons.view.DDToast;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

/**
 * 微信小程序的入口
 *
 */

public class WxMiniProgramHelper {
    /**
     * Shared by every method here; initApi sets it, and any direct assignment replaces the
     * instance that all of them use.
     */
    public static IWXAPI api;

    /**
     * Creates the API on first use from the context held by AppContextHolder, so callers need not
     * call initApi themselves.
     */
    public static IWXAPI getApi() {
        if (api == null) {
            initApi(AppContextHolder.getContext());
        }
        return api;
    }

    //判断是否安装了微信
    public static boolean isWxAppInstalled() {
        return getApi().isWXAppInstalled();
    }

    /**
     * Replaces any existing instance and registers the app ID before returning, so later requests
     * go through the newly registered API.
     */
    public static void initApi(Context c) {
        api = WXAPIFactory.createWXAPI(c, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    public static void loginWithWx() {
        if (isWxAppInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The current time in milliseconds is sent as the state value of the auth request.
            req.state = String.valueOf(System.currentTimeMillis());
            WxMiniProgramHelper.getApi().sendReq(req);
        } else {
            DDToast.s("您可能没有安装微信");
        }
    }

    public static void launchMiniProgramFromScheme(String uri) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        try {
            String[] split = uri.split("dadaKnightMiniProgram://");
            String s = split[split.length - 1];
            URI uri2 = new URI("dadaKnightMiniProgram://" + s);
            Map<String, String> paramsMap = new HashMap<>();
            // With no query, getQuery returns null and no pairs are read.
            String rawQuery = uri2.getQuery();
            String[] query = rawQuery == null ? new String[0] : rawQuery.split("&");
            for (String q : query) {
                // Only pairs that split into exactly two parts are stored: "a=b" maps a to b,
                // while "a", "a=" and "a=b=c" are skipped.
                final String[] split1 = q.split("=");
                if (split1.length == 2) {
                    paramsMap.put(split1[0], split1[1]);
                }
            }

            req.userName = (paramsMap.get("userName"));
            // The path is the whole remainder s, query included, with the extra parameters joined
            // by '&'. For example, "open?userName=gh1" becomes
            // "open?userName=gh1&userId=…&workMode=…&channel=knight_android".
            req.path = s + "&userId=" + Transporter.getUserId() + "&workMode=" + WorkModeUtils.getCurrentWorkMode() + "&channel=knight_android";
            // Stays 0 when the parameter is missing or not an integer; "2" gives 2, while "abc"
            // prints the NumberFormatException and leaves 0.
            int miniProgramType = 0;
            String programType = paramsMap.get("miniProgramType");
            if (DistanceFormatter.isNotEmpty(programType)) {
                try {
                    miniProgramType = Integer.parseInt(programType);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            req.miniprogramType = miniProgramType;
            if (isWxAppInstalled()) {
                getApi().sendReq(req);
            } else {
                notifyWxPayCancelled();
            }
        } catch (URISyntaxException e) {
            // Only a malformed URI is caught here; the exception is printed and no request is
            // sent.
            e.printStackTrace();
        }

    }

    /**
     * The PayReq is sent exactly as given; nothing here fills in or checks its fields.
     */
    public static void payWithWx(PayReq data) {
        if (isWxAppInstalled()) {
            getApi().sendReq(data);
        } else {
            notifyWxPayCancelled();
        }
    }

    /**
     * Sends a local broadcast with action FragmentCustomWebView.ACTION_AFTER_WX_PAY and the extra
     * "status" set to -5. Any failure while sending is printed and swallowed.
     */
    public static void notifyWxPayCancelled() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager mLocalBroadcast = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AppContextHolder.getContext());
        Intent successRedirect = new Intent();
        successRedirect.putExtra("status", -5);
        successRedirect.setAction(FragmentCustomWebView.ACTION_AFTER_WX_PAY);
        try {
            mLocalBroadcast.sendBroadcast(successRedirect);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void launchMiniProgram(String userName, String path, int miniProgramType, String extData) {
        try {
            WXLaunchMiniProgram.Req wxReq = new WXLaunchMiniProgram.Req();
            wxReq.userName = (userName);
            // Appends userId, then workMode, then channel through UrlParamBuilder, each step
            // building on the previous result.
            String fullUrl = UrlParamBuilder.appendParam(path, "userId", Transporter.getUserId() + "");
            fullUrl = UrlParamBuilder.appendParam(fullUrl, "workMode", WorkModeUtils.getCurrentWorkMode());
            fullUrl = UrlParamBuilder.appendParam(fullUrl, "channel", "knight_android");
            wxReq.path = (fullUrl);
            // Zero or negative types collapse to 0, so -1 and 0 both send 0 while 2 passes
            // through.
            int miniType = 0;
            if (miniProgramType > 0) {
                miniType = miniProgramType;
            }
            wxReq.miniprogramType = miniType;
            // extData keeps the request's default when the argument is null or empty.
            if (!TextUtils.isEmpty(extData)) {
                wxReq.extData = extData;
            }
            if (isWxAppInstalled()) {
                getApi().sendReq(wxReq);
            } else {
                notifyWxPayCancelled();
            }

        } catch (Exception e) {
            // Any exception, including one from building the URL, is printed and reported through
            // AppLogSender with its message; nothing is rethrown.
            e.printStackTrace();
            AppLogSender.sendLogNew(
                    1106263, EventParams.of("launchType", String.valueOf(19))
                            .put("errorCode", -9999)
                            .put("errorMsg", e.getMessage())
                            .build()
            );
        }
    }

}
