package com.velvafen.mobile.library.netty;

import android.os.PowerManager;

import com.velvafen.mobile.library.netty.model.TransPack;
import com.velvafen.mobile.library.utils.WakeLockWrapper;
import com.pelbeza.commons.tools.DevUtil;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;

/**
 * 输入或输出事件
 *
 */
class ChannelHandler extends SimpleChannelHandler {

    /**
     * Handler methods take a wake lock so the callback can finish while the device sleeps.
     */
    private static String TAG = "NettyClient";

    /**
     * 事件处理
     */
    private MessageHandler messageHandler;

    public ChannelHandler(MessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    @Override
    public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) {
        DevUtil.d(TAG, "channelConnected");
        PowerManager.WakeLock wakeLock = WakeLockWrapper.getWakeLockInstance(ChannelEncoder.class.getSimpleName());
        wakeLock.acquire();

        try{
            if (this.messageHandler != null) {
                this.messageHandler.onConnected();
            }
        } catch (Throwable e1) {
            e1.printStackTrace();
        } finally {
            try {
                wakeLock.release();
            } catch (Throwable th) {
                // ignoring this exception, probably wakeLock was already released 
            }
        }
    }

    @Override
    public void exceptionCaught(
            ChannelHandlerContext ctx, ExceptionEvent e)
            throws Exception {
        // The superclass call runs first, so the event goes upstream before messageHandler is
        // notified.
        super.exceptionCaught(ctx, e);
        // This throws if the cause has no message; it runs before the wake lock is taken, though,
        // so nothing leaks.
        DevUtil.d(TAG, "exceptionCaught" + e.getCause().getMessage());
        PowerManager.WakeLock wakeLock = WakeLockWrapper.getWakeLockInstance(ChannelEncoder.class.getSimpleName());
        wakeLock.acquire();

        try {
            if (this.messageHandler != null) {
                this.messageHandler.onExceptionCaught(e.getCause());
            }
        } catch (Throwable e1) {
            e1.printStackTrace();
        } finally {
            // Unlike the other handlers, a release failure here propagates out of the method.
            wakeLock.release();
        }
    }

    @Override
    public void messageReceived(
            ChannelHandlerContext ctx, MessageEvent e) throws Exception {
        super.messageReceived(ctx, e);
        PowerManager.WakeLock wakeLock = WakeLockWrapper.getWakeLockInstance(ChannelEncoder.class.getSimpleName());
        wakeLock.acquire();

        // The cast relies on ChannelDecoder sitting earlier in the pipeline and producing
        // TransPack objects.
        TransPack transPack = (TransPack) e.getMessage();
        try{
            if (this.messageHandler != null) {
                this.messageHandler.onTransPackReceived(transPack);
            }

        } catch (Throwable e1) {
            e1.printStackTrace();
        } finally {
            try {
                wakeLock.release();
            } catch (Throwable th) {
                // ignoring this exception, probably wakeLock was already released 
            }
        }
    }

    @Override
    public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        super.channelClosed(ctx, e);
        DevUtil.d(TAG, "channelClosed");
    }


}
