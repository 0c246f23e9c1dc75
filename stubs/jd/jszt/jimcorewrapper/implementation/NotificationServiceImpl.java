/**
 * Stand-in for the IM service of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no
 * registry serves: the running NotificationService (in the tree), which does the connecting, login, state and
 * broadcast work itself. This class hands packets on to it, offers the running service as the core context, and
 * logs the service's events; the SDK's own reactions to them are not known.
 */
package jd.jszt.jimcorewrapper.implementation;

import android.content.Intent;
import android.os.Message;

import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcore.core.tcp.core.ICoreContext;
import jd.jszt.jimcore.core.tcp.core.NotificationService;
import jd.jszt.jimcore.core.userInfo.UserInfo;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

public class NotificationServiceImpl extends NotificationService {
    private static final String TAG = "NotificationServiceImpl";

    private static volatile NotificationServiceImpl sInstance;

    /** The running service, or null while it is not running. */
    public static ICoreContext getCoreContext() {
        return sInstance;
    }

    @Override
    public void onServiceCreate() {
        sInstance = this;
    }

    @Override
    public void onServiceDestroy() {
        if (sInstance == this) {
            sInstance = null;
        }
    }

    @Override
    public boolean sendPacket(BaseMessage packet) {
        return send(packet);
    }

    @Override
    public boolean onAutoLogin() {
        return true;
    }

    @Override
    public void onPerformCommand(Intent intent, int command) {
        LogProxy.d(TAG, "onPerformCommand: " + command);
    }

    @Override
    public void onInvalidUserInfo(Message msg) {
        LogProxy.d(TAG, "onInvalidUserInfo");
    }

    @Override
    public void onNullUserInfo(Message msg) {
        LogProxy.d(TAG, "onNullUserInfo");
    }

    @Override
    public void onDelayStop(Message msg) {
        LogProxy.d(TAG, "onDelayStop");
    }

    @Override
    public void onConnectSuccess(Message msg) {
        LogProxy.d(TAG, "onConnectSuccess");
    }

    @Override
    public void onConnectFailed(Message msg) {
        LogProxy.d(TAG, "onConnectFailed: " + msg.obj);
    }

    @Override
    public void onConnectError(Message msg) {
        LogProxy.d(TAG, "onConnectError: " + msg.obj);
    }

    @Override
    public void onAuthSuccess(UserInfo userInfo) {
        LogProxy.d(TAG, "onAuthSuccess: " + userInfo);
    }

    @Override
    public void onTaskRemoved() {
        LogProxy.d(TAG, "onTaskRemoved");
    }

    @Override
    public void onLogout() {
        LogProxy.d(TAG, "onLogout");
    }

    @Override
    public void onStopSelf() {
        LogProxy.d(TAG, "onStopSelf");
    }

    @Override
    public void onCancelLogin(Intent intent) {
        LogProxy.d(TAG, "onCancelLogin");
    }

    @Override
    public void onHandleMessage(Message msg) {
        LogProxy.d(TAG, "onHandleMessage: " + msg.what);
    }

    @Override
    public void onKickOut(Message msg) {
        LogProxy.d(TAG, "onKickOut: " + msg.obj);
    }

    @Override
    public void onAuthFailed(Message msg) {
        LogProxy.d(TAG, "onAuthFailed: " + msg.obj);
    }

    @Override
    public void onFailureRequestToken(Message msg) {
        LogProxy.d(TAG, "onFailureRequestToken");
    }

    @Override
    public void onStartConnect() {
        LogProxy.d(TAG, "onStartConnect");
    }
}
