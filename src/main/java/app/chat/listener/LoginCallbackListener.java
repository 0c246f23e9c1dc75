/*
 * Relays the SDK login result to every LoginListener held by ChatManager. On success, ChatManager
 * is first marked connected and then each listener's onSuccess runs, so listeners already see the
 * connected state. On failure, the code and message go to each listener's onError, and the
 * connected flag is left as it was.
 */
package app.chat.listener;

import jd.jszt.chatmodel.wapper.ILoginCallBack;

import app.chat.ChatManager;
import app.chat.callback.LoginListener;
import app.logging.Logger2;
public class LoginCallbackListener implements ILoginCallBack {
    public static final String TAG = "e";

    @Override
    public void onLoginSuccess(String pin, String appName, String a2) {
        ChatManager.getInstance().setConnected(true);
        Logger2.debug(TAG, "pin = " + pin + ", appId = " + appName + ", aid = " + a2);
        if (ChatManager.getInstance().getMessageListeners() != null) {
            for (LoginListener listener : ChatManager.getInstance().getMessageListeners()) {
                listener.onSuccess();
            }
        }
    }

    @Override
    public void onLoginFailed(int code, String msg) {
        Logger2.debug(TAG, "code = " + code + ", msg = " + msg);
        if (ChatManager.getInstance().getMessageListeners() != null) {
            for (LoginListener listener : ChatManager.getInstance().getMessageListeners()) {
                listener.onError(code, msg);
            }
        }
    }
}
