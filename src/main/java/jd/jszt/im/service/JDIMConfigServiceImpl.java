/*
 * Adapts the app's config objects to the SDK registries. Each config method wraps its argument in
 * an anonymous implementation of a registry interface and registers that wrapper. Most getters
 * read the config object on every call, so nothing is copied at registration time. The
 * network-state observable is created lazily, once per service instance. It only listens for
 * broadcasts between onActive and onInactive.
 */
package jd.jszt.im.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.wapper.IHttpUtils;
import jd.jszt.chatmodel.wapper.ILoginCallBack;
import jd.jszt.chatmodel.wapper.IMsgEvent;
import jd.jszt.chatmodel.wapper.IMsgReceive;
import jd.jszt.chatmodel.wapper.IMsgTask;
import jd.jszt.chatmodel.wapper.INotifyConfig;
import jd.jszt.chatmodel.wapper.IUploadUtils;
import jd.jszt.cservice.JIMServiceBusinessRegistry;
import jd.jszt.cservice.JIMServiceCoreRegistry;
import jd.jszt.cservice.config.CoreNetConfig;
import jd.jszt.im.JDIMSDK;
import jd.jszt.im.config.JDIMEnvironmentConfig;
import jd.jszt.im.config.JDIMMsgConfig;
import jd.jszt.im.config.JDIMNotificationConfig;
import jd.jszt.im.util.Observable;
import jd.jszt.jimcore.core.ipc_global.CoreState;
import jd.jszt.jimcore.core.tcp.TcpConstant;
import jd.jszt.jimtoolkitlib.JIMToolKit;

/**
 * The getters of each registered wrapper keep a reference to the config object passed in, so that
 * object stays reachable for as long as the registry holds the wrapper.
 */
public final class JDIMConfigServiceImpl implements JDIMConfigService{

    /**
     * Created on the first getNetworkStateObservable call and then handed back on every later
     * call.
     */
    private NetworkStateObservable networkStateObservable;


    @Override
    public void configEnvironment(final JDIMEnvironmentConfig envConfig) {
        // This HTTP helper ignores envConfig. Authorization and access key are fixed literals, and
        // every other getter returns null.
        JIMServiceBusinessRegistry.registerHttpUtils(new IHttpUtils() {
            @Override
            public String getType() {
                return null;
            }

            @Override
            public String getPType() {
                return null;
            }

            @Override
            public String getRequestUrl() {
                return null;
            }

            @Override
            public String getKeyUrl(String s) {
                return null;
            }

            @Override
            public String getSmileyUrl() {
                return null;
            }

            @Override
            public String getAuthorization() {
                return "YOUR_AUTHORIZATION";
            }

            @Override
            public String getAccessKey() {
                return "YOUR_ACCESS_KEY";
            }

            @Override
            public String getSwitchHost() {
                return null;
            }
        });

        // Upload URLs are read from envConfig each time they are requested, not captured here.
        JIMServiceBusinessRegistry.registerUploadUtils(new IUploadUtils() {
            @Override
            public String getImageUpLoadUrl() {
                return envConfig.getImageUploadUrl();
            }

            @Override
            public String getFileUpLoadUrl() {
                return envConfig.getFileUploadUrl();
            }
        });


        // Most values delegate to envConfig. isTestEnv is fixed to false, and the auth and tracker
        // keys come from JIMToolKit rather than from envConfig.
        JIMServiceCoreRegistry.setCoreNetConfig(new CoreNetConfig() {

            @Override
            public boolean isTestEnv() {
                return false;
            }

            @Override
            public String getTCPServer() {
                return envConfig.getTCPServer();
            }

            @Override
            public int getTCPPort() {
                return envConfig.getTCPPort();
            }

            @Override
            public String getTestServer() {
                return envConfig.getTestServer();
            }

            @Override
            public String getA2() {
                return envConfig.getA2();
            }

            @Override
            public String getDvc() {
                return envConfig.getDvc();
            }

            @Override
            public int getDwAppID() {
                return envConfig.getDwAppID();
            }

            @Override
            public String getTrackerUrl() {
                return envConfig.getTrackerUrl();
            }

            @Override
            public String getAuthKey() {
                // Comes from JIMToolKit, not from the app's envConfig.
                return JIMToolKit.getAuthKey();
            }

            @Override
            public String getTrackerKey() {
                return JIMToolKit.getTrackerKey();
            }

            @Override
            public String getTrackerClientType() {
                return envConfig.getTrackerClientType();
            }

            // The HTTP server and the server array are both null here. Only the TCP server and
            // port come from envConfig.
            @Override
            public String getHttpServer() {
                return null;
            }

            @Override
            public String[] getHttpServerArray() {
                return null;
            }

            @Override
            public String getFromClientType() {
                return envConfig.getFromClientType();
            }

            @Override
            public String getAuthBodyClientType() {
                return envConfig.getAuthBodyClientType();
            }

            @Override
            public int getSsl() {
                return envConfig.getSsl();
            }

            @Override
            public boolean isReadOpen() {
                return envConfig.isReadOpen();
            }

            // Login-token ids and the message token are null here, whatever checkLoginToken
            // returns.
            @Override
            public String getLoginTokenAspId() {
                return null;
            }

            @Override
            public String getLoginTokenAccessToken() {
                return null;
            }

            @Override
            public boolean enableRecent() {
                return envConfig.enableRecent();
            }

            @Override
            public boolean enableTask() {
                return envConfig.enableTask();
            }

            @Override
            public long taskInterval() {
                return envConfig.taskInterval();
            }

            @Override
            public boolean checkLoginToken() {
                return envConfig.checkLoginToken();
            }

            @Override
            public String getMessageToken() {
                return null;
            }

            @Override
            public String formatImageMsgUrl(String path) {
                return envConfig.formatImageMsgUrl(path);
            }

            @Override
            public String getTcpDnsIp(String url) {
                return envConfig.getTcpDnsIp(url);
            }

            // Destroys the conversation list before the app hears of the kick-out. That
            // unregisters the cache observer and drops the observable, so later cache changes no
            // longer reach the old list.
            @Override
            public void onKickOut(String spid, String grp, String msg) {
                JDIMSDK.getInstance().getConversationListService().destroy();
                envConfig.onKickOut(spid, grp, msg);
            }

            // Reuses the enableRecent flag, so pulling after sync is switched on and off together
            // with the recent list.
            @Override
            public boolean shouldPullAfterSync() {
                return envConfig.enableRecent();
            }
        });
    }

    @Override
    public void configLoginCallBack(final ILoginCallBack loginCallBack) {
        // The caller's callback is wrapped and forwarded rather than registered directly. A null
        // loginCallBack is accepted here but throws NullPointerException when the first result is
        // forwarded.
        JIMServiceBusinessRegistry.registLoginCallBack(new ILoginCallBack() {
            @Override
            public void onLoginFailed(int i, String s) {
                loginCallBack.onLoginFailed(i,s);
            }

            @Override
            public void onLoginSuccess(String appKey, String host, String spid) {
                loginCallBack.onLoginSuccess(appKey,host,spid);
            }
        });
    }

    @Override
    public void configMsgReceive(final JDIMMsgConfig msgConfig) {
        // All three registrations forward to the same msgConfig: single messages, event strings
        // and task batches each go to their own method.
        JIMServiceBusinessRegistry.registMsgReceive(new IMsgReceive() {
            @Override
            public void onReceiveMsg(BaseMsgBean msg) {
                msgConfig.onReceiveMsg(msg);
            }
        });
        JIMServiceBusinessRegistry.registMsgEvent(new IMsgEvent() {
            @Override
            public void onReceiveEventMsg(String s) {
                msgConfig.onReceiveEventMsg(s);
            }
        });

        JIMServiceBusinessRegistry.registMsgTask(new IMsgTask() {
            @Override
            public void onReceiveMsgTask(ArrayList<BaseMsgBean> baseMsgBeans) {
                msgConfig.onReceiveMsgTask(baseMsgBeans);
            }
        });
    }

    @Override
    public synchronized Observable<CoreState.State> getNetworkStateObservable(Context context) {
        if (networkStateObservable == null) {
            networkStateObservable = new NetworkStateObservable(context.getApplicationContext());
        }
        return networkStateObservable;
    }


    /**
     * Publishes CoreState's current state. A fresh value is read whenever a matching local
     * broadcast arrives while the observable is active.
     */
    public static class NetworkStateObservable extends Observable<CoreState.State> {
        /**
         * The state is read from CoreState, not from the intent, so the broadcast only acts as a
         * trigger to re-read.
         */
        private static CoreState.State getCurrentNetworkState() {
            return CoreState.currentState();
        }

        private final LocalBroadcastManager broadcastManager;
        private final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // An intent without the "what" extra yields 0. No case matches 0, so the intent is
                // ignored, as is every other value except the one case below.
                int key = intent.getIntExtra("what",0);
                switch (key){
                    case 1000104:
                        setValue(getCurrentNetworkState());
                        break;
                }
            }
        };
        /**
         * Only local broadcasts with this action reach the receiver. The "what" extra then narrows
         * it further.
         */
        private final IntentFilter filter = new IntentFilter(TcpConstant.BROADCAST_SERVICE_COMMAND);

        public NetworkStateObservable(Context context) {
            this.broadcastManager = LocalBroadcastManager.getInstance(context);
        }

        @Override
        public void onActive() {
            // The current state is set before the receiver is registered, so a new observer gets a
            // value at once instead of waiting for the next broadcast.
            setValue(getCurrentNetworkState());
            broadcastManager.registerReceiver(receiver,filter);
        }

        @Override
        public void onInactive() {
            // Unregistering here means no broadcasts are handled while nothing observes.
            // Registration and unregistration follow the onActive/onInactive pairing.
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    @Override
    public void configNotification(final JDIMNotificationConfig notificationConfig) {
        // Channel id, name, handling flag, entry and icon come from notificationConfig;
        // getChannelIDOld is always null.
        JIMServiceBusinessRegistry.registerNotifyConfig(new INotifyConfig() {

            @Override
            public String getChannelID() {
                return notificationConfig.getNotificationChannelID();
            }

            @Override
            public String getChannelIDOld() {
                return null;
            }

            @Override
            public String getChannelName() {
                return notificationConfig.getNotificationChannelName();
            }

            @Override
            public boolean handleNotify() {
                return notificationConfig.handleNotify();
            }

            @Override
            public String getNotifyEntry() {
                return notificationConfig.getNotificationEntry();
            }

            @Override
            public int getNotificationIconRes() {
                return notificationConfig.getNotificationIconRes();
            }
        });
    }
}
