/*
 * Process-wide facade over CoreServiceManager for the wrapper layer. Most instance methods forward
 * straight to the core singleton. cancelResend and the two clear-sending methods instead start
 * NotificationServiceImpl with an int command under the "command.key" extra. The static factories
 * assemble TcpUpAuth messages for login and re-auth, and sendOutMessage builds a TcpUpOut from
 * MyInfo. The singleton holds the application context taken at first use.
 */
package jd.jszt.jimcorewrapper.tcp.serviceManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

import jd.jszt.cservice.JIMServiceCoreRegistry;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcore.application.BaseCoreApplication;
import jd.jszt.jimcore.core.userInfo.MyAccount;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcore.tcp.serviceManager.CoreServiceManager;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;
import jd.jszt.jimcorewrapper.implementation.NotificationServiceImpl;
import jd.jszt.jimcorewrapper.tcp.protocol.common.basicMessage.up.TcpUpAuth;
import jd.jszt.jimcorewrapper.tcp.protocol.common.basicMessage.up.TcpUpOut;

public final class ServiceManager {
    private static final String TAG = "ServiceManager";
    
    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile ServiceManager sInstance;
    public Context mContext;

    private ServiceManager(Context context){
        mContext = context;
        sInstance = this;
    }

    /**
     * After this, the next getInstance builds a new instance with the current application context.
     */
    public static void clear(){
        sInstance = null;
    }

    public static String createMsgId() {
        return CoreServiceManager.createMsgId();
    }

    /**
     * Returns null when pin is empty. For the token, pinSign replaces the value Body computed,
     * then a positive dwAppID puts the A2 value back. T becomes cr, and a non-empty T sets
     * loginMode to 3; an empty T leaves loginMode null. The message gets a fresh id, no sender,
     * and pin as recipient.
     */
    public static BaseMessage createTcpUpAuthMsg(String pin, String pinSign, String T) {
        BaseMessage msg = null;
        if (!TextUtils.isEmpty(pin)) {
            TcpUpAuth.Body body = new TcpUpAuth.Body();
            body.token = pinSign;
            if (JIMServiceCoreRegistry.getCoreNetConfig().getDwAppID() > 0) {
                body.token = JIMServiceCoreRegistry.getCoreNetConfig().getA2();
            }
            body.cr = T;
            if (!TextUtils.isEmpty(T)) {
                body.loginMode = 3;
            }
            // Same masking as Body.toString: an empty token is printed as is, otherwise "***".
            LogProxy.d(TAG, "createTcpUpAuthMsg: auth, body = [" + (TextUtils.isEmpty(body.token) ? body.token : "***") + "]");
            msg = new TcpUpAuth(ServiceManager.createMsgId(), null, pin, body);
            LogProxy.d(TAG, "createTcpUpAuthMsg: auth, msg = [" + msg.toString() + "]");
        }
        return msg;
    }

    /**
     * Re-auth variant: returns null for an empty pin, clears the token Body computed, and passes
     * pinSign as the sender rather than as the token.
     */
    public static BaseMessage createTcpUpAuthMsg(String pin, String pinSign) {
        BaseMessage msg = null;
        if (!TextUtils.isEmpty(pin)) {
            LogProxy.d(TAG, "createTcpUpAuthMsg: re_auth");
            TcpUpAuth.Body body = new TcpUpAuth.Body();
            body.token = null;
            msg = new TcpUpAuth(ServiceManager.createMsgId(), pinSign, pin, body);
            LogProxy.d(TAG, "createTcpUpAuthMsg: re_auth, msg = [" + msg.toString() + "]");
        }
        return msg;
    }

    public static ServiceManager getInstance() {
        if (sInstance == null) {
            synchronized (ServiceManager.class) {
                if (sInstance == null) {
                    sInstance = new ServiceManager(BaseCoreApplication.getApplication());
                }
            }
        }
        return sInstance;
    }

    /********************************************************************************
     **********************************业务API***************************************
     ********************************************************************************/

    public void cancelLogin() {
        CoreServiceManager.getInstance().cancelLogin();
    }

    /**
     * Returns false without starting anything when messageId is empty; otherwise it sends command
     * 700 with the id under "msgId".
     */
    public boolean cancelResend(String messageId) {
        if (!TextUtils.isEmpty(messageId)) {
            Intent intent = new Intent(mContext, NotificationServiceImpl.class);
            intent.putExtra("msgId", messageId);
            intent.putExtra("command.key", 700);
            mContext.startService(intent);
            return true;
        }
        return false;
    }

    /**
     * Makes the same core call as stopServiceAndQuit.
     */
    public void disconnect() {
        CoreServiceManager.getInstance().stopServiceAndQuit();
    }

    public boolean loginAar(String pin, String pinSign) {
        return CoreServiceManager.getInstance().loginAar(pin, pinSign);
    }

    public void logout(boolean exit) {
        CoreServiceManager.getInstance().logout(exit);
    }

    public boolean reLoginAar(String pin, String pinSign, String clientId) {
        return CoreServiceManager.getInstance().reLoginAar(pin, pinSign, clientId);
    }

    public void restart() {
        CoreServiceManager.getInstance().restart();
    }

    public void sendClearAllSendingMsg() {
        // Command 702 carries no other extras.
        Intent intent = new Intent(mContext, NotificationServiceImpl.class);
        intent.putExtra("command.key", 702);
        mContext.startService(intent);
    }

    public void sendClearSessionSendingMsg(ArrayList<String> ids) {
        Intent intent = new Intent(mContext, NotificationServiceImpl.class);
        // Command 701 carries the whole id list under "msgIds".
        intent.putExtra("msgIds", ids);
        intent.putExtra("command.key", 701);
        mContext.startService(intent);
    }

    public void sendCommand(int command) {
        CoreServiceManager.getInstance().sendCommand(command);
    }

    public void sendHeartbeat() {
        CoreServiceManager.getInstance().sendHeartbeat();
    }

    /**
     * 发送out消息
     */
    public void sendOutMessage() {
        // Nothing is sent when no user info is loaded; the sender is MyInfo.aid() and the
        // recipient is MyInfo.owner().
        if (MyAccount.sUserInfo != null) {
            BaseMessage msg = new TcpUpOut(createMsgId(), MyInfo.aid(), MyInfo.owner());
            sendPacket(msg);
        }
    }

    /**
     * Returns whatever the core returns for the packet; TcpUpHeartBeat.onTimeout resends through
     * this method.
     */
    public BaseMessage sendPacket(BaseMessage msg) {
        return CoreServiceManager.getInstance().sendPacket(msg);
    }

    public void stopServiceAndQuit() {
        CoreServiceManager.getInstance().stopServiceAndQuit();
    }

    //---------------------------------------下面是通过aar跳转----------------------------------------

    public boolean loginAar(String pin, String pinSign, String clientId) {
        return CoreServiceManager.getInstance().loginAar(pin, pinSign, clientId);
    }

    public boolean reLoginAar(String username, String password, String clientId, String token) {
        return CoreServiceManager.getInstance().reLoginAar(username, password, clientId, token);
    }

    public void sendCommand(int command, Bundle bundle) {
        CoreServiceManager.getInstance().sendCommand(command, bundle);
    }

    public boolean loginAar(String pin, String pinSign, String clientId, String token) {
        return CoreServiceManager.getInstance().loginAar(pin, pinSign, clientId, token);
    }
}
