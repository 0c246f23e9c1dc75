/*
 * Keeps one long-lived socket connection to a server whose address is fetched from the HTTP API,
 * and relays its events to a shared MessageHandler. start() replaces any running NettyThread with
 * a new one built on a single lazily created channel factory. The thread retries the connection
 * with growing back-off, then sends a "channel.active" heartbeat every minute. When five
 * heartbeats are counted without matching replies, the thread restarts the client through the
 * singleton. Incoming packs, connect events and errors are reposted to the main looper before they
 * reach the static messageHandler, which every constructor overwrites.
 */
package com.velvafen.mobile.android.netty;

import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.netty.model.Header;
import com.velvafen.basic.module.pojo.netty.TransData;
import com.velvafen.mobile.android.netty.model.TransPack;
import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.velvafen.mobile.library.applog.v3.AppLogSender;
import com.velvafen.mobile.library.utils.WakeLockWrapper;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Strings;

import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.json.JSONObject;

public class NettyClient {
    /**
     * Cached together with port across threads and restarts; getIpAndPort fetches them only while
     * either is missing.
     */
    private static String ip;

    private static int port;

    private NettyThread nettyThread;

    /**
     * Created during class initialisation, so the default constructor sets messageHandler to a
     * DadaNettyMessageHandler as soon as the class loads.
     */
    private static final NettyClient instance = new NettyClient();

    private static final String TAG = NettyClient.class.getSimpleName();

    private static NioClientSocketChannelFactory nioClientSocketChannelFactory;

    /**
     * Static, so a handler passed to any constructor or to setMessageHandler replaces the one used
     * by every NettyThread, including one already running.
     */
    static MessageHandler messageHandler;

    public NettyClient() {
        // Boolean.FALSE unboxes to false, so this body never runs; it only references
        // AntilazyLoad.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        messageHandler = new DadaNettyMessageHandler();
    }

    public NettyClient(MessageHandler messageHandler) {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        NettyClient.messageHandler = messageHandler;
    }

    /**
     * 获取单例
     */
    public static NettyClient getInstance() {
        return instance;
    }


    @Deprecated
    public void setMessageHandler(MessageHandler handler) {
        messageHandler = handler;
    }

    /**
     * stop() comes first so that at most one thread driven by this client keeps reconnecting and
     * sending heartbeats at a time.
     */
    public void start() {
        stop();
        nettyThread = new NettyThread(getNioSocketChannelFactory());
        DevUtil.d(TAG, "start new netty thread=" + nettyThread);
        nettyThread.start();
    }

    /**
     * 停止线程
     */
    public void stop() {
        // stopWork only clears the loop flag and disconnects, so the old thread may still sleep
        // out its current wait before it ends.
        if (nettyThread != null) {
            nettyThread.stopWork();
            nettyThread = null;
        }
    }

    /**
     * 销毁
     */

    public void terminal() {
        // Unlike stop(), this also calls releaseExternalResources on the shared factory.
        stop();
        if (nioClientSocketChannelFactory != null) {
            nioClientSocketChannelFactory.releaseExternalResources();
        }
    }

    /**
     * 发送数据
     */
    public void sendTransPack(TransPack pack) {
        // Packs given before start() or after stop() are dropped here without notice.
        if (nettyThread != null) {
            nettyThread.sendTransPack(pack);
        }
    }

    /**
     * One cached pool serves as both boss and worker executor, and the factory is shared by every
     * NettyThread created later.
     */
    public NioClientSocketChannelFactory getNioSocketChannelFactory() {
        if (nioClientSocketChannelFactory == null) {
            ExecutorService service = Executors.newCachedThreadPool();
            nioClientSocketChannelFactory = new NioClientSocketChannelFactory(
                    service, service);
        }
        return nioClientSocketChannelFactory;
    }

    /**
     * Errors from the API call are logged, not thrown, so the caller's connect loop keeps going
     * either way.
     */
    private static void getIpAndPort() {
        if (TextUtils.isEmpty(ip) || port <= 0) {
            try {
                JSONObject jo = DadaApi.v3_0().getSocketAddress()
                        .getContentAsObject();
                ip = jo.optString("ip");
                port = jo.optInt("port");
            } catch (Exception e) {
                DevUtil.e(TAG, "getipAndPort is error");
            }

            if (TextUtils.isEmpty(ip) || port <= 0) {
                DevUtil.e(TAG, "ip is empty or port <= 0");
                return;
            }
            DevUtil.d(TAG, "ip[" + ip + "]port[" + port + "]");
        }
    }

    /**
     * Runs the connect loop and then the heartbeat loop, and is itself the MessageHandler that
     * each pipeline's ChannelHandler receives.
     */
    public static class NettyThread extends Thread implements MessageHandler {

        Channel channel;

        static final int MAX_ACTIVE_COUNT = 5;

        /**
         * With MAX_ACTIVE_COUNT, five unanswered one-minute heartbeats (about five minutes)
         * trigger a restart.
         */
        static final int ACTIVE_INTERVAL = 60 * 1000;
        static final int INIT_CONNECT_SLEEP_TIME = 2 * 1000;
        static final int MAX_CONNECT_SLEEP_TIME = 64 * 1000;
        /**
         * Cleared by stopWork; both loops in run() test it before each pass.
         */
        boolean alertActive = true;
        /**
         * Goes up for each heartbeat sent and down for each type 2 "channel.active" reply, so it
         * holds the number of unanswered heartbeats.
         */
        AtomicInteger activeCount = new AtomicInteger(0);
        /**
         * Counts down once per full back-off cycle; the real-time log is sent only when it reaches
         * exactly zero.
         */
        AtomicInteger maxUnconectNum = new AtomicInteger(100);
        int connectSleepTime = INIT_CONNECT_SLEEP_TIME;


        private NioClientSocketChannelFactory nioClientSocketChannelFactory;

        Handler handler = new Handler(Looper.getMainLooper());

        public NettyThread(NioClientSocketChannelFactory nioClientSocketChannelFactory) {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
            this.nioClientSocketChannelFactory = nioClientSocketChannelFactory;
        }

        @Override
        public void run() {
            try {
                ClientBootstrap bootstrap = createClientBootstrap();
                // The loop ends once a connect succeeds, as channel becomes non-null.
                while (alertActive && (channel == null)) {
                    getIpAndPort();
                    ChannelFuture f = connectChannelFuture(bootstrap);
                    if (f.isSuccess()) {
                        channel = f.getChannel();
                        continue;
                    }
                    // The wait comes before the doubling, so failed attempts wait 2, 4, 8, 16, 32
                    // and 64 seconds; after the 64 s wait the value becomes 128, exceeds the
                    // maximum, and resets to 2 s, so one cycle lasts 126 s.
                    sleepSomeTime(connectSleepTime);
                    connectSleepTime *= 2;
                    if (connectSleepTime > MAX_CONNECT_SLEEP_TIME) {
                        connectSleepTime = INIT_CONNECT_SLEEP_TIME;
                        // After 100 such cycles, about 3.5 hours of failures, one "10102" log is
                        // sent with the address.
                        if (maxUnconectNum.decrementAndGet() == 0) {
                            AppLogSender.setRealTimeLog("10102", "{ip:" + ip + ",port:" + port + "}");
                        }
                    }
                }
                // Each pass sends one heartbeat and raises activeCount; replies lower it in
                // onTransPackReceived on another thread, so the count stays below five while the
                // server answers.
                while (alertActive && activeCount.intValue() < MAX_ACTIVE_COUNT) {
                    sleepSomeTime(ACTIVE_INTERVAL);
                    DevUtil.d(TAG, "activeCount=" + activeCount + " ACTIVE_INTERVAL=" + ACTIVE_INTERVAL);
                    sendActiveTransPack(1, null);
                }
                // start() calls stopWork on this thread if it is still the current one, then
                // launches a fresh thread.
                if (alertActive && activeCount.intValue() >= MAX_ACTIVE_COUNT)
                    NettyClient.getInstance().start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        private void sleepSomeTime(int connectSleepTime) {
            try {
                sleep(connectSleepTime);
            } catch (InterruptedException e) {
            }
        }

        /**
         * A wake lock is held while the connect is awaited, so the device stays awake until the
         * attempt resolves.
         */
        @NonNull
        private ChannelFuture connectChannelFuture(ClientBootstrap bootstrap) {
            PowerManager.WakeLock wakeLock = WakeLockWrapper.getWakeLockInstance(NettyClient.class.getSimpleName());
            wakeLock.acquire();
            ChannelFuture f;
            try {
                f = bootstrap.connect(new InetSocketAddress(ip, port));
                // Wait until the connection attempt succeeds or fails.
                f.awaitUninterruptibly();
            } finally {
                wakeLock.release();
            }
            DevUtil.d(TAG, "connect.." + f.isSuccess() + " connectSleepTime=" + connectSleepTime);
            return f;
        }

        /**
         * Each new channel gets a fresh pipeline of decoder, a ChannelHandler that reports to this
         * thread, and encoder.
         */
        @NonNull
        private ClientBootstrap createClientBootstrap() {

            ClientBootstrap bootstrap = new ClientBootstrap(nioClientSocketChannelFactory);

            // Set up the pipeline factory.
            bootstrap.setPipelineFactory(new ChannelPipelineFactory() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(AntilazyLoad.class);
                    }
                }

                @Override
                public ChannelPipeline getPipeline() throws Exception {
                    return Channels.pipeline(new ChannelDecoder(),
                            new ChannelHandler(NettyThread.this),
                            new ChannelEncoder());
                }
            });
            return bootstrap;
        }

        boolean isConnected() {
            return channel != null && channel.isConnected();
        }

        /**
         * Heartbeats stop at the next check of alertActive, and the channel is disconnected only
         * if it is connected now.
         */
        void stopWork() {
            alertActive = false;
            if (isConnected()) {
                channel.disconnect();
                DevUtil.d(TAG, "stopWork");
            }
        }

        /**
         * With msgType 1 and no id, sendTransPack assigns a unique trans id.
         */
        private synchronized void sendActiveTransPack(int msgType, String msgId) {
            TransPack activeTransPack = new TransPack();
            activeTransPack.setTransType(msgType);
            activeTransPack.setTransId(msgId);
            TransData transData = new TransData();
            transData.setAction("channel.active");
            activeTransPack.setTransData(transData);
            sendTransPack(activeTransPack);
            activeCount.incrementAndGet();
        }

        private synchronized void sendResponseTransPack(int msgType, String msgId, TransData transData) {
            TransPack responseTransPack = new TransPack();
            responseTransPack.setTransType(msgType);
            responseTransPack.setTransId(msgId);
            responseTransPack.setTransData(transData);
            sendTransPack(responseTransPack);
        }

        /**
         * Synchronized, so heartbeats, responses, logins and outside sends write one at a time.
         */
        public synchronized void sendTransPack(TransPack transPack) {
            if (channel == null || transPack == null) {
                return;
            }
            // Only fills a missing header or trans id, so a header set by the caller, as in
            // sendLoginPack, is kept.
            if (transPack.getHeader() == null) {
                transPack.setHeader(Header.getAuthHead());
            }
            if (TextUtils.isEmpty(transPack.getTransId())) {
                transPack.setTransId(Strings.uniqueID());
            }
            PowerManager.WakeLock wakeLock = WakeLockWrapper.getWakeLockInstance(NettyClient.class.getSimpleName());
            wakeLock.acquire();
            try {
                // A disconnected channel is logged as "10101" with the pack, but the write is
                // still attempted.
                if (!channel.isConnected()) {
                    AppLogSender.setRealTimeLog("10101", JSON.toJSONString(transPack));
                }
                DevUtil.d(TAG, "thread[" + this + "]activeCount["
                        + activeCount + "]send " + JSON.toJSONString(transPack));
                channel.write(transPack);

            } catch (Exception e) {
                // Any failure during the write restarts the whole client via the singleton,
                // replacing this thread.
                e.printStackTrace();
                // 写入出现异常时重新启动线程
                NettyClient.getInstance().start();
            } finally {
                wakeLock.release();
            }
        }

        synchronized void sendLoginPack() {
            TransPack loginTransPack = new TransPack();
            // Header.create() is set here, so the auth header default in sendTransPack does not
            // apply to the login pack.
            loginTransPack.setHeader(Header.create());
            loginTransPack.setTransType(1);
            TransData td = new TransData();
            td.setAction("user.login");
            loginTransPack.setTransData(td);
            sendTransPack(loginTransPack);
        }

        @Override
        public void onConnected() {
            // The login pack is sent on the calling thread before the handler is told on the main
            // thread.
            sendLoginPack();
            if (messageHandler != null) {
                handler.post(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(AntilazyLoad.class);
                        }
                    }

                    @Override
                    public void run() {
                        messageHandler.onConnected();
                    }
                });
            }
        }

        /**
         * The switch reads the trans type first, then the pack is reposted to messageHandler on
         * the main thread whatever its type.
         */
        @Override
        public void onTransPackReceived(final TransPack pack) {
            DevUtil.d(TAG, "receive " + JSON.toJSONString(pack));
            TransData transData = pack.getTransData();
            // A type 1 pack is answered with a type 2 pack that carries the same trans id and
            // data. Responses leave activeCount alone, as only heartbeats are counted.
            switch (pack.getTransType()) {
                case 1:
                    sendResponseTransPack(2, pack.getTransId(), transData);
                    break;
                case 2:
                    // Only a type 2 reply whose action is "channel.active" counts as a heartbeat
                    // answer.
                    if ("channel.active".equals(transData.getAction())) {
                        activeCount.decrementAndGet();
                    }
                    break;
            }
            if (messageHandler != null) {
                handler.post(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(AntilazyLoad.class);
                        }
                    }

                    @Override
                    public void run() {
                        messageHandler.onTransPackReceived(pack);
                    }
                });
            }
        }

        /**
         * Only relays the error to the main thread; no reconnect is started here.
         */
        @Override
        public void onExceptionCaught(final java.lang.Throwable e) {
            if (messageHandler != null) {
                handler.post(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(AntilazyLoad.class);
                        }
                    }

                    @Override
                    public void run() {
                        messageHandler.onExceptionCaught(e);
                    }
                });
            }
        }
    }


    /** Whether the dispatch channel (the long connection) is up now. */
    public boolean isConnected() {
        // Reading the field once means a stop() on another thread that sets it to null cannot take
        // effect between the null check and the call.
        NettyThread thread = nettyThread;
        return thread != null && thread.isConnected();
    }
}
