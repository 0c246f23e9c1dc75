/*
 * Manages a single persistent TCP connection and the authentication state that sits on top of it.
 * Connecting and authenticating each run on their own thread, as a ConnectTask and an AuthTask.
 * When a task finishes it writes its result back into this manager: the connection, the
 * authenticated flag and the user info. It also reports the outcome as a handler message through
 * the core context. mSyncObject serialises starting and stopping tasks against the moment a task
 * publishes its result. An AuthTask gets its reply collector from the installed connection, so
 * auth only works once a connect task has installed a connection. sendMessage checks the
 * connection, the network and the auth state, and hands packets that fail to send to the resend
 * queue.
 */
package jd.jszt.jimcore.core.tcp.core;

import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;

import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcommonsdk.log.defaultimpl.LogUtils;
import jd.jszt.jimcommonsdk.utils.NetworkUtils;
import jd.jszt.jimcore.CoreServiceLoader;
import jd.jszt.jimcore.application.BaseCoreApplication;
import jd.jszt.jimcore.core.auth.IAuthMessageFactory;
import jd.jszt.jimcore.core.auth.IAuthResultProcessor;
import jd.jszt.jimcore.core.ipc_global.CoreState;
import jd.jszt.jimcore.core.userInfo.MyAccount;
import jd.jszt.jimcore.core.userInfo.UserInfo;
import jd.jszt.jimcore.core.utils.NetworkConstantEvn;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcore.tools.monitor.MonitorUtils;

import org.json.JSONObject;

public class NetCoreManager {
    private static final String TAG = "NetCoreManager";

    /**
     * Lock shared by startAuth/startConnect/stopAuth/stopConnect and by the tasks when they
     * publish results. A task re-checks its stop flag under this lock, so a stop cannot slip in
     * between that check and the state update.
     */
    private final Object mSyncObject = new Object();
    /**
     * Volatile because the task threads write these fields and caller threads read them without a
     * lock.
     */
    private volatile boolean mAuthenticated = false;
    private volatile UserInfo mMyInfo;
    private volatile NetCoreConnection mNetCoreConnection;
    private ICoreContext mCoreContext;

    /**
     * Each slot holds the latest task of its kind. A task's own finally block clears the slot, and
     * only if the slot still points at that task.
     */
    private volatile ConnectTask mConnectTask;
    private volatile AuthTask mLoginTask;

    public NetCoreManager(ICoreContext coreContext) {
        this.mCoreContext = coreContext;
    }

    /**
     * Swaps the connection in under the instance monitor, then disconnects the replaced one on the
     * core context's executor. The caller does not block on closing the old socket. The old
     * connection is only disconnected if it still reports connected. ConnectTask calls this while
     * holding mSyncObject, so the lock order is mSyncObject first, then this.
     */
    private synchronized void setConnection(NetCoreConnection connection) {
        LogProxy.d(TAG, "setConnection() called with: connection = [" + connection + "]");
        final NetCoreConnection softReleaseConnection = mNetCoreConnection;
        mNetCoreConnection = connection;
        if (softReleaseConnection != null) {
            mCoreContext.executeTask(new Runnable() {
                @Override
                public void run() {
                    if (softReleaseConnection.isConnected()) {
                        softReleaseConnection.disconnect();
                    }
                }
            });
        }
    }

    /**
     * Only signals the task to stop. The slot is cleared by the task's own finally block when its
     * thread exits, not here.
     */
    private void stopAuth() {
        synchronized (mSyncObject) {
            BaseTask loginTask = mLoginTask;
            if (loginTask != null) {
                loginTask.stop();
            }
        }
    }

    private void stopConnect() {
        synchronized (mSyncObject) {
            BaseTask connectTask = mConnectTask;
            if (connectTask != null) {
                connectTask.stop();
            }
        }
    }

    /**
     * Clears the field before the old connection is closed, so isConnected and sendMessage see no
     * connection straight away. The actual disconnect runs later on the core context's executor.
     */
    private void terminatePersistentConnection() {
        LogProxy.d(TAG, "terminatePersistentConnection() called");
        final NetCoreConnection softReleaseConnection = mNetCoreConnection;
        mNetCoreConnection = null;
        if (softReleaseConnection != null) {
            mCoreContext.executeTask(new Runnable() {
                @Override
                public void run() {
                    if (softReleaseConnection.isConnected()) {
                        softReleaseConnection.disconnect();
                    }
                }
            });
        }
    }


    public boolean authenticated() {
        return mAuthenticated;
    }

    /**
     * Order matters: the auth task is stopped first, then the auth flag and user info are cleared
     * so senders stop at once. The
     * connect task is then stopped before the connection is dropped, so it cannot install a fresh
     * connection after the teardown.
     */
    public void disconnect() {
        LogProxy.d(TAG, "disconnect() called");
        stopAuth();
        mAuthenticated = false;
        mMyInfo = null;
        stopConnect();
        terminatePersistentConnection();
    }

    /**
     * Synchronized on the same monitor as setConnection, so a caller never sees a swap half done.
     * This is a different lock from mSyncObject.
     */
    public synchronized NetCoreConnection getConnection() {
        return mNetCoreConnection;
    }

    public ICoreContext getCoreContext() {
        return mCoreContext;
    }

    public UserInfo getMyInfo() {
        return mMyInfo;
    }

    /**
     * Reads the volatile field once into a local, so a concurrent clear cannot turn it null
     * between the null check and isConnected().
     */
    public boolean isConnected() {
        NetCoreConnection connection = mNetCoreConnection;
        return connection != null && connection.isConnected();
    }

    /**
     * Returns true only when the connection accepted the packet. On any other outcome the packet
     * is queued for resend, or if the resend queue refuses it, the packet's onSendFailed callback
     * runs.
     */
    public boolean sendMessage(final BaseMessage packet) {
        LogProxy.d(TAG, "sendMessage() called with: packet = [" + packet + "]");
        boolean success = false;
        final NetCoreConnection connection = mNetCoreConnection;
        // Drops any earlier queued copy of this packet first, so a retry does not leave a
        // duplicate in the resend queue.
        UtilsResendPacket.getInstance().remove(packet);
        packet.sendState = 1;
        if (connection != null && connection.isConnected()
                && NetworkUtils.isNetworkAvailable(BaseCoreApplication.getApplication())) {
            // Packets flagged as auth may go out before mAuthenticated is set. This is what lets
            // the auth request itself be sent on a fresh connection.
            if (packet.isAuth() || authenticated()) {
                UserInfo myInfo = MyAccount.getUserInfo();
                if (myInfo != null) {
                    // Stamps the current account's aid onto the outgoing packet. If there is no
                    // account info, the packet keeps whatever aid it already had.
                    packet.aid = myInfo.aid;
                }
                // Timeout tracking starts before the write. If the write then fails, the failure
                // path below removes the packet from the timeout list by id.
                UtilsTimeoutPacket.getInstance().trigger(packet);
                success = connection.sendPacket(packet);
            } else {
                LogProxy.e(TAG, "still not auth");
                try {
                    MonitorUtils.putTrack("", "", "auth", "sendMessage but still not auth");
                } catch (Exception e) {
                    LogProxy.e(TAG, e.toString());
                }
            }
        } else {
            LogProxy.d(TAG, "sendMessage: no connection, packet =[" + packet.toString() + "]");
        }

//        回调失败
        if (!success) {
            // Failure path: the packet goes back onto the resend queue and leaves timeout
            // tracking. onSendFailed fires only when acceptResendPacket rejects the packet.
            LogProxy.e(TAG, "still not auth2");
            packet.sendState = 1;
            UtilsResendPacket.getInstance().add(packet);
            UtilsTimeoutPacket.getInstance().leave(packet.id);
            if (!UtilsResendPacket.getInstance().acceptResendPacket(packet)) {
                packet.onSendFailed();
            }
        }
        return success;
    }

    public void setAuthenticated(boolean authenticated) {
        mAuthenticated = authenticated;
    }

    public void setMyInfo(UserInfo myInfo) {
        mMyInfo = myInfo;
    }

    /**
     * Stops any running auth task before starting a new one. Under mSyncObject only the latest
     * task ends up in mLoginTask.
     */
    public void startAuth(final UserInfo userInfo) {
        synchronized (mSyncObject) {
            stopAuth();
            AuthTask task = new AuthTask(this, userInfo, NetworkConstantEvn.TCP_PROTOCOL_REQUEST_TIMEOUT);
            task.start("Auth-Task", false);
            mLoginTask = task;
        }
    }

    /**
     * A task that is already running is stopped here before another thread starts, and
     * mConnectTask keeps only the latest one.
     */
    public void startConnect() {
        synchronized (mSyncObject) {
            stopConnect();
            ConnectTask task = new ConnectTask(this, 3000);
            task.start("Connect-Task", false);
            mConnectTask = task;
        }
    }

    /**
     * Base for one-shot background jobs. stop is a volatile flag that run() checks at key points,
     * and onStop lets a subclass break a blocking call.
     */
    public static abstract class BaseTask implements Runnable {
        public int timeout = 30 * 1000;
        public volatile boolean stop = false;
        public Thread thread;

        public BaseTask(int timeout) {
            this.timeout = timeout;
        }

        /**
         * Creates and starts a new thread on each call. Before any thread is created, thread is
         * null.
         */
        public void start(String name, boolean daemon) {
            thread = new Thread(this);
            if (!TextUtils.isEmpty(name)) {
                thread.setName(name);
            }
            thread.setDaemon(daemon);
            thread.start();
        }

        /**
         * Sets the flag before onStop, so once a subclass is interrupted it sees stop == true and
         * skips reporting. Exceptions thrown by onStop are logged, not thrown to the caller.
         */
        public void stop() {
            try {
                stop = true;
                onStop();
            } catch (Exception e) {
                LogProxy.e(TAG, "stop: ", e);
            }
        }

        public abstract void onStop();

        public abstract void run();
    }

    /**
     * Sends the auth request over the manager's current connection and waits for a reply that
     * matches the factory filter. It tries a limited number of times, then publishes success or
     * failure to the manager.
     */
    public static class AuthTask extends BaseTask {
        private NetCoreManager authManager;
        private UserInfo userInfo;
        private PacketCollector packetCollector;
        private IAuthResultProcessor authResultProcessor;

        public AuthTask(NetCoreManager manager, UserInfo userInfo, int timeout) {
            super(timeout);
            this.userInfo = userInfo;
            this.authManager = manager;
            // The result processor is looked up once, at construction. If it is null, a reply is
            // never accepted and the task ends in the failure branch.
            authResultProcessor = CoreServiceLoader.load(IAuthResultProcessor.class).getService();
            if(authResultProcessor == null) {
                LogProxy.e(TAG, "AuthTask: ",new RuntimeException("IAuthResultProcessor should not be null"));
            }
        }

        @Override
        public void onStop() {
            // Locks on the class, so this and the collector cleanup in run() are serialised across
            // every AuthTask instance. Nulling thread means a second stop() does not interrupt
            // again.
            synchronized (AuthTask.class) {
                if (packetCollector != null) {
                    packetCollector.cancel();
                    packetCollector = null;
                }
                if (thread != null) {
                    Thread t = thread;
                    thread = null;
                    LogProxy.d(TAG, "stop: interrupt the task");
                    // Interrupting wakes a blocking nextResult wait with InterruptedException.
                    // run() rethrows that to the outer catch, and the outer catch stays silent
                    // because stop is already true.
                    t.interrupt();
                }
            }
        }

        @Override
        public void run() {
            long authBegin = System.currentTimeMillis();
            LogProxy.d(TAG, "run() called, auth start");
            // The task may be stopped before its thread gets to run. In that case it returns with
            // no messages sent.
            if (stop) {
                LogProxy.d(TAG, "run() called, auth stop");
                return;
            }
            try {
                BaseMessage resultPacket = null;
                boolean forceBreakCount = true;;
                UserInfo userInfo = this.userInfo;
                if (userInfo == null) return;
                // Sets the attempt budget. With an empty aid the loop breaks when retryCount
                // reaches 2, so there is one attempt. With an aid it breaks at 4, so there are
                // three attempts. A null resultPacket after the loop means every attempt got
                // nothing.
                if (!TextUtils.isEmpty(userInfo.aid)){
                    forceBreakCount = false;
                }
                int retryCount = 0;
                while (true){
                    retryCount ++;
                    if(forceBreakCount){
                        if (retryCount > 1){
                            LogProxy.d(TAG,"time out for auth count.info is forceBreakCount > 3");
                            try {
                                MonitorUtils.putTrack("","","auth", "time out for auth retryCount:"+ 1);
                            } catch (Exception e) {
                                LogProxy.e(TAG, e.toString());
                            }
                            resultPacket = null;
                            break;
                        }
                    }else {
                        if(retryCount >3){
                            LogProxy.d(TAG,"time out for auth count.info is forceBreakCount > 3");
                            try {
                                MonitorUtils.putTrack("","","auth", "time out for auth retryCount:"+ 3);
                            } catch (Exception e) {
                                LogProxy.e(TAG, e.toString());
                            }
                            resultPacket = null;
                            break;
                        }
                    }
                    // The factory is looked up on every attempt. If the factory is null, or there
                    // is no connection, nothing is sent and the attempt counts as a null result.
                    IAuthMessageFactory authMessageFactory = CoreServiceLoader.load(IAuthMessageFactory.class).getService();
                    if (authMessageFactory != null) {
                        //创建一个collector，此后所收到的Message，包含且仅包含处理Collector
                        AbstractConnection connection = authManager.getConnection();
                        if (connection != null){
                            // The collector is registered before the request is sent, so a reply
                            // that arrives quickly is not lost.
                            packetCollector = connection.createPacketCollector(authMessageFactory.filter());
                        }
                        if (packetCollector != null) {
                            BaseMessage authMessage = authMessageFactory.create(userInfo.pin,userInfo.aid, userInfo.token, userInfo.cr);
                            LogUtils.d("PacketCollector","sendAuth");
                            authManager.getCoreContext().send(authMessage);
                            try {
                                LogProxy.d(TAG, "run: before next result");
                                // Blocks for up to timeout ms. startAuth passes
                                // NetworkConstantEvn.TCP_PROTOCOL_REQUEST_TIMEOUT as that timeout.
                                resultPacket = packetCollector.nextResult(timeout); //阻塞等待结果
                                LogProxy.d(TAG, "run: after next result");
                            }catch (InterruptedException e){
                                LogProxy.e(TAG, "doActionAuth: ", e);
                                throw e;
                            }catch (NullPointerException e){
                                LogProxy.e(TAG, "doActionAuth: packet collector null");
                            } finally {
                                LogProxy.d(TAG, "doActionAuth: collector cancel");
                                // Each attempt cancels and releases its collector, so the next
                                // attempt or a later task registers a fresh one.
                                synchronized (AuthTask.class) {
                                    if (packetCollector != null) {
                                        packetCollector.cancel();
                                        packetCollector = null;
                                    }
                                }
                            }
                        }
                    }
                    // No reply means another attempt while the budget lasts. Any reply ends the
                    // loop, whether it reports success or failure.
                    if(resultPacket == null){
                        try {
                            MonitorUtils.putTrack("","","auth",
                                    "resultPacket is null 耗时：" +(System.currentTimeMillis() - authBegin));
                        } catch (Exception e) {
                            LogProxy.e(TAG, e.toString());
                        }
                        continue;
                    }else {
                        break;
                    }
                }

                boolean ret = false;
                Message msg;
                if (resultPacket != null){
                    if (this.authResultProcessor != null) {
                        ret = authResultProcessor.process(userInfo, resultPacket);
                        // The aid returned in the reply overwrites the one in userInfo, before
                        // that userInfo is stored as the manager's info on success.
                        userInfo.aid = resultPacket.aid;
                    } else {
                        LogProxy.e(TAG, "run: ", new RuntimeException("IAuthResultProcessor should not be null"));
                    }
                }

                String trackKey = "";
                if(ret){
                    LogProxy.d(TAG, "run: auth success");
                    // Re-checks stop under mSyncObject. A disconnect() that has already stopped
                    // this task therefore cannot be overridden by a late success.
                    synchronized (authManager.mSyncObject) {
                    if(!stop){
                        trackKey = "success";
                        CoreState.setState(CoreState.sState.setState(8));
                        ExBroadcast.notifyBroadcastServiceCommand(1000104, 8, System.currentTimeMillis());
                        authManager.setAuthenticated(true);
                        authManager.setMyInfo(userInfo);
                        msg = Message.obtain();
                        msg.what = 1001032;
                        msg.obj = JsonProxy.instance().toJson(resultPacket);
                        authManager.getCoreContext().sendHandlerMessage(msg);
                    }
                    }
                }else{
                    // Covers both a reply the processor rejected and the case where every attempt
                    // ran out with no reply. In the second case resultPacket is null when
                    // serialised.
                    LogProxy.d(TAG, "run: auth failed");
                    if(!stop) {
                        trackKey = "failed";
                        authManager.setAuthenticated(false);
                        authManager.setMyInfo(null);
                        msg = Message.obtain();
                        msg.what = 1001033;
                        msg.obj = JsonProxy.instance().toJson(resultPacket);
                        authManager.getCoreContext().sendHandlerMessage(msg);
                    }
                }
                try {
                    long authUsedTime = System.currentTimeMillis() - authBegin;
                    LogProxy.d(TAG, "AUTH " + trackKey + " 耗时： " + authUsedTime);
                    MonitorUtils.putTrack("", "", "auth", trackKey + " 耗时：" + authUsedTime);
                } catch (Exception e) {
                    LogProxy.e(TAG, e.toString());
                }
            } catch (InterruptedException e) {
                // Reached when an interrupt breaks the reply wait. It is reported as an auth
                // failure only if the interrupt did not come from stop().
                if(!stop){
                    authManager.setAuthenticated(false);
                    authManager.setMyInfo(null);
                    Message msg = Message.obtain();
                    msg.what = 1001033;
                    msg.obj = e.toString();
                    authManager.getCoreContext().sendHandlerMessage(msg);
                    try {
                        long authUsedTime = System.currentTimeMillis() - authBegin;
                        LogProxy.d(TAG, "AUTH exception 耗时： " + authUsedTime);
                        MonitorUtils.putTrack("", "", "auth", e.toString() + " 耗时： " + authUsedTime);
                    } catch (Exception e1) {
                        LogProxy.e(TAG, e1.toString());
                    }
                }
            }finally {
                // Clears the manager's slot only if it still holds this task, and
                // drops references so the finished task holds nothing.
                synchronized (authManager.mSyncObject) { if (authManager.mLoginTask == this) authManager.mLoginTask = null; }
                authManager = null;
                authResultProcessor = null;
            }
        }
    }

    public static class ConnectTask extends BaseTask {
        private NetCoreManager connectManager;
        private NetCoreConnection connection;

        public ConnectTask(NetCoreManager manager, int timeout) {
            super(timeout);
            connectManager = manager;
        }

        @Override
        public void onStop() {
            // Stops an in-progress connection attempt. this.connection is set as soon as the
            // connection object is created, so a stop during connect() can reach it.
            final NetCoreConnection connection = this.connection;
            if (connection != null) {
                connection.stop();
            }
        }

        @Override
        public void run() {
            LogProxy.d(TAG, "run() called, connect start");
            long connectBegin = System.currentTimeMillis();
            if (stop) return;
            ArrayList<CoreState.ExceptionInfo> exceptionList = new ArrayList<>();
            NetCoreConnection connection = null;
            try {
                LogProxy.d(TAG, "run: current connect state = [" + connectManager.isConnected());
                // A new connection object is built for every connect task. The manager's current
                // connection stays in place until setConnection replaces it below.
                connection = new NetCoreConnection(connectManager);
                this.connection = connection;
                // Trace: the check 2-- > 0 leaves retryTime at 1, and the first connect() runs. On
                // failure the thread sleeps 1 s. The check 1-- > 0 leaves it at 0, and the second
                // connect() runs with no sleep after it. Then 0 > 0 ends the loop: at most two
                // attempts and one pause.
                int retryTime = 2;
                while (!connection.isConnected()
                        && retryTime-- > 0) {
                    LogProxy.d(TAG, "retryTime:" + retryTime);
                    // connect() fills exceptionList with whatever went wrong on each attempt. The
                    // list is sent with the failure message below.
                    if (stop || connection.connect(exceptionList)) {
                        break;
                    }
                    if (retryTime > 0) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            LogProxy.e(TAG, "run: ", e);
                        }
                    }
                }

                // A task stopped while it was connecting throws its own connection away instead of
                // installing it. Holding mSyncObject keeps this check atomic against stopConnect.
                synchronized (connectManager.mSyncObject) {
                if (stop) {
                    LogProxy.d(TAG, "run: connect stopped");
                    connection.disconnect();
                    return;
                }
                // Installs the new connection whether or not it connected. The previous connection
                // is released either way.
                connectManager.setConnection(connection);
                }

                if (connection.isConnected()) {
                    LogProxy.d(TAG, "run: connect success");
                    if (!stop) {
                        CoreState.setState(CoreState.sState.setState(5));
                        ExBroadcast.notifyBroadcastServiceCommand(1000104, 5, System.currentTimeMillis());
                        connectManager.getCoreContext().sendHandlerMessage(1001026);
                        try {
                            long connectUsedTime = System.currentTimeMillis() - connectBegin;
                            LogProxy.d(TAG, "CONNECT success 耗时：" + connectUsedTime);
                            MonitorUtils.putTrack("", "", "connect", "success 耗时：" + connectUsedTime, "success");
                        } catch (Exception e) {
                            LogProxy.e(TAG, e.toString());
                        }
                    }
                } else {
                    LogProxy.d(TAG, "run: connect failed");
                    if (!stop) {
                        Message msg = Message.obtain();
                        msg.what = 1001027;
                        JSONObject json = new JSONObject();
                        // Sends the collected connect exceptions under the key connect_failed in a
                        // JSON string. A JSONException from putOpt falls to the catch below.
                        json.putOpt("connect_failed",JsonProxy.instance().toJson(exceptionList));
                        msg.obj = json.toString();
                        connectManager.getCoreContext().sendHandlerMessage(msg);
                        try {
                            long connectUsedTime = System.currentTimeMillis() - connectBegin;
                            LogProxy.d(TAG, "CONNECT failed 耗时：" + connectUsedTime);
                            MonitorUtils.putTrack("", "", "connect", "failed 耗时：" + connectUsedTime, "failure");
                        } catch (Exception e) {
                            LogProxy.e(TAG, e.toString());
                        }
                    }
                }
            } catch (Exception e) {
                LogProxy.e(TAG, "run: ", e);
                // On an unexpected error the half-built connection is closed. If it was never
                // installed it would otherwise be left open. The failure message carries the
                // exception text and is sent only if the task was not stopped.
                if (connection != null) {
                    connection.disconnect();
                }
                if (!stop) {
                    Message msg = Message.obtain();
                    msg.what = 1001027;
                    msg.obj = e.toString();
                    connectManager.getCoreContext().sendHandlerMessage(msg);
                    try {
                        long connectUsedTime = System.currentTimeMillis() - connectBegin;
                        LogProxy.d(TAG, "CONNECT exception 耗时：" + connectUsedTime);
                        MonitorUtils.putTrack("", "", "connect", e.toString() + " 耗时：" + connectUsedTime, "failure");
                    } catch (Exception e1) {
                        LogProxy.e(TAG, e1.toString());
                    }
                }
            } finally {
                // As with auth, clears the manager's slot if it still holds this task and drops
                // references once the task is over, whatever the outcome.
                synchronized (connectManager.mSyncObject) { if (connectManager.mConnectTask == this) connectManager.mConnectTask = null; }
                connectManager = null;
                this.connection = null;
            }
        }
    }
}
