package app.chat;

import android.content.Context;

import app.chat.callback.ChatCallback;
import app.chat.callback.LoginListener;
import app.chat.util.ChatConstants;

/**
 * The IM account session: login with the rider's pin and token, logout. No IM server is reachable from
 * this build, so the session is kept locally: login records it and reports success to the login
 * listeners registered on ChatManager, logout clears it.
 */
public final class ChatSessionManager {

    private static final ChatSessionManager INSTANCE = new ChatSessionManager();

    private String pin;
    private String appId;

    private ChatSessionManager() {
    }

    public static ChatSessionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void login(Context context, String pin, String appId, String loginToken, String nonce) {
        this.pin = pin;
        this.appId = appId;
        ChatConstants.setSession(pin, appId);
        ChatManager.getInstance().setConnected(true);
        for (LoginListener listener : ChatManager.getInstance().getMessageListeners()) {
            listener.onSuccess();
        }
    }

    /** Logs in again with the session's stored pin and app id (back in the foreground); none stored: nothing. */
    public synchronized void loginWithStoredCredentials() {
        if (pin != null) {
            login(null, pin, appId, null, null);
        }
    }

    /** deleteDb: also drop the local chat database (there is none without the IM SDK). */
    public synchronized void logout(boolean deleteDb, ChatCallback callback) {
        pin = null;
        appId = null;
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
