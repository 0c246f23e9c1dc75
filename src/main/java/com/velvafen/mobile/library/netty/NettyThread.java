package com.velvafen.mobile.library.netty;

import com.velvafen.basic.module.pojo.netty.TransData;
import com.velvafen.mobile.library.netty.model.Header;
import com.velvafen.mobile.library.netty.model.TransAction;
import com.velvafen.mobile.library.netty.model.TransPack;
import com.pelbeza.commons.tools.DevUtil;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;

/**
 * One connection of the older socket client, as android/netty/NettyClient.NettyThread runs it: it
 * connects to the configured address (waiting 2 s, then twice as long after each failure, up to
 * 64 s), logs in, answers request packs and sends a channel.active heartbeat every minute; when 5
 * heartbeats go unanswered, NettyClient starts a fresh thread.
 */
class NettyThread extends Thread implements MessageHandler {

    private static final String TAG = "NettyClient";
    private static final int MAX_ACTIVE_COUNT = 5;
    private static final int ACTIVE_INTERVAL = 60 * 1000;
    private static final int INIT_CONNECT_SLEEP_TIME = 2 * 1000;
    private static final int MAX_CONNECT_SLEEP_TIME = 64 * 1000;

    private final NioClientSocketChannelFactory factory;
    private final MessageHandler messageHandler;
    private final NettyConfigInfo info;
    private volatile boolean alive = true;
    private final AtomicInteger activeCount = new AtomicInteger(0);
    private Channel channel;

    NettyThread(NioClientSocketChannelFactory factory, MessageHandler messageHandler, NettyConfigInfo info) {
        this.factory = factory;
        this.messageHandler = messageHandler;
        this.info = info;
    }

    @Override
    public void run() {
        if (info == null || info.getIp() == null || info.getPort() <= 0) {
            DevUtil.e(TAG, "no socket address");
            return;
        }
        ClientBootstrap bootstrap = new ClientBootstrap(factory);
        bootstrap.setPipelineFactory(new ChannelPipelineFactory() {
            @Override
            public ChannelPipeline getPipeline() {
                return Channels.pipeline(new ChannelDecoder(), new ChannelHandler(NettyThread.this),
                        new ChannelEncoder());
            }
        });
        int sleepTime = INIT_CONNECT_SLEEP_TIME;
        while (alive && channel == null) {
            ChannelFuture future = bootstrap.connect(new InetSocketAddress(info.getIp(), info.getPort()));
            future.awaitUninterruptibly();
            if (future.isSuccess()) {
                channel = future.getChannel();
            } else {
                sleepQuietly(sleepTime);
                sleepTime = sleepTime * 2 > MAX_CONNECT_SLEEP_TIME ? INIT_CONNECT_SLEEP_TIME : sleepTime * 2;
            }
        }
        while (alive && activeCount.get() < MAX_ACTIVE_COUNT) {
            sleepQuietly(ACTIVE_INTERVAL);
            activeCount.incrementAndGet();
            sendTransPack(Header.getAuthHead(), TransPack.TYPE_REQUEST, null, new TransData(TransAction.CHANNEL_ACTIVE));
        }
        if (alive) {
            NettyClient.getInstance().start();
        }
    }

    private static void sleepQuietly(int millis) {
        try {
            sleep(millis);
        } catch (InterruptedException ignored) {
        }
    }

    boolean isConnected() {
        return channel != null && channel.isConnected();
    }

    void stopWork() {
        alive = false;
        if (isConnected()) {
            channel.disconnect();
        }
    }

    void sendLocationTransPack(String location) {
        TransData data = new TransData(TransAction.UPLOAD_LOCATION);
        data.setActionData(location);
        sendTransPack(Header.createUploadLocationHeader(), TransPack.TYPE_REQUEST, null, data);
    }

    private synchronized void sendTransPack(Header header, int type, String transId, TransData data) {
        if (channel == null) {
            return;
        }
        TransPack pack = new TransPack();
        pack.setHeader(header);
        pack.setTransType(type);
        pack.setTransId(transId);
        pack.setTransData(data);
        channel.write(pack);
    }

    @Override
    public void onConnected() {
        sendTransPack(Header.createLoginHeader(), TransPack.TYPE_REQUEST, null, new TransData(TransAction.USER_LOGIN));
        messageHandler.onConnected();
    }

    @Override
    public void onTransPackReceived(TransPack transPack) {
        TransData data = transPack.getTransData();
        if (transPack.getTransType() == TransPack.TYPE_REQUEST) {
            sendTransPack(Header.getAuthHead(), TransPack.TYPE_RESPONSE, transPack.getTransId(), data);
        } else if (data != null && TransAction.CHANNEL_ACTIVE.equals(data.getAction())) {
            activeCount.decrementAndGet();
            return;
        }
        messageHandler.onTransPackReceived(transPack);
    }

    @Override
    public void onExceptionCaught(Throwable e) {
        messageHandler.onExceptionCaught(e);
    }
}
