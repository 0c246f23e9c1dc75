/*
 * Sends commands to a registered NotificationService subclass by starting it with an Intent whose
 * "command.key" extra holds an integer command code, plus a "command.param" Serializable or other
 * extras for some commands. A lazily created singleton holds the Context. registerServiceClass
 * must be called before any command is sent, because every Intent targets sServiceClass. Login
 * methods pack a UserInfo and packet methods pack a BaseMessage. Everything except
 * stopServiceAndQuit goes through the two sendCommand overloads, which log failures and swallow
 * them.
 */
package jd.jszt.jimcore.tcp.serviceManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.UUID;

import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcommonsdk.log.defaultimpl.LogUtils;
import jd.jszt.jimcore.CoreServiceLoader;
import jd.jszt.jimcore.application.BaseCoreApplication;
import jd.jszt.jimcore.core.DatabaseInit;
import jd.jszt.jimcore.core.tcp.core.IHeartbeatFactory;
import jd.jszt.jimcore.core.tcp.core.NotificationService;
import jd.jszt.jimcore.core.userInfo.UserInfo;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcore.tools.monitor.MonitorUtils;

/**
 * core操作进程间通讯接口，核心在sendCommand方法中通过Intent启动已注册的服务
 */
public final class CoreServiceManager {
    private static final String TAG = "CoreServiceManager";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance;
     * clear() resets it so the next getInstance builds a new one.
     */
    private static volatile CoreServiceManager sInstance;

    /**
     * Static and set only by registerServiceClass; every Intent built here targets this class.
     */
    private static Class<? extends NotificationService>  sServiceClass;

    public Context mContext;

    private CoreServiceManager(Context pContext) {
        mContext = pContext;
        // Any constructed instance becomes the singleton, not only the one created inside
        // getInstance.
        sInstance = this;
    }

    public static void clear() {
        sInstance = null;
    }

    public static String createMsgId() {
        // 生成由16进制表示的消息ID，总长度为32。
        String msgid = UUID.randomUUID().toString().replace("-","");

        return msgid;
    }

    public static CoreServiceManager getInstance() {
        if (sInstance == null) {
            synchronized (CoreServiceManager.class) {
                if (sInstance == null) {
                    // Built from BaseCoreApplication.getApplication() on first use, or again after
                    // clear().
                    sInstance = new CoreServiceManager(BaseCoreApplication.getApplication());
                }
            }
        }
        return sInstance;
    }

    public static void registerServiceClass(Class<? extends NotificationService> pServiceClass) {
        sServiceClass = pServiceClass;
    }

    /**
     * 停止执行中的登录，startService
     */
    public void cancelLogin() {
        // The command is sent first, and the tracking call after it is wrapped so that a
        // monitoring failure cannot reach the caller.
        sendCommand(1000003);
        try {
            MonitorUtils.putTrack("", "", "cancelLogin", "");
        }catch (Exception e) {
            LogProxy.e(TAG, e.toString());
        }
    }

    /**
     * 断开TCP连接
     */
    public void disconnect() {
        sendCommand(1000009);
    }

    /**
     * 手动登录
     *
     * @param pin
     * @param appId
     */
    public boolean loginAar(String pin, String appId) {
        // A null or empty pin sends nothing and returns false; true only means the command was
        // handed to sendCommand, which hides any failure to start the service.
        if (TextUtils.isEmpty(pin)) {
            return false;
        }
        Bundle extras = new Bundle();
        final UserInfo user = new UserInfo();
        user.pin = pin;
        user.appId = appId;
        extras.putSerializable("command.param", user);
        sendCommand(1000002, extras);
        return true;
    }

    /**
     * 通过appId登录
     *
     * @param pin
     * @param appId
     * @param appToken
     */
    public boolean loginAar(String pin, String appId, String appToken) {


        if (TextUtils.isEmpty(pin)) {
            return false;
        }
        Bundle extras = new Bundle();
        UserInfo user = new UserInfo();
        user.pin = pin;
        // Both pwd and token carry appToken.
        user.pwd = appToken;

        user.token = appToken;
        user.appId = appId;

        extras.putSerializable("command.param", user);

        sendCommand(1000002, extras);
        return true;
    }

    /**
     * cr登录
     *
     * @param pin
     * @param appId
     * @param appToken
     * @param cr
     * @return
     */
    public boolean loginAar(String pin, String appId, String appToken, String cr) {
        if (TextUtils.isEmpty(pin)) {
            return false;
        }
        Bundle extras = new Bundle();
        UserInfo user = new UserInfo();
        user.pin = pin;
        user.pwd = appToken;
        user.token = appToken;
        // Same as the three-argument overload, with cr added.
        user.cr = cr;
        user.appId = appId;

        extras.putSerializable("command.param", user);
        sendCommand(1000002, extras);
        return true;
    }

    /**
     * 登出
     */
    public void logout(boolean deleteDb) {
        Bundle extras = new Bundle();
        // The flag travels in the "deleteDb" extra alongside the command code.
        extras.putBoolean("deleteDb", deleteDb);
        sendCommand(1000001,extras);
    }

    /**
     * 重新登录
     *
     * @param pin
     * @param appId
     * @param appToken
     */
    public boolean reLoginAar(String pin, String appId, String appToken) {
        if (TextUtils.isEmpty(pin)) {
            return false;
        }
        // Unlike loginAar, this initialises the database for this pin before the login command is
        // sent.
        DatabaseInit.init(BaseCoreApplication.getApplication(), pin);
        Bundle extras = new Bundle();
        UserInfo user = new UserInfo();
        user.pin = pin;
        user.pwd = appToken;
        user.token = appToken;
        user.appId = appId;

        extras.putSerializable("command.param", user);

        sendCommand(1000002, extras);
        return true;
    }

    /**
     * 重启
     */
    public void restart() {
        sendCommand(1000008);
    }

    /**
     * 发送执行命令
     *
     * @param cmd
     */
    public void sendCommand(int cmd) {
        try{
            Intent intent = new Intent(mContext, sServiceClass);
            intent.putExtra("command.key", cmd);
            // Any exception from building the Intent or starting the service is logged and
            // swallowed, so a failed command gives no signal to the caller.
            mContext.startService(intent);
        } catch (Exception e){
            LogProxy.e(TAG, "sendCommand " + cmd + " failed: " + e.toString());
        }
    }

    /**
     * 发心跳包
     */
    public void sendHeartbeat() {
        // If the factory or the message it creates is null, no heartbeat is sent.
        IHeartbeatFactory factory  = CoreServiceLoader.load(IHeartbeatFactory.class).getService();
        if ( factory != null ){
            BaseMessage msg = factory.create();
            if ( msg != null ){
                sendPacket(msg);
            }
        }
    }

    /**
     * 发包
     * @param packet
     */
    public BaseMessage sendPacket( BaseMessage packet ){
        if ( packet != null ){
            Bundle b = new Bundle();
            // Returns the same packet it sends, or returns null without sending anything when
            // packet is null.
            b.putSerializable("command.param",packet);
            sendCommand(1000004,b);
            return packet;
        }
        return null;
    }

    /**
     * 停止服务
     */
    public void stopServiceAndQuit() {
        LogProxy.e(TAG,"stopServiceAndQuit" + LogUtils.getTrackInfo());
        // Builds the Intent directly, without sendCommand's try/catch, so a failure to start the
        // service reaches the caller.
        Intent intent = new Intent(mContext, sServiceClass);
        intent.putExtra("command.key", 1000005);
        mContext.startService(intent);
    }

    /**
     * 带有Bundle的Intent启动服务
     *
     * @param cmd
     * @param bundle
     */
    public void sendCommand(int cmd, Bundle bundle) {
        try{
            Intent intent = new Intent(mContext, sServiceClass);
            intent.putExtra("command.key", cmd);
            // Bundle entries are copied after "command.key", so a bundle that carries that key
            // would replace the command code.
            intent.putExtras(bundle);
            mContext.startService(intent);
        } catch ( Exception e ){
            LogProxy.e(TAG, "sendCommand " + cmd + " failed: " + e.toString());
        }

    }


    public boolean reLoginAar(String pin, String appId, String appToken, String cr) {
        if (TextUtils.isEmpty(pin)) {
            return false;
        }

        // Same as the three-argument reLoginAar, with cr added; the database is still initialised
        // before the command is sent.
        DatabaseInit.init(BaseCoreApplication.getApplication(), pin);
        Bundle extras = new Bundle();
        UserInfo user = new UserInfo();
        user.pin = pin;
        user.pwd = appToken;
        user.token = appToken;

        user.cr = cr;

        user.appId = appId;

        extras.putSerializable("command.param", user);

        sendCommand(1000002, extras);
        return true;
    }

}
