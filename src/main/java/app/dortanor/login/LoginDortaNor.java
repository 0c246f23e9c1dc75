package app.dortanor.login;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.weltetia.app.mall.bundle.jdrhsdk.JDDortaNorActivity;
import com.weltetia.app.mall.bundle.jdrhsdk.R;

import jd.wjlogin_sdk.common.WJLoginAntiRpIdProxy;

import org.json.JSONObject;

import app.bundle.risk.sdk.core.handle.util.LoginHelper;

public class LoginDortaNor extends DortaNor {

    public LoginDortaNor(Activity activity) {
        super(activity);
    }

    @Override
    public String getLoginButtonText() {
        Context context = this.activity;
        if (context == null) {
            return "";
        }
        return context.getResources().getString(R.string.jdrhsdk_goto_login);
    }

    /**
     * Any reported error or message ends the pending timeout so it cannot fire after the flow has
     * already resolved.
     */
    @Override
    public void onError(int statusCode, String error) {
        super.onError(statusCode, error);
        cancelTimer();
    }

    @Override
    public void onMessage(String message) {
        super.onMessage(message);
        cancelTimer();
    }

    @Override
    public String getPleaseLoginText() {
        Context context = this.activity;
        if (context == null) {
            return "";
        }
        return context.getResources().getString(R.string.jdrhsdk_please_login);
    }

    /**
     * 开启登录流程
     */
    @Override
    public void startLogin() {
        try {
            LoginHelper.setAntiRpIdProxy(new WJLoginAntiRpIdProxy() {
                @Override
                public String getAntiCrawlerRpId() {
                    // Read on every call, so the rpId follows whatever response is current when
                    // the login flow asks for it.
                    return getRiskResponse() != null ? getRiskResponse().getRpId() : "";
                }
            });
            String extra = "";
            // The extra payload stays an empty string unless forcehand is set, in which case it
            // becomes a JSON object holding only that value.
            if (!TextUtils.isEmpty(getRiskResponse().getForcehand())) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("forcehand", getRiskResponse().getForcehand());
                extra = jsonObject.toString();
            }
            LoginHelper.startLogin(activity, extra);
            // The timeout is restarted on each login start; cancel first so a timer that is still
            // counting begins a fresh 90-second window.
            if (loginTimer != null) {
                loginTimer.cancel();
                loginTimer.start();
            }
        } catch (Exception e) {
            // Any failure here, including a null risk response, is only printed; no timer is
            // started and no error reaches the caller.
            e.printStackTrace();
        }
    }

    public void resetToLogin(String token) {
        onMessage(LoginHelper.loginResetMessage);
        setLoading(false);
        setProgressVisible(false);
    }

    // Aborts the login flow if it has not finished within 90 seconds
    public CountDownTimer loginTimer = new CountDownTimer(90000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Reports timeout as status -3004 before hiding progress; the handling activity is
            // closed only when it is a JDDortaNorActivity.
            LoginDortaNor.this.onError(-3004, "登录处置流程超时");
            setLoading(false);
            setProgressVisible(false);
            Activity current = LoginDortaNor.this.activity;
            if (current != null && current instanceof JDDortaNorActivity) {
                current.finish();
            }
        }
    };

    public void cancelTimer() {
        if (loginTimer != null) {
            loginTimer.cancel();
        }
    }
}
