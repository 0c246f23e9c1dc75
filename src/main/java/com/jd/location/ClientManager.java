/*
 * Keeps the list of client Messengers registered with the location service and fans every result
 * out to them. registerClient applies the message bundle to the one shared ClientParams and then
 * adds a ClientInfo keyed by the sender's replyTo Messenger. changeOption re-applies options only
 * for a sender already in the list, and unRegisterClient removes it. Each broadcast method sends
 * through ClientInfo.sendMsg, which counts DeadObjectException failures, and drops clients whose
 * count exceeds four once the loop ends. Options are also copied into ShareDataManager and
 * DeviceInfoUtils static state, so the latest registering or changing client's settings apply to
 * all clients.
 */
package com.jd.location;

import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ClientManager {
    private static final String TAG = "LocService";
    /**
     * Set to true on the first valid registration and never set back to false in this class, not
     * even by unRegisterClient.
     */
    private boolean hasLoopClient;
    private ClientParams mClientParams;
    private Context mContext;
    /**
     * Holds clients in registration order, with identity decided by Messenger equality (see find);
     * it is created in the constructor, so the null checks elsewhere only guard against that never
     * happening.
     */
    private List<ClientInfo> mClients;

    public ClientManager(Context context, Handler handler) {
        hasLoopClient = false;
        mClients = null;
        mClientParams = null;
        mContext = context;
        mClients = new LinkedList<>();
        mClientParams = new ClientParams();
    }

    private void addClientInfo(ClientInfo client) {
        if (client == null) {
            return;
        }
        // A repeat registration from the same Messenger keeps the existing ClientInfo, with its
        // package name and failCount, while registerClient has already overwritten the shared
        // params.
        if (find(client.mMessenger) != null) {
            LocUtils.logd(TAG, (new StringBuilder()).append(client.mPackageName).append(" re registered!").toString());
            return;
        } else {
            mClients.add(client);
            LocUtils.logd(TAG, (new StringBuilder()).append(client.mPackageName).append(" registered!").toString());
            return;
        }
    }

    /**
     * Linear scan comparing each stored Messenger with the given one; returns the first match or
     * null when none matches.
     */
    private ClientInfo find(Messenger messeneger) {
        if (mClients == null) {
            return null;
        }
        Iterator<ClientInfo> iterator = mClients.iterator();
        ClientInfo clientinfo;
        do {
            if (!iterator.hasNext()) {
                break;
            }
            clientinfo = iterator.next();
            if (clientinfo.mMessenger.equals(messeneger)) {
                return clientinfo;
            }
        } while (true);
        return null;
    }

    private void setClientParams(Message message) {
        Bundle bundle = message.getData();
        int i = bundle.getInt("interval", LocUtils.LocInterval);
        // Intervals below 1000 are raised to 1000, so a requested 200 becomes 1000, while 3000 is
        // kept as is.
        if (i < 1000) {
            i = 1000;
        }
        mClientParams.interval = i;
        // Missing keys fall back to 2, the same defaults ClientParams starts with.
        mClientParams.clientLocType = bundle.getInt("clientLocType", 2);
        mClientParams.locStatus = bundle.getInt("locStatus", 2);
        mClientParams.noticeTitle = bundle.getString("notiTitle");
        mClientParams.noticeContent = bundle.getString("notiText");
        mClientParams.icon = bundle.getInt("icon");
        mClientParams.action = bundle.getString("action");
        mClientParams.srcId = bundle.getInt("srcId");
        mClientParams.closeTrace = bundle.getBoolean("closeTrace");
        mClientParams.canUpload = bundle.getBoolean("canUpload");
        mClientParams.isCollect = bundle.getBoolean("isCollect");
        String userId = bundle.getString("userId");
        LocUtils.logd(TAG, "client userId:" + userId);
        if (TextUtils.isEmpty(userId)) {
            ShareDataManager.getInstance().initUserId(mContext, "");
            mClientParams.userId = "";
        } else {
            mClientParams.userId = userId;
            ShareDataManager.getInstance().initUserId(mContext, userId);
        }
        mClientParams.carnum = bundle.getString("carnum", "");
        String userToken = bundle.getString("userToken", "");
        String userDeviceId = bundle.getString("userDeviceId", "");
        String userAccount = bundle.getString("useraccount", "");
        String authType = bundle.getString("authType", "");
        String siteId = bundle.getString("siteId", "");
        // Whether a token is present decides the verify flag and whether device id, account, auth
        // type and site id are stored or all cleared; without a token those four bundle values are
        // discarded here.
        if (TextUtils.isEmpty(userToken)) {
            LocUtils.setLoationVerify(false);
            ShareDataManager.getInstance().initUserToken("");
            ShareDataManager.getInstance().initUserDeviceId("");
            ShareDataManager.getInstance().initUserAccount("");
            ShareDataManager.getInstance().initAuthType("");
            ShareDataManager.getInstance().initUserSiteID("");
        } else {
            LocUtils.setLoationVerify(true);
            ShareDataManager.getInstance().initUserToken(userToken);
            ShareDataManager.getInstance().initUserDeviceId(userDeviceId);
            ShareDataManager.getInstance().initUserAccount(userAccount);
            ShareDataManager.getInstance().initAuthType(authType);
            ShareDataManager.getInstance().initUserSiteID(siteId);
        }
        // DeviceInfoUtils gets these values whether or not a token was supplied.
        DeviceInfoUtils.setUserId(userId);
        DeviceInfoUtils.setUserSiteId(siteId);
        DeviceInfoUtils.setUserDeviceId(userDeviceId);
        if (!TextUtils.isEmpty(userDeviceId)) {
            ShareDataManager.getInstance().initUserDeviceId(userDeviceId);
        }
        // Screen size defaults to 1440 by 960 when the bundle lacks the keys.
        ShareDataManager.getInstance().setScreenWith(bundle.getInt("screenWidth", 1440));
        ShareDataManager.getInstance().setScreenHeight(bundle.getInt("screenHeight", 960));
        // the token itself is not written to the log
        LocUtils.logd(TAG, (new StringBuilder()).append("userToken:").append(TextUtils.isEmpty(ShareDataManager.getInstance().getUserToken()) ? "" : "***").toString());
        LocUtils.logd(TAG, (new StringBuilder()).append("userDeviceId:").append(ShareDataManager.getInstance().getUserDeviceId()).toString());
        LocUtils.logd(TAG, (new StringBuilder()).append("userId:").append(mClientParams.userId).toString());
        LocUtils.logd(TAG, (new StringBuilder()).append("useraccount:").append(ShareDataManager.getInstance().getUserAccount()).toString());
        LocUtils.logd(TAG, (new StringBuilder()).append("authType:").append(ShareDataManager.getInstance().getAuthType()).toString());
        LocUtils.logd(TAG, (new StringBuilder()).append("siteId:").append(ShareDataManager.getInstance().getSiteId()).toString());
    }

    /**
     * Messages from senders that never registered are ignored, so they cannot change the shared
     * params.
     */
    public void changeOption(Message message) {
        if (find(message.replyTo) == null) {
            return;
        } else {
            setClientParams(message);
            return;
        }
    }

    public ClientParams getClienetParams() {
        return mClientParams;
    }

    public boolean hasLoopClient() {
        return hasLoopClient;
    }

    /**
     * True only with two or more registered clients; a single client gives false.
     */
    public boolean hasMoreClient() {
        return mClients != null && mClients.size() > 1;
    }

    /**
     * Dead clients are collected and removed after the loop because removing from the LinkedList
     * inside the for-each would throw ConcurrentModificationException; failCount above 4 means
     * five DeadObjectException sends with no success in between.
     */
    public void onLocationResponse(JDLocation location) {
        List<ClientInfo> tmp = new ArrayList<>();
        for (ClientInfo client : mClients) {
            client.sendLoc(location);
            if (client.failCount > 4)
                tmp.add(client);
        }

        if (tmp.size() > 0)
            for (ClientInfo client : tmp)
                mClients.remove(client);
        tmp.clear();
    }

    /**
     * Same send-then-prune pattern as onLocationResponse, carrying an error code and message.
     */
    public void onResponseError(int errorCode, String errorMsg) {
        List<ClientInfo> tmp = new ArrayList<>();
        for (ClientInfo client : mClients) {
            client.sendError(errorCode, errorMsg);
            if (client.failCount > 4)
                tmp.add(client);
        }

        if (tmp.size() > 0)
            for (ClientInfo client : tmp)
                mClients.remove(client);
        tmp.clear();
    }

    /**
     * Same send-then-prune pattern, carrying the interval value.
     */
    public void onResponseInterval(int interval) {
        List<ClientInfo> tmp = new ArrayList<>();
        for (ClientInfo client : mClients) {
            client.sendInterval(interval);
            if (client.failCount > 4)
                tmp.add(client);
        }

        if (tmp.size() > 0)
            for (ClientInfo client : tmp)
                mClients.remove(client);
        tmp.clear();
    }

    public void onSceneEventResponse(JDSceneEvent event) {
        List<ClientInfo> tmp = new ArrayList<>();
        for (ClientInfo client : mClients) {
            client.sendSceneEvent(event);
            if (client.failCount > 4)
                tmp.add(client);
        }

        if (tmp.size() > 0)
            for (ClientInfo client : tmp)
                mClients.remove(client);
        tmp.clear();
    }

    public void onStatDataResponse(StatData statdata) {
        List<ClientInfo> tmp = new ArrayList<>();
        for (ClientInfo client : mClients) {
            client.sendStat(statdata);
            if (client.failCount > 4)
                tmp.add(client);
        }

        if (tmp.size() > 0)
            for (ClientInfo client : tmp)
                mClients.remove(client);
        tmp.clear();
    }

    /**
     * Params are applied before the client is added, so the shared settings come from this message
     * even when the Messenger is already registered.
     */
    public void registerClient(Message message) {
        if (message == null || message.replyTo == null)
            LocUtils.logd(TAG, "invalid register client");
        else {
            setClientParams(message);
            addClientInfo(new ClientInfo(message));
            if (!hasLoopClient)
                hasLoopClient = true;
        }
    }

    public void sendExceptionToClients(Bundle bundle) {
        List<ClientInfo> tmp = new ArrayList<>();
        for (ClientInfo client : mClients) {
            client.sendSdkException(bundle);
            if (client.failCount > 4)
                tmp.add(client);
        }

        if (tmp.size() > 0)
            for (ClientInfo client : tmp)
                mClients.remove(client);
        tmp.clear();
    }

    public void sendSdkEventToClients(int eventType, String eventMsg) {
        List<ClientInfo> tmp = new ArrayList<>();
        for (ClientInfo client : mClients) {
            client.sendSdkEvent(eventType, eventMsg);
            if (client.failCount > 4)
                tmp.add(client);
        }

        if (tmp.size() > 0)
            for (ClientInfo client : tmp)
                mClients.remove(client);
        tmp.clear();
    }

    /**
     * Logs with the stored package name, then removes the matching entry; an unknown sender is a
     * no-op.
     */
    public void unRegisterClient(Message message) {
        ClientInfo client = find(message.replyTo);
        if (client == null)
            return;
        LocUtils.logd(TAG, (new StringBuilder()).append(client.mPackageName).append(" unregistered!").toString());
        mClients.remove(client);
    }

    /**
     * A single instance of this is shared by all clients and overwritten by each setClientParams
     * call.
     */
    public class ClientParams {
        public String action;
        public boolean canUpload;
        public String carnum;
        public boolean closeTrace;
        public int clientLocType;
        public int icon;
        public int interval;
        public boolean isCollect;
        public int locStatus;
        public String noticeContent;
        public String noticeTitle;
        public String packageNames;
        public String sdkVersion;
        public int srcId;
        public String userId;
        public String userToken;

        public ClientParams() {
            packageNames = "";
            sdkVersion = "4.0.0_ms_v1.2.4";
            // Seeded from ShareDataManager when the manager is constructed, before any client
            // supplies a userId.
            userId = ShareDataManager.getInstance().getUserId();
            interval = LocUtils.LocInterval;
            clientLocType = 2;
            locStatus = 2;
            isCollect = true;
        }
    }

    public class ClientInfo {
        public int failCount;
        public LocOption mOption;
        public Messenger mMessenger;
        public String mPackageName;

        public ClientInfo(Message message) {
            super();
            mOption = new LocOption();
            failCount = 0;
            // The reply Messenger is what identifies this client in find.
            mMessenger = message.replyTo;
            Bundle data = message.getData();
            mPackageName = data.getString("packageName");
        }

        public void sendError(int errorCode, String errorMsg) {
            Message message = Message.obtain();
            message.what = 120;
            Bundle bundle = new Bundle();
            bundle.putInt("errorCode", errorCode);
            bundle.putString("errorMsg", errorMsg);
            message.setData(bundle);
            sendMsg(message);
        }

        public void sendInterval(int interval) {
            Message message = Message.obtain();
            message.what = 182;
            Bundle bundle = new Bundle();
            bundle.putInt("interval", interval);
            message.setData(bundle);
            sendMsg(message);
        }

        public void sendLoc(JDLocation location) {
            Message message = Message.obtain();
            message.what = 120;
            Bundle bundle = new Bundle();
            bundle.putString("location", location.toString());
            message.setData(bundle);
            sendMsg(message);
        }

        /**
         * failCount goes back to 0 after any send that does not throw, including when mMessenger
         * is null; only DeadObjectException raises it, and other exceptions leave it unchanged.
         */
        public void sendMsg(Message message) {
            try {
                if (mMessenger != null)
                    mMessenger.send(message);
                failCount = 0;
            } catch (Exception exception) {
                if (JDEBUG.DEBUG)
                    exception.printStackTrace();
                if (exception instanceof DeadObjectException)
                    failCount++;
            }
        }

        public void sendSceneEvent(JDSceneEvent sceneEvent) {
            Message message = Message.obtain();
            message.what = 192;
            Bundle bundle = new Bundle();
            bundle.putString("sceneEvent", sceneEvent.toString());
            message.setData(bundle);
            sendMsg(message);
        }

        public void sendSdkEvent(int eventType, String eventMsg) {
            Message message = Message.obtain();
            message.what = 602;
            Bundle bundle = new Bundle();
            bundle.putInt("eventType", eventType);
            // A null message is sent as "" so the receiver always finds a string.
            bundle.putString("eventMsg", eventMsg != null ? eventMsg : "");
            message.setData(bundle);
            sendMsg(message);
        }

        /**
         * The caller's bundle is attached as is, not copied.
         */
        public void sendSdkException(Bundle bundle) {
            Message message = Message.obtain();
            message.what = 601;
            message.setData(bundle);
            sendMsg(message);
        }

        public void sendStat(StatData statData) {
            Message message = Message.obtain();
            message.what = 304;
            Bundle bundle = new Bundle();
            bundle.putString("stat", statData.toString());
            // The ex value is carried as a separate serializable extra alongside the string form.
            bundle.putSerializable("ex", statData.ex);
            message.setData(bundle);
            sendMsg(message);
        }
    }
}
