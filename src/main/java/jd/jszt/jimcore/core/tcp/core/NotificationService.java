/*
 * Runs a connection-and-login lifecycle inside an Android Service, with subclasses supplying the
 * abstract hooks called at each stage. Commands arrive as start Intents carrying an int
 * "command.key", and results arrive as handler messages; both are moved onto one single-thread
 * executor so login, connect, auth and teardown steps run one at a time. A login stores the user
 * in mPendingUser, may first request a token, then startLoginWithUserInfo disconnects and starts
 * connecting; connect and auth outcomes come back as messages that start auth, schedule a delayed
 * retry, or tear down. mPendingUser marks a login in progress and is cleared by stop() and by auth
 * success, while mInitialized becomes true only after auth success. onCreate must run first
 * because it builds the executor, the manager and the handler that every other path uses.
 */
package jd.jszt.jimcore.core.tcp.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jd.jszt.cservice.JIMServiceCoreRegistry;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcommonsdk.utils.NetworkUtils;
import jd.jszt.jimcommonsdk.utils.TelephoneUtils;
import jd.jszt.jimcore.CoreServiceLoader;
import jd.jszt.jimcore.LogoutRegistry;
import jd.jszt.jimcore.application.BaseCoreApplication;
import jd.jszt.jimcore.core.auth.IAuthLoginToken;
import jd.jszt.jimcore.core.ipc_global.CoreState;
import jd.jszt.jimcore.core.tracker.Tracker;
import jd.jszt.jimcore.core.tracker.database.TrackerDaoWrapper;
import jd.jszt.jimcore.core.tracker.database.TrackerEntity;
import jd.jszt.jimcore.core.userInfo.MyAccount;
import jd.jszt.jimcore.core.userInfo.UserInfo;
import jd.jszt.jimcore.core.userInfo.database.UserInfoDaoWrapper;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcore.tools.CoreThreadManager;
import jd.jszt.jimcore.tools.monitor.MonitorUtils;

public abstract class NotificationService extends Service implements ICoreContext {

    private static final String TAG = "NotificationService";
    /**
     * Single worker thread with an unbounded queue; executeTask posts to it, so every command and
     * handler message runs in arrival order and never in parallel with another task.
     */
    private ExecutorService mSingleThreadExecutor;
    public NetCoreManager mNetCoreMgr;
    /**
     * User whose login is in progress: set by login/autoLogin before connecting, cleared by stop()
     * and by scheduleAuthSuccess. isUserNotAuthenticated compares pins against it to drop
     * duplicate logins, and startLoginWithUserInfo refuses to run unless its argument's pin
     * matches it.
     */
    private volatile UserInfo mPendingUser;
    /**
     * True only after scheduleAuthSuccess; logout, kick-out and token-request failure reset it to
     * false.
     */
    public volatile boolean mInitialized = false;
    /**
     * Delay in milliseconds before reLogin's posted 1001025 message fires and runs autoLogin
     * again.
     */
    private static int delayedTime = 2000; // 毫秒
    /**
     * Lets reLogin(false) schedule one retry only; it is cleared again on connect success, logout,
     * kick-out and token-request failure.
     */
    public volatile boolean reloginOnce = false;
    /**
     * Tracker whose request is cancelled on every stop() and whose user info is refreshed after
     * auth succeeds.
     */
    private Tracker mTracker;
    /**
     * InnerHandler; every message sent to it is copied and re-run on the single worker thread.
     */
    public Handler mHandler;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so callers reach the service only through start Intents or the
        // ICoreContext methods.
        return null;
    }

    /*************************************方法start**********************************/

    abstract public void onServiceCreate();

    /**
     * Called last in onDestroy, after the executor has been shut down and the connection stopped.
     */
    abstract public void onServiceDestroy();

    /**
     * Receives, on the worker thread, every command code not matched by performCommand's switch.
     */
    abstract public void onPerformCommand(Intent intent, int command);

    /**
     * Gate for autoLogin: returning false ends autoLogin before the network or stored-user checks.
     */
    abstract public boolean onAutoLogin();

    /**
     * Reached through handler message 1000101, posted when the stored user has neither aid nor
     * token, or the login user has an empty pin.
     */
    abstract public void onInvalidUserInfo(Message msg);

    /**
     * Reached through handler message 1000102, posted when login gets no user or autoLogin finds
     * no stored user.
     */
    abstract public void onNullUserInfo(Message msg);

    /**
     * Called from scheduleDelayStop after the connection is stopped, before the user and tracker
     * databases are closed and the service stops itself.
     */
    abstract public void onDelayStop(Message msg);

    /**
     * Called after the connection is confirmed and before startAuth is sent for the pending user.
     */
    abstract public void onConnectSuccess(Message msg);

    abstract public void onConnectFailed(Message msg);

    abstract public void onConnectError(Message msg);

    /**
     * Receives the manager's current user info after mPendingUser is cleared, keep-alive started
     * and the wake lock released.
     */
    abstract public void onAuthSuccess(UserInfo userInfo);

    abstract public void onTaskRemoved();

    abstract public void onLogout();

    abstract public void onStopSelf();

    abstract public void onCancelLogin(Intent intent);

    /**
     * Default branch of InnerHandler, run on the worker thread for any message code not handled
     * here.
     */
    abstract public void onHandleMessage(Message msg);

    abstract public void onKickOut(Message msg);

    abstract public void onAuthFailed(Message msg);

    abstract public void onFailureRequestToken(Message msg);

    abstract public void onStartConnect();

    /**
     * Used for the heartbeat after auth succeeds and for command 1000004 packets taken from an
     * Intent.
     */
    @Override
    abstract public boolean sendPacket(BaseMessage packet);

    /**************************************方法end*********************************/

    @Override
    final public void onCreate() {
        // Setup order: the tracker and packet utility come first, then the executor, receivers,
        // manager and handler; onServiceCreate runs last so the subclass sees every field already
        // built.
        super.onCreate();
        LogProxy.d(TAG, "onCreate() called");
        mTracker = new Tracker(this);
        // The incoming-packet utility started here is stopped again on logout, on kick-out and in
        // onDestroy.
        UtilsIncomePacket.getInstance().start();
        // 开始工作线程，所有的对外的命令都在这里执行
        mSingleThreadExecutor = new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new CoreThreadManager.CoreThreadFactory(TAG + "-Executor"));
        // 开始监听广播
        BroadcastReceiverCenter.register(this);
        // 初始化网络连接管理者
        mNetCoreMgr = new NetCoreManager(this);

        // 初始化 Handler
        mHandler = new InnerHandler(this);
        // 处理Service创建
        onServiceCreate();
    }

    @Override
    final public int onStartCommand(Intent intent, int flags, int startId) {
        // 处理命令
        if (intent != null) {
            // A missing extra yields -1 and is ignored; any code of 0 or more goes to
            // performCommand.
            int command = intent.getIntExtra("command.key", -1);
            if (command > -1) {
                performCommand(intent, command);
            }
        }
        // START_NOT_STICKY: if the process is killed, Android does not restart the service unless
        // new start Intents are pending, so nothing is redone with a null Intent.
        return Service.START_NOT_STICKY;
    }

    /**
     * app从前台移除
     *
     * @param rootIntent
     */
    @Override
    final public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Forwards the task-removed event to the subclass hook after the platform call.
        onTaskRemoved();
    }

    /**
     * 销毁Service
     */
    @Override
    final public void onDestroy() {
        // Teardown order: receivers are unregistered and all pending handler messages and
        // callbacks dropped first, so no new work is queued while the connection is stopped with a
        // broadcast.
        LogProxy.d(TAG, "onDestroy() called");
        BroadcastReceiverCenter.unRegister(this);
        mHandler.removeCallbacksAndMessages(null);
        stop("app退后台", true);
        UtilsIncomePacket.getInstance().stop();
        // shutdown() lets queued tasks finish, but executeTask checks isShutdown and silently
        // drops anything submitted afterwards.
        mSingleThreadExecutor.shutdown();

        onServiceDestroy();
    }

    /**
     * 处理命令
     *
     * @param intent
     * @param command
     */
    private void performCommand(final Intent intent, final int command) {
        // Every command is queued on the worker thread rather than run on the caller's thread; for
        // example, an Intent with command.key 1000002 leads to login(intent) on the worker.
        LogProxy.d(TAG, "performCommand() called with: intent = [" + intent + "], command = [" + command + "]");

        executeTask(new Runnable() {
            @Override
            public void run() {
                switch (command) {
                    case 1000004:
                        // Goes to the Intent overload at the end of this class, which pulls the
                        // packet out of "command.param".
                        sendPacket(intent);
                        break;
                    case 1000008:
                        restart();
                        break;
                    case 1000009:
                        stop("performCommand TcpConstant.SERVICE_COMMAND_DISCONNECT", true);
                        break;
                    case 1000002:
                        login(intent);
                        break;
                    case 1000001:
                        logout(intent);
                        break;
                    case 1000003:
                        cancelLogin(intent);
                        break;
                    case 1000005:
                        stopSelf(intent);
                        break;
                    default:// 业务command
                        onPerformCommand(intent, command);
                }
            }
        });

    }

    /**
     * Calls the subclass hook, then Service.stopSelf(); once the system destroys the service,
     * onDestroy stops the connection.
     */
    private void stopSelf(Intent intent) {
        LogProxy.d(TAG, "stopSelf() called with: intent = [" + intent + "]");
        onStopSelf();
        stopSelf();
    }

    private void cancelLogin(final Intent intent) {
        LogProxy.d(TAG, "cancelLogin() called with: intent = [" + intent + "]");
        onCancelLogin(intent);
        // stop() clears mPendingUser, so a token or tracker result arriving later fails the pin
        // match in startLoginWithUserInfo and is dropped.
        stop("cancelLogin", true);
    }

    /**
     * Logout resets the login flags, clears the resend, timeout and incoming queues and removes
     * stored user info. The connection itself is not closed here: the 1000103 message posted 200
     * ms later runs scheduleDelayStop, which disconnects, closes the databases, stops the service
     * and fires the logout registry.
     */
    private void logout(Intent intent) {
        LogProxy.d(TAG, "logout() called with: intent = [" + intent + "]");
        mInitialized = false;
        reloginOnce = false;
        UtilsResendPacket.getInstance().clear();
        try {
            UtilsTimeoutPacket.getInstance().clear();
            UtilsTimeoutPacket.getInstance().removeAllHandlerMessage();
        } catch (Exception e) {
        }
        UtilsIncomePacket.getInstance().clear();
        UtilsIncomePacket.getInstance().stop();
        UserInfoDaoWrapper.getInstance().removeInfoWithOutPin();

        onLogout();

        IOutCallback outCallback = CoreServiceLoader.load(IOutCallback.class).getService();
        // Defaults to false when the caller did not set "deleteDb".
        boolean deleteDb = intent.getBooleanExtra("deleteDb", false);
        outCallback.logout(deleteDb);
        mHandler.sendEmptyMessageDelayed(1000103, 200L);

        try {
            MonitorUtils.putTrack("", "", "out", "NotificationService.logout");
        } catch (Exception e) {
            LogProxy.e(TAG, e.toString());
        }
    }

    private void login(Intent intent) {
        LogProxy.d(TAG, "login() called with: intent = [" + intent + "]");
        // The user travels as a Serializable under "command.param"; a missing user posts 1000102
        // and an empty pin posts 1000101, which reach the subclass through the null- or
        // invalid-user hooks.
        UserInfo userInfo = (UserInfo) intent.getSerializableExtra("command.param");
        if (userInfo == null) {
            LogProxy.e(TAG, "login: ", new NullPointerException("userInfo should not be null"));
            mHandler.sendEmptyMessage(1000102);
            return;
        }
        if (TextUtils.isEmpty(userInfo.pin)) {
            LogProxy.e(TAG, "login: ", new NullPointerException("userInfo.pins should not be null"));
            mHandler.sendEmptyMessage(1000101);
            return;
        }
        // 判断这个用户是否已经登录了
        if (!isUserNotAuthenticated(userInfo)) {
            // Covers both "this pin is already logging in" and "this pin is already the connected
            // account"; in the second case isUserNotAuthenticated has already re-announced state 8
            // and sent a heartbeat.
            return;
        }

        // 保存用户
        UserInfoDaoWrapper.getInstance().insert(userInfo);

        // Set before the token branch so that, when the token result comes back carrying this
        // user, startLoginWithUserInfo finds a matching pending pin and proceeds.
        mPendingUser = userInfo;

        CoreServiceLoader loader = CoreServiceLoader.load(IAuthLoginToken.class);
        // 需要短token且登录信息里没有token时，先请求token
        if (JIMServiceCoreRegistry.getCoreNetConfig().getDwAppID() < 0
                && JIMServiceCoreRegistry.getCoreNetConfig().checkLoginToken()
                && TextUtils.isEmpty(userInfo.token)) {
            ((IAuthLoginToken) loader.getService()).requestLoginToken(userInfo, mHandler);
            return;
        }
        // 直接登录
        startLoginWithUserInfo(userInfo);
    }

    /**
     * 自动登录
     */
    public void autoLogin() {
        // Reached from restart (command 1000008) and from the delayed 1001025 retry. Every early
        // exit here is silent except the invalid- and null-user messages.
        if (!onAutoLogin()) {
            return;
        }
        // 判断网络是不是已经连接
        Context context = BaseCoreApplication.getApplication();
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(context);
        if (!isNetworkAvailable) {
            LogProxy.d(TAG, "autoLogin: network disconnect, stop process");
            return;
        }
        // A database read failure ends auto-login quietly, without posting any message.
        UserInfo userInfo;
        try {
            userInfo = UserInfoDaoWrapper.getInstance().getUserInfo();
        } catch (Exception e) {
            return;
        }
        if (userInfo != null) {
            LogProxy.d(TAG, "autoLogin: userInfo not null, userInfo = " + userInfo.toString());
            // 信息有效
            boolean isValid = !TextUtils.isEmpty(userInfo.aid) || !TextUtils.isEmpty(userInfo.token);

            if (isValid) {
                LogProxy.d(TAG, "autoLogin: userInfo is valid");
                // 判断用户是否已经登录了
                if (isUserNotAuthenticated(userInfo)) {
                    // 直接登录
                    mPendingUser = userInfo;
                    startLoginWithUserInfo(userInfo);
                }
            } else {
                LogProxy.d(TAG, "autoLogin: userInfo is invalid");
                mHandler.sendEmptyMessage(1000101);
            }
        } else {
            LogProxy.d(TAG, "autoLogin: userInfo is null");
            // 提示错误用户信息
            mHandler.sendEmptyMessage(1000102);
        }
    }

    @Override
    public final void executeTask(final Runnable runnable) {
        // Tasks submitted after shutdown are dropped, and null tasks are ignored. If the pool
        // rejects a task, it runs on a new thread instead, outside the single-thread ordering.
        if (!mSingleThreadExecutor.isShutdown()) {
            if (runnable != null) {
                try {
                    mSingleThreadExecutor.execute(runnable);
                } catch (RejectedExecutionException e) {
                    LogProxy.e(TAG, "executeTask: ", e);
                    // 线程池拒绝时改用新线程执行
                    new Thread(runnable).start();
                }
            }
        }
    }

    public final UserInfo getPendingUser() {
        return mPendingUser;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    @Override
    public final boolean send(BaseMessage packet) {
        // A null packet is logged and reported as not sent; anything else goes to the connection
        // manager, whose result is returned.
        if (packet == null) {
            LogProxy.e(TAG, "sendPacket: packet is null");
            return false;
        }
        return mNetCoreMgr.sendMessage(packet);
    }

    @Override
    public PacketCollector createPacketCollector(IPacketFilter filter) {
        // Returns null when there is no connection yet, so callers must check before collecting.
        AbstractConnection netCoreConnection = mNetCoreMgr.getConnection();
        if (netCoreConnection != null) {
            return netCoreConnection.createPacketCollector(filter);
        }
        LogProxy.d(TAG, "createPacketCollector: netCoreConnection is null");
        return null;
    }

    @Override
    public void sendHandlerMessage(Message message, long delayMillis) {
        // All three overloads feed InnerHandler, which moves the work onto the worker thread, so
        // collaborators can report results from any thread.
        mHandler.sendMessageDelayed(message, delayMillis);

    }

    @Override
    public void sendHandlerMessage(Message message) {
        mHandler.sendMessage(message);
    }

    @Override
    public void sendHandlerMessage(int what) {
        mHandler.sendEmptyMessage(what);
    }

    /**
     * 判断用户是否已经登录了
     *
     * @param userInfo
     * @return
     */
    public final boolean isUserNotAuthenticated(UserInfo userInfo) {
        // Returns false, meaning "skip this login", in two cases: the pin matches the user already
        // pending, or it matches the manager's current account. Only the second case has side
        // effects: it re-publishes state 8 with a timestamp broadcast and sends a heartbeat if a
        // factory and packet exist. Example: logging in pin "a" while mPendingUser.pin is "a"
        // returns false with no side effects.
        LogProxy.d(TAG, "isUserNotAuthenticated() called with: userInfo = [" + userInfo.pin + "], state = [" + CoreState.currentState() + "]");
        UserInfo pending = mPendingUser;
        if (pending != null
                && !TextUtils.isEmpty(pending.pin) && TextUtils.equals(userInfo.pin, pending.pin)) {
            // 正在登录的用户
            LogProxy.d(TAG, "isUserNotAuthenticated: user is in login");
            return false;
        }

        UserInfo myInfo = mNetCoreMgr.getMyInfo();
        if (myInfo != null
                && !TextUtils.isEmpty(myInfo.pin) && TextUtils.equals(userInfo.pin, myInfo.pin)) {
            LogProxy.d(TAG, "isUserNotAuthenticated: user already login");
            CoreState.setState(CoreState.sState.setState(8));
            ExBroadcast.notifyBroadcastServiceCommand(1000104, Integer.valueOf(8), Long.valueOf(System.currentTimeMillis()));
            IHeartbeatFactory factory = CoreServiceLoader.load(IHeartbeatFactory.class).getService();
            if (factory != null) {
                BaseMessage message = factory.create();
                if (message != null) {
                    send(message);
                }
            }
            return false;
        }
        return true;
    }

    /**
     * 处理连接成功
     *
     * @param msg
     */
    private void scheduleConnectSuccess(Message msg) {
        LogProxy.d(TAG, "scheduleConnectSuccess() called with: msg = [" + msg.what + "]");
        // mPendingUser may already be cleared by stop() (cancel, logout, a failure) before this
        // queued message runs; the late connect result is then only tracked and ignored.
        if (mPendingUser == null) {
            try {
                MonitorUtils.putTrack("", "", "connect", "scheduleConnectSuccess mPendingUser is null", "failure");
            } catch (Exception e) {
                LogProxy.e(TAG, e.toString());
            }
            return;
        }
        // 检查连接网络
        if (mNetCoreMgr.isConnected()) {
            LogProxy.d(TAG, "scheduleConnectSuccess: NOTIFY_STATUS_CONNECTED_SUCCESSFUL");
            // 连接成功之后，要开始鉴权
            reloginOnce = false;
            // Re-read into a local so that a stop() on another thread clearing the field cannot
            // hand null to startAuth.
            UserInfo pendingUser = mPendingUser;
            if (pendingUser != null) {
                // 执行连接成功流程
                onConnectSuccess(msg);
                // 服务器登录
                LogProxy.d(TAG, "scheduleConnectSuccess: start auth");
                mNetCoreMgr.startAuth(pendingUser);
            } else {
                LogProxy.d(TAG, "scheduleConnectSuccess but pendingUser is null, just disconnect");
                try {
                    MonitorUtils.putTrack("", "", "connect", "scheduleConnectSuccess: but pendingUser is null", "failure");
                } catch (Exception e) {
                    LogProxy.e(TAG, e.toString());
                }
            }
        } else {
            LogProxy.d(TAG, "scheduleConnectSuccess: but network disconnect");
            // The manager reports no live connection, so this is turned into a 1001027 message
            // whose obj string becomes the failure description in scheduleConnectFailed.
            Message message = Message.obtain();
            message.what = 1001027;
            message.obj = "scheduleConnectSuccess but connect failed";
            mHandler.sendMessage(message);
            try {
                MonitorUtils.putTrack("", "", "connect", "scheduleConnectSuccess but failed", "failure");
            } catch (Exception e) {
                LogProxy.e(TAG, e.toString());
            }
        }
    }

    /**
     * 处理连接失败
     *
     * @param msg
     */
    private void scheduleConnectFailed(Message msg) {
        LogProxy.d(TAG, "scheduleConnectFailed() called with: msg = [" + msg.what + "]");
        // Without a pending user the failure belongs to a login that was already stopped, so
        // nothing is reset or retried.
        UserInfo pending = mPendingUser;
        if (pending == null) {
            return;
        }
        // msg.obj is cast to String, so senders of 1001027 must put a String or null there. State
        // 3 is published, but the stop() call that follows sets state 4 with the same description.
        CoreState.setState(CoreState.sState.setState(3).setDes((String) msg.obj));
        ExBroadcast.notifyBroadcastServiceCommand(1000104, Integer.valueOf(3), Long.valueOf(System.currentTimeMillis()), (String) msg.obj);

        // The error counter only grows here and in scheduleConnectError; scheduleAuthSuccess
        // resets it to 0.
        CoreState.mConnectErrorTime++;
        LogProxy.d(TAG, "scheduleErrorState: FAILED, connectErrorTime = [" + CoreState.mConnectErrorTime + "]");
        stop((String) msg.obj, true);
        // Releases the wake lock taken in startLoginWithUserInfo; reLogin takes it again while the
        // retry is pending.
        TelephoneUtils.releaseWakeLock();
        onConnectFailed(msg);
        if (MyAccount.hasUserInfo()) {
            // stop() has cleared mPendingUser, so the retry goes through autoLogin and the stored
            // user rather than the failed attempt's object.
            reLogin(true);
        }
    }

    /**
     * 处理链接错误
     *
     * @param msg
     */
    private void scheduleConnectError(Message msg) {
        // Unlike scheduleConnectFailed, there is no pending-user check and state 3 is not
        // broadcast; only the state-4 broadcast from stop() goes out.
        LogProxy.d(TAG, "scheduleErrorState() called with: msg = [" + msg.what + "]");

        CoreState.setState(CoreState.sState.setState(3).setDes((String) msg.obj));

        CoreState.mConnectErrorTime++;
        LogProxy.d(TAG, "scheduleErrorState: ERROR, connectErrorTime = [" + CoreState.mConnectErrorTime + "]");
        stop("scheduleConnectError", true);
        TelephoneUtils.releaseWakeLock();
        onConnectError(msg);
        if (MyAccount.hasUserInfo()) {
            reLogin(true);
        }
    }

    /**
     * 处理被踢下线
     *
     * @param message
     */
    public void scheduleKickOut(Message message) {
        LogProxy.d(TAG, "scheduleKickOut() called with: msg = [" + message.toString() + "]");
        // Same queue and flag reset as logout, but it then closes both databases right away
        // instead of waiting for a delayed stop.
        mInitialized = false;
        reloginOnce = false;
        UtilsResendPacket.getInstance().clear();
        try {
            UtilsTimeoutPacket.getInstance().clear();
            UtilsTimeoutPacket.getInstance().removeAllHandlerMessage();
        } catch (Exception e) {
        }
        UtilsIncomePacket.getInstance().clear();
        UtilsIncomePacket.getInstance().stop();
        UserInfoDaoWrapper.getInstance().removeInfoWithOutPin();

        onKickOut(message);

        UserInfoDaoWrapper.getInstance().closeDb();
        TrackerDaoWrapper.getInstance().closeDb();
        IOutCallback outCallback = CoreServiceLoader.load(IOutCallback.class).getService();
        // The pin and appId of the current account go to both the out-callback and the net config,
        // or nulls when no account is set; message.obj must be a String or null.
        UserInfo userInfo = MyAccount.getUserInfo();
        if (userInfo != null) {
            outCallback.kickOut(userInfo.pin, userInfo.appId);
            JIMServiceCoreRegistry.getCoreNetConfig().onKickOut(userInfo.pin, userInfo.appId, (String) message.obj);
        } else {
            outCallback.kickOut(null, null);
            JIMServiceCoreRegistry.getCoreNetConfig().onKickOut(null, null, (String) message.obj);
        }
        CoreState.setState(CoreState.sState.setState(4).setDes("kick out"));
        ExBroadcast.notifyBroadcastServiceCommand(1000104, Integer.valueOf(4), Long.valueOf(System.currentTimeMillis()), "kick out");
        // The connection is closed later, when the system destroys the service and onDestroy calls
        // stop().
        stopSelf();

        try {
            MonitorUtils.putTrack("", "", "kickout", "");
        } catch (Exception e) {
            LogProxy.e(TAG, e.toString());
        }
    }

    /**
     * token过期
     */
    public void tokenOverDue() {
        // Broadcasts 1000106 with no arguments, then calls the registered overdue callback;
        // connection state is not changed here.
        ExBroadcast.notifyBroadcastServiceCommand(1000106, null, null);
        ITokenOverdueCallback tokenOverdueCallback = CoreServiceLoader.load(ITokenOverdueCallback.class).getService();
        tokenOverdueCallback.overdue();
    }

    /**
     * 请求token失败
     *
     * @param message
     */
    public void scheduleFailureRequestToken(Message message) {
        LogProxy.e(TAG, "scheduleFailureRequestToken: ", new Exception("test"));
        LogProxy.d(TAG, "scheduleFailureRequestToken: called with: msg =  [" + message.toString() + "]");
        // Resets the login flags and stops with a broadcast before the subclass hook, then sends
        // 1000006 and 1000104 with null arguments.
        mInitialized = false;
        reloginOnce = false;
        stop("scheduleFailureRequestToken", true);

        UserInfoDaoWrapper.getInstance().removeInfoWithOutPin();

        onFailureRequestToken(message);

        ExBroadcast.notifyBroadcastServiceCommand(1000006, null, null);
        ExBroadcast.notifyBroadcastServiceCommand(1000104, null, null);

        try {
            MonitorUtils.putTrack("", "", "requestToken", message.toString());
        } catch (Exception e) {
            LogProxy.e(TAG, e.toString());
        }
    }

    /**
     * 请求token的时候，userinfo为空
     */
    public void scheduleFailureUserInfoNull() {
        // Only broadcasts 1000007; no state is changed.
        ExBroadcast.notifyBroadcastServiceCommand(1000007, null, null);
    }

    /**
     * 请求token成功之后，会调用这个方法
     *
     * @param msg
     */
    private void scheduleLoginTokenFinished(Message msg) {
        // Both token outcomes continue to connect with the UserInfo in msg.obj, which must be
        // non-null because it is logged. The pin check in startLoginWithUserInfo discards a result
        // for a user that is no longer pending.
        LogProxy.d(TAG, "scheduleLoginTokenFinished() called with: msg = [" + msg.obj.toString() + "]");
        startLoginWithUserInfo((UserInfo) msg.obj);
    }

    /**
     * 请求token失败之后，会调用这个方法
     *
     * @param msg
     */
    private void scheduleLoginTokenError(Message msg) {
        LogProxy.d(TAG, "scheduleLoginTokenError() called with: msg = [" + msg.obj.toString() + "]");
        startLoginWithUserInfo((UserInfo) msg.obj);
    }

    /**
     * 开始连接和鉴权流程 若有stop流程正在运行，则等待里面的操作完毕再进行
     *
     * @param userInfo
     */
    synchronized public final void startLoginWithUserInfo(UserInfo userInfo) {
        // Synchronized on the same monitor as stop(), so a login start and a stop never
        // interleave. userInfo is dereferenced for the log before the guarded block.
        LogProxy.d(TAG, "startLoginWithUserInfo() called with: userInfo = [" + userInfo.toString() + "]");
        try {
            // A null mPendingUser throws here and is caught below, so a login that was cancelled
            // or superseded ends quietly.
            if (TextUtils.isEmpty(mPendingUser.pin)) {
                LogProxy.e(TAG, "startLoginWithUserInfo: ", new NullPointerException("pendingUser.pin should not be null"));
                return;
            }
            if (!TextUtils.equals(mPendingUser.pin, userInfo.pin)) {
                LogProxy.d(TAG, "startLoginWithUserInfo: userInfo is not equal, pendingUser = " + mPendingUser.pin + ", userInfo = " + userInfo.pin);
                return;
            }
        } catch (NullPointerException e) {
            // mPendingUser 为空时走到这里
            LogProxy.e(TAG, "startLoginWithUserInfo: pendingUser is null or userInfo is null", e);
            return;
        }
        // stop(..., false) clears mPendingUser and drops any old connection without a broadcast,
        // because state 2 is broadcast just below.
        stop("startLoginWithUserInfo", false);
        // 获取唤醒锁
        TelephoneUtils.acquireWakeLock(this);
        // Must be restored after stop(): scheduleConnectSuccess and scheduleAuthSuccess abort when
        // mPendingUser is null.
        mPendingUser = userInfo;
        onStartConnect();
        MyAccount.sUserInfo = mPendingUser;
        CoreState.setState(CoreState.sState.setState(2));
        ExBroadcast.notifyBroadcastServiceCommand(1000104, Integer.valueOf(2), Long.valueOf(System.currentTimeMillis()));

        // The outcome arrives later as handler message 1001026, 1001027 or 1001028.
        mNetCoreMgr.startConnect();
    }

    /**
     * 登陆重试机制
     * 1. 启动倒计时
     *
     * @param reLogin 为 false 时只重试一次
     */
    public void reLogin(boolean reLogin) {
        LogProxy.d(TAG, "reLogin: delayed time = [" + delayedTime + "], connectErrorTime = [" + CoreState.mConnectErrorTime + "]，"
                + " autoLogin = [" + reLogin + "]， reloginOnce = [" + reloginOnce + "]");
        // Each call removes any queued 1001025 and posts a new one, so repeated failures never
        // stack retries. Example: two failures 1 s apart give one autoLogin about 2000 ms after
        // the second failure.
        if (reLogin) {
            // 将锁唤醒，并且等待
            TelephoneUtils.acquireWakeLock(this);
            mHandler.removeMessages(1001025);
            mHandler.sendEmptyMessageDelayed(1001025, delayedTime);
            ExBroadcast.notifyBroadcastServiceCommand(1000104, null, null);
        } else {
            // With false, the wake lock is taken on every call, but a retry is scheduled only
            // while reloginOnce is still false.
            TelephoneUtils.acquireWakeLock(this);
            if (!reloginOnce) {
                reloginOnce = true;
                mHandler.removeMessages(1001025);
                mHandler.sendEmptyMessageDelayed(1001025, delayedTime);
                ExBroadcast.notifyBroadcastServiceCommand(1000104, null, null);
            }
        }
    }

    /**
     * 重启连接
     */
    public void restart() {
        LogProxy.d(TAG, "restart");
        // stop() clears mPendingUser, so the pending-pin check in isUserNotAuthenticated cannot
        // block the new autoLogin.
        stop("restart", false);
        autoLogin();
    }

    /**
     * 处理认证失败
     *
     * @param msg
     */
    private void scheduleAuthFailed(Message msg) {
        LogProxy.d(TAG, "scheduleAuthFailed() called with: msg = [" + msg.what + "]");
        UserInfo pending = mPendingUser;
        if (pending == null) {
            LogProxy.d(TAG, "scheduleAuthFailed: FAILED, pending user is null");
            try {
                MonitorUtils.putTrack("", "", "auth", "scheduleAuthFailed: but pendingUser is null");
            } catch (Exception e) {
                LogProxy.e(TAG, e.toString());
            }
            return;
        }
        // State 7 is published and broadcast with the reason in msg.obj, then stop() replaces it
        // with state 4. Auth failure never schedules a retry here; that is left to onAuthFailed.
        CoreState.setState(CoreState.sState.setState(7).setDes((String) msg.obj));
        ExBroadcast.notifyBroadcastServiceCommand(1000104, Integer.valueOf(7), Long.valueOf(System.currentTimeMillis()), (String) msg.obj);
        stop((String) msg.obj, true);
        TelephoneUtils.releaseWakeLock();
        // 处理业务层
        onAuthFailed(msg);
    }

    /**
     * 处理延时stop消息
     */
    private void scheduleDelayStop(Message msg) {
        // Final step of logout (message 1000103): the connection is stopped before the user info
        // is trimmed and the databases are closed, then the service stops and logout listeners are
        // fired.
        stop("scheduleDelayStop", true);

        UserInfoDaoWrapper.getInstance().removeInfoWithOutPin();
        onDelayStop(msg);
        // 注销的时候，关闭数据库
        UserInfoDaoWrapper.getInstance().closeDb();
        TrackerDaoWrapper.getInstance().closeDb();

        this.stopSelf();
        LogoutRegistry.getInstance().fire();
    }

    /**
     * userInfo为空
     *
     * @param msg
     */
    private void scheduleNullUserInfo(Message msg) {
        // Forwards message 1000102 to the subclass on the worker thread.
        onNullUserInfo(msg);
    }

    /**
     * 非法的userInfo
     *
     * @param msg
     */
    private void scheduleInvalidUserInfo(Message msg) {
        // Forwards message 1000101 to the subclass on the worker thread.
        onInvalidUserInfo(msg);
    }

    /**
     * 处理重新登录一次
     *
     * @param msg
     */
    private void scheduleAutoLogin(Message msg) {
        LogProxy.d(TAG, "scheduleAutoLogin() called with: msg = [" + msg + "]");
        // Target of the delayed 1001025 message posted by reLogin.
        autoLogin();
    }

    /**
     * 处理认证成功，发送心跳包并开始保活
     */
    private void scheduleAuthSuccess(Message msg) {
        LogProxy.d(TAG, "scheduleAuthSuccess() called with: msg = [" + msg.toString() + "]");
        // mPendingUser必须不等于空
        UserInfo pending = mPendingUser;
        // Both the pending user and the manager's account info must exist; if stop() ran in
        // between, the success is only tracked.
        if (pending == null || mNetCoreMgr.getMyInfo() == null) {
            LogProxy.d(TAG, "scheduleAuthSuccess: SUCCESS, pending user is null");
            try {
                MonitorUtils.putTrack("", "", "auth",
                        "scheduleAuthSuccess: but pendingUser is null or mNetCoreMgr.getMyInfo() is null");
            } catch (Exception e) {
                LogProxy.e(TAG, e.toString());
            }
            return;
        }
        // 发送心跳包
        IHeartbeatFactory heartbeatFactory = CoreServiceLoader.load(IHeartbeatFactory.class).getService();
        if (heartbeatFactory != null) {
            BaseMessage packet = heartbeatFactory.create();
            if (packet != null) {
                sendPacket(packet);
            }
        }

        // The tracker entry is written on its own thread, outside the single-thread executor, so
        // the rest of this method does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 获得当前的连接信息
                NetCoreConnection connection = mNetCoreMgr.getConnection();
                if (connection != null) {
                    // 获得当前连接的tracker信息
                    TrackerEntity trackerEntry = connection.getCurrentTracker();
                    TrackerDaoWrapper.getInstance().insert(trackerEntry);
                }
            }
        }).start();

        // Clearing the pending user hands duplicate-login detection over to the manager's account
        // info in isUserNotAuthenticated.
        mPendingUser = null;
        mInitialized = true;
        // 认证成功后重置连接错误次数
        CoreState.mConnectErrorTime = 0;
        // 更新
        mTracker.updateUserInfo(mNetCoreMgr.getMyInfo());
        UserInfoDaoWrapper.getInstance().updateAid(mNetCoreMgr.getMyInfo());
        // Packets queued while offline are resent, and the timeout tracking is reset, only after
        // auth, so nothing is sent on an unauthenticated connection.
        UtilsResendPacket.getInstance().resend();
        UtilsTimeoutPacket.getInstance().resetTheWorld();

        NetCoreConnection connection = mNetCoreMgr.getConnection();
        if (connection != null) {
            connection.startKeepAlive();
        } else {
            LogProxy.d(TAG, "scheduleAuthSuccess: connection is null");
        }
        // 重置起始时间戳
        UtilsIncomePacket.getInstance().resetStartTimeStamp();
        // Releases the wake lock held since startLoginWithUserInfo or reLogin.
        TelephoneUtils.releaseWakeLock();
        // 执行登录成功业务
        onAuthSuccess(mNetCoreMgr.getMyInfo());
    }

    /**
     * 断开连接
     *
     * @param packet 状态描述
     */
    public final synchronized void stop(final String packet, final boolean broadcast) {
        // Synchronized with startLoginWithUserInfo. It always cancels the tracker request, clears
        // the pending user, disconnects and sets state 4 with the given description; the
        // timestamped 1000104 broadcast is sent only when broadcast is true.
        LogProxy.d(TAG, "stop() called");
        mTracker.cancelRequest();
        mPendingUser = null;

        // 断开连接
        mNetCoreMgr.disconnect();

        CoreState.setState(CoreState.sState.setState(4).setDes(packet));
        if (broadcast) {
            ExBroadcast.notifyBroadcastServiceCommand(1000104, Integer.valueOf(4), Long.valueOf(System.currentTimeMillis()), packet);
        }
    }

    /**
     * 任务工作Handler
     */
    public class InnerHandler extends Handler {

        /**
         * Weak reference, so a queued message does not by itself keep a destroyed service
         * reachable.
         */
        private WeakReference<NotificationService> ref;

        public InnerHandler(NotificationService service) {
            ref = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the service is gone the message is dropped.
            super.handleMessage(msg);
            final NotificationService service = ref.get();
            if (service == null) {
                return;
            }
            // The Looper recycles msg once handleMessage returns, so a copy is made for the task
            // that runs later on the worker thread.
            final Message m = Message.obtain(msg);
            service.executeTask(new Runnable() {
                @Override
                public void run() {
                    // Routes each code to its step; for example, 1001027 from a failed connect
                    // runs scheduleConnectFailed, and unknown codes go to onHandleMessage.
                    switch (m.what) {
                        case 1001025:
                            service.scheduleAutoLogin(m);
                            break;
                        case 1000101:
                            service.scheduleInvalidUserInfo(m);
                            break;
                        case 1000102:
                            service.scheduleNullUserInfo(m);
                            break;
                        case 1000103:
                            service.scheduleDelayStop(m);
                            break;
                        case 1001026:
                            service.scheduleConnectSuccess(m);
                            break;
                        case 1001027:
                            service.scheduleConnectFailed(m);
                            break;
                        case 1001028:
                            service.scheduleConnectError(m);
                            break;
                        case 1001032:
                            service.scheduleAuthSuccess(m);
                            break;
                        case 1001033:
                            service.scheduleAuthFailed(m);
                            break;
                        case 1001030:
                            service.scheduleTrackerFinished(m);
                            break;
                        case 1001031:
                            service.scheduleTrackerError(m);
                            break;
                        case 1001034:
                            service.scheduleLoginTokenFinished(m);
                            break;
                        case 1001035:
                            service.scheduleLoginTokenError(m);
                            break;
                        default:
                            onHandleMessage(m);
                            break;
                    }
                }
            });
        }

    }

    /**
     * 处理重新登录
     *
     * @param message
     */
    private void scheduleTrackerError(Message message) {
        LogProxy.d(TAG, "scheduleTrackerError() called with: msg = [" + message.obj.toString() + "]");
        // A tracker failure still continues to connect with the user in message.obj, subject to
        // the pending-pin check.
        startLoginWithUserInfo((UserInfo) message.obj);
    }

    /**
     * 处理tracker网络请求的结果
     *
     * @param message
     */
    private void scheduleTrackerFinished(Message message) {
        LogProxy.d(TAG, "scheduleTrackerFinished() called with: msg = [" + message.obj.toString() + "]");
        CoreServiceLoader loader = CoreServiceLoader.load(IAuthLoginToken.class);
        UserInfo userInfo = (UserInfo) message.obj;
        // In token mode (negative app id and token checking enabled), a token is requested only
        // when the user has none, and the method returns in either case without connecting;
        // otherwise it connects directly.
        if (JIMServiceCoreRegistry.getCoreNetConfig().getDwAppID() < 0
                && JIMServiceCoreRegistry.getCoreNetConfig().checkLoginToken()) {
            if (TextUtils.isEmpty(userInfo.token)) {
                ((IAuthLoginToken) loader.getService()).requestLoginToken(userInfo, mHandler);
            }
            return;
        }
        // 直接登录
        startLoginWithUserInfo((UserInfo) message.obj);
    }

    /**
     * Reads the packet Serializable from "command.param"; a missing packet or a failed cast or
     * read is logged or ignored and nothing is sent.
     */
    private void sendPacket(Intent intent) {
        BaseMessage packet;
        try {
            packet = (BaseMessage) intent.getSerializableExtra("command.param");
            if (packet == null) {
                return;
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "sendPacket: ", e);
            return;
        }
        sendPacket(packet);
    }
}
