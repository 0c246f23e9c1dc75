package app.chat;

import android.content.Context;

import jd.jszt.chatmodel.ChatSDKWrapper;

import app.chat.callback.ChatCallback;
import app.chat.callback.LoginListener;
import app.chat.util.ChatConstants;

/**
 * The IM account session: login with the rider's pin and token through the IM SDK (ChatSDKWrapper), which
 * reports the result to the login listeners registered on ChatManager; logout ends it.
 */
public final class ChatSessionManager {

    private static final ChatSessionManager INSTANCE = new ChatSessionManager();

    private String pin;
    private String appId;
    private String loginToken;
    private String nonce;

    private ChatSessionManager() {
    }

    public static ChatSessionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void login(Context context, String pin, String appId, String loginToken, String nonce) {
        boolean ok = ChatSDKWrapper.login(pin, appId, loginToken, nonce);
        this.pin = ok ? pin : null;
        this.appId = ok ? appId : null;
        this.loginToken = ok ? loginToken : null;
        this.nonce = ok ? nonce : null;
        ChatConstants.setSession(this.pin, this.appId);
        if (ok) {
            ChatManager.getInstance().setConnected(true);
        }
        for (LoginListener listener : ChatManager.getInstance().getMessageListeners()) {
            if (ok) {
                listener.onSuccess();
            } else {
                listener.onError(-1, "IM login refused");
            }
        }
    }

    /** Logs in again with the session's stored pin and app id (back in the foreground); none stored: nothing. */
    public synchronized void loginWithStoredCredentials() {
        if (pin != null) {
            login(null, pin, appId, loginToken, nonce);
        }
    }

    /** deleteDb: also drop the local chat database (there is none without the IM SDK). */
    public synchronized void logout(boolean deleteDb, ChatCallback callback) {
        ChatSDKWrapper.logout();
        pin = null;
        appId = null;
        loginToken = null;
        nonce = null;
        ChatConstants.setSession(null, null);
        ChatManager.getInstance().setConnected(false);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Kicked out by the server: the session ends, the local database stays, no one is called back. */
    public synchronized void logoutQuietly() {
        logout(false, null);
    }

    public synchronized String getPin() {
        return pin;
    }

    public synchronized String getAppId() {
        return appId;
    }
}
