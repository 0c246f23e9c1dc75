package com.velvafen.mobile.library.netty;

import android.os.PowerManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvafen.mobile.library.netty.model.TransPack;
import com.velvafen.mobile.library.utils.WakeLockWrapper;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Strings;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;

/**
 * 组包
 */
public class ChannelEncoder extends SimpleChannelHandler {

    private static String TAG = "NettyClient";
    /**
     * 发送包头数据长度
     */
    private static final int HEAD_AND_TYPE_SIZE = 5;

    private static final int HEAD_SIZE = 4;

    @Override
    public void writeRequested(
            ChannelHandlerContext ctx, MessageEvent evt)
            throws Exception {

        PowerManager.WakeLock wakeLock = WakeLockWrapper.getWakeLockInstance(ChannelEncoder.class.getSimpleName());
        wakeLock.acquire();

        try {
            //======生成byte数据实体=============
            TransPack transPack = (TransPack) evt.getMessage();
            // A transId is filled in only when it is empty, so an id already set by the caller is
            // kept.
            if (TextUtils.isEmpty(transPack.getTransId())) {
                transPack.setTransId(Strings.uniqueID());
            }
            String jsonData = JSON.toJSONString(transPack);
            DevUtil.d(TAG, "TransPack[" + jsonData + "]");
            // 生成json byte
            byte[] jsonBytes = jsonData.getBytes();
            ChannelBuffer bodyBuffer = ChannelBuffers.buffer(jsonBytes.length);
            bodyBuffer.writeBytes(jsonBytes);
            //=====生成包头数据================
            ChannelBuffer headBuffer = ChannelBuffers.buffer(HEAD_SIZE);
            // 加入1位类型后
            int bodyBufferSize = bodyBuffer.capacity() + 1;
            DevUtil.d(TAG, "TransPack.bodyBufferSize[" + bodyBufferSize + "]");
            headBuffer.writeInt(bodyBufferSize);
            //======要把包类型字段补齐======
            ChannelBuffer typeBuddfer = ChannelBuffers.buffer(1);
            // Writes the enum ordinal, so reordering ChannelMsgType changes the type byte on the
            // wire.
            int bodyType = ChannelMsgType.JSON.ordinal();
            DevUtil.d(TAG, "TransPack.ChannelMsgType[" + bodyType + "]");
            typeBuddfer.writeByte(bodyType);

            // Total is 5 plus the JSON size; for 10 bytes of JSON that is 15.
            ChannelBuffer totalBodyBuffer = ChannelBuffers.buffer(HEAD_AND_TYPE_SIZE + bodyBuffer.capacity());
            totalBodyBuffer.writeBytes(headBuffer);
            totalBodyBuffer.writeBytes(typeBuddfer);
            totalBodyBuffer.writeBytes(bodyBuffer);

            //=====生成完整数据输出==============
            Channels.write(ctx, evt.getFuture(), totalBodyBuffer);
        } catch (Exception e) {
            DevUtil.e(TAG, "writeRequested is error");
            e.printStackTrace();
        } finally {
            try {
                wakeLock.release();
            } catch (Throwable th) {
                // ignoring this exception, probably wakeLock was already released 
            }
        }

    }

    /**
     * 包类型枚举
     */
    public enum ChannelMsgType {
        /**
         * 默认
         */
        DEFUALT,
        /**
         * JSON
         */
        JSON,
        /**
         * PROTO
         */
        PROTO;
    }
}
