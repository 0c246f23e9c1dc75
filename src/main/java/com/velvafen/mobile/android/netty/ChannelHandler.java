/*
 * Upstream Netty 3 handler that forwards connection, exception and message events to a
 * MessageHandler supplied at construction. Each of these callbacks holds a wake lock around the
 * delegate call and releases it in finally, and any Throwable the delegate throws is printed and
 * swallowed so it never reaches the pipeline. A null delegate turns the callbacks into no-ops
 * apart from logging. channelClosed only logs and is not passed to the delegate.
 */
package com.velvafen.mobile.android.netty;

import android.os.PowerManager;

import com.velvafen.mobile.android.netty.model.TransPack;
import com.velvafen.mobile.library.utils.WakeLockWrapper;
import com.pelbeza.commons.tools.DevUtil;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;

/**
 * 网络处理handler，接收到数据后回调messageReceived，
 * 通过messageHandler.onTransPackReceived通知外部app
 */
public class ChannelHandler extends SimpleChannelHandler {
    public static String TAG = "NettyClient";
    /**
     * Set once in the constructor and may be null; every callback checks it before use.
     */
    private MessageHandler messageHandler;

    public ChannelHandler(MessageHandler handler) {
        super();
        this.messageHandler = handler;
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
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }finally {
            wakeLock.release();
        }

    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) throws Exception {
        // The superclass handling of the event runs first, before the delegate sees the cause.
        super.exceptionCaught(ctx, e);
        DevUtil.d(TAG, "exceptionCaught" + e.getCause().getMessage());
        PowerManager.WakeLock wakeLock = WakeLockWrapper.getWakeLockInstance(ChannelEncoder.class.getSimpleName());
        wakeLock.acquire();
        try{
            if (this.messageHandler != null) {
                this.messageHandler.onExceptionCaught(e.getCause());
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }finally {
            wakeLock.release();
        }
    }

    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
        // super.messageReceived sends the event on up the pipeline before the delegate is
        // notified.
        super.messageReceived(ctx, e);
        PowerManager.WakeLock wakeLock = WakeLockWrapper.getWakeLockInstance(ChannelEncoder.class.getSimpleName());
        wakeLock.acquire();
        // The cast relies on ChannelDecoder, earlier in the pipeline, having turned the frame into
        // a TransPack.
        TransPack transPack = (TransPack) e.getMessage();
        try{
            if (this.messageHandler != null) {
                this.messageHandler.onTransPackReceived(transPack);
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }finally {
            wakeLock.release();
        }
    }

    @Override
    public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        super.channelClosed(ctx, e);
        DevUtil.d(TAG, "channelClosed");
    }
}
