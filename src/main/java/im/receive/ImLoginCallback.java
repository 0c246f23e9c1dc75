package im.receive;

import app.chat.callback.LoginListener;
import app.logging.Logger2;

/**
 * IM 登录结果回调: 只记录登录成功或失败
 */
public final class ImLoginCallback implements LoginListener {
    private static final String TAG = "ImLoginCallback";

    @Override
    public void onSuccess() {
        Logger2.logMessage(TAG, "im login success");
    }

    @Override
    public void onError(int errCode, String errMsg) {
        Logger2.logMessage(TAG, "im login failed, code = " + errCode + ", msg = " + errMsg);
    }
}
