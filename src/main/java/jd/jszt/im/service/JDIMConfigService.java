/*
 * Declares the setup calls an app makes to supply environment, login callback, message receiving
 * and notification settings, and to get an observable of the core network state.
 */
package jd.jszt.im.service;

import android.content.Context;

import jd.jszt.chatmodel.wapper.ILoginCallBack;
import jd.jszt.im.config.JDIMEnvironmentConfig;
import jd.jszt.im.config.JDIMMsgConfig;
import jd.jszt.im.config.JDIMNotificationConfig;
import jd.jszt.im.util.Observable;
import jd.jszt.jimcore.core.ipc_global.CoreState;

public interface JDIMConfigService {



    /**
     * 配置环境相关信息，如网络环境，用户信息等等
     * @param envConfig
     */
    void configEnvironment(JDIMEnvironmentConfig envConfig);


    /**
     * Supplies the callback that is told whether login succeeded or failed.
     */
    void configLoginCallBack(ILoginCallBack loginCallBack);


    /**
     * 获取网络状况监听器
     * 通知网络状态时，已经被主线程调度过，无需调度
     * @param context
     * @return 网络状态监听器
     */
    Observable<CoreState.State> getNetworkStateObservable(Context context);


    /**
     * Supplies the handler for incoming messages, event messages and batches of message tasks.
     */
    void configMsgReceive(JDIMMsgConfig msgConfig);

    /**
     * 配置通知相关信息，如是否使用SDK处理通知，以及通知点击事件对应的Activity等等
     * @param notificationConfig
     */
    void configNotification(JDIMNotificationConfig notificationConfig);




}
