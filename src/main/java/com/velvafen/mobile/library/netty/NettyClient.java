package com.velvafen.mobile.library.netty;

import com.velvafen.mobile.library.event.TransPackEvent;
import com.velvafen.mobile.library.netty.model.TransPack;
import com.pelbeza.commons.tools.DevUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;

/**
 * messageHandler is static, so setting it through any instance or the constructor affects every
 * instance.
 */
public class NettyClient {

    private NettyConfigInfo info;

    private NettyThread nettyThread;
    private static NioClientSocketChannelFactory nioClientSocketChannelFactory;
    private static final NettyClient instance = new NettyClient();
    private static final String TAG = NettyClient.class.getSimpleName();
    /**
     * 事件处理
     */
    private static MessageHandler messageHandler = new MessageHandler() {

        @Override
        public void onConnected() {
            DevUtil.d("NettyClient", "netty is open");
        }

        @Override
        public void onTransPackReceived(TransPack transPack) {
            DevUtil.d("NettyClient", "onTransPackReceived");
            EventBus.getDefault().post(new TransPackEvent(transPack));
        }

        @Override
        public void onExceptionCaught(Throwable e) {
            DevUtil.d("NettyClient", "onExceptionCaught");
        }
    };

    public NettyClient() {
    }

    /**
     * Replaces the shared static handler, which also changes it for the singleton instance.
     */
    public NettyClient(MessageHandler handler) {
        messageHandler = handler;
    }

    public static NettyClient getInstance() {
        DevUtil.d(TAG, "getPackageNameInstance");
        return instance;
    }

    /**
     * setter
     *
     * @param handler
     */
    public void setMessageHandler(MessageHandler handler) {
        messageHandler = handler;
    }

    /**
     * Reuses the previously stored info; on a first call this passes null info to NettyThread.
     */
    public void start() {
        this.start(null);
    }

    /**
     * to start nettyClient
     *
     * @param info
     */
    public void start(
            NettyConfigInfo info) {
        try {
            DevUtil.d(TAG, "start");
            // Any running thread is stopped first, so at most one NettyThread exists per client.
            this.stop();
            // A null argument keeps the earlier config instead of clearing it.
            if (info != null) {
                this.info = info;
            }
            // The handler is read now; a later setMessageHandler does not reach this thread.
            this.nettyThread = new NettyThread(
                    this.getNioSocketChannelFactory(), messageHandler,
                    this.info);
            DevUtil.d(TAG, "start new netty thread=" + this.nettyThread);
            this.nettyThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 手动关闭netty
     */
    public void stop() {

        if (nettyThread != null) {
            this.nettyThread.stopWork();
            this.nettyThread = null;
        }
    }

    public boolean isConnected() {
        return nettyThread != null ? this.nettyThread.isConnected() : false;
    }

    /**
     * Silently does nothing when the client is not started.
     */
    public void uploadLocationByNetty(String location) {
        if (nettyThread != null) {
            this.nettyThread.sendLocationTransPack(location);
        }
    }

    /**
     * Lazily creates a single factory shared by all instances and never released; this check is
     * not synchronized.
     */
    private NioClientSocketChannelFactory getNioSocketChannelFactory() {
        if (nioClientSocketChannelFactory == null) {
            // The same cached pool serves as both the boss and the worker executor.
            ExecutorService executor = Executors.newCachedThreadPool();
            nioClientSocketChannelFactory = new NioClientSocketChannelFactory(executor, executor);
        }

        return nioClientSocketChannelFactory;

    }
}
