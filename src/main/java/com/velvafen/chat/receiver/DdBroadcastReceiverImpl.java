/*
 * Receives IM service command broadcasts, reads the integer "what" extra and turns it into
 * callbacks on the chat configuration held by ChatManager, or a quiet logout through
 * ChatSessionManager for one code. For the connection-state code, onReceive does not read the
 * intent further: it takes the current CoreState snapshot and hands it to handleState. handleState
 * maps state values 1 through 8 to the matching connecting, failure, authentication, login,
 * disconnect, kick-out or logout callback. Nothing is dispatched while the chat configuration is
 * null, though the broadcast is still logged.
 */
package com.velvafen.chat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import jd.jszt.jimcore.core.ipc_global.CoreState;
import jd.jszt.jimcore.core.tcp.TcpConstant;

import app.chat.ChatManager;
import app.chat.ChatSessionManager;
import app.logging.Logger2;

/**
 * 接收IM服务广播并分发连接状态
 */
public class DdBroadcastReceiverImpl extends BroadcastReceiver {

    public static final String TAG = DdBroadcastReceiverImpl.class.getSimpleName();

    /**
     * Filter to register this receiver with; it matches only the service command action named in
     * TcpConstant.
     */
    public static final IntentFilter FILTER = new IntentFilter(TcpConstant.BROADCAST_SERVICE_COMMAND);

    /**
     * State values outside 1 to 8 reach default and are ignored; every callback except login
     * success (5) and logout (8) also receives the state's description from getDes.
     */
    public final void handleState(CoreState.State state) {
        switch (state.getState()) {
            case 1:
                ChatManager.getInstance().getChatConfig().onConnecting(state.getDes());
                break;
            case 2:
                ChatManager.getInstance().getChatConfig().onConnectFailed(state.getDes());
                break;
            case 3:
                ChatManager.getInstance().getChatConfig().onAuthenticating(state.getDes());
                break;
            case 4:
                ChatManager.getInstance().getChatConfig().onAuthFailed(state.getDes());
                break;
            case 5:
                ChatManager.getInstance().getChatConfig().onLoginSuccess();
                break;
            case 6:
                ChatManager.getInstance().getChatConfig().onDisconnected(state.getDes());
                break;
            case 7:
                ChatManager.getInstance().getChatConfig().onKickedOut(state.getDes());
                break;
            case 8:
                ChatManager.getInstance().getChatConfig().onLogout();
                break;

            default:
                break;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0, which matches no case, so such a broadcast is only logged.
        int what = intent.getIntExtra("what", 0);
        Logger2.debug(TAG, "what = " + what + ", state = " + CoreState.currentState().getState());
        if (ChatManager.getInstance().getChatConfig() == null) return;
        switch (what) {
            case 1000104:
                CoreState.State currentState = CoreState.currentState();
                handleState(currentState);
                break;
            case 1000106: {
                ChatManager.getInstance().getChatConfig().onForcedQuit();
                break;
            }
            case 1000107: {
                ChatSessionManager.getInstance().logoutQuietly();
                break;
            }
            default:
                break;
        }
    }
}
