/*
 * Outbound Netty 3 handler that serialises each written TransPack to JSON and frames it for
 * ChannelDecoder as a 4-byte length, a 1-byte type and the JSON bytes. A missing transaction id is
 * filled in before serialisation, so the id travels inside the frame. The work runs under a wake
 * lock that is released in finally, whether or not framing succeeds.
 */
package com.velvafen.mobile.android.netty;

import android.os.PowerManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvafen.mobile.android.netty.model.TransPack;
import com.velvafen.mobile.library.utils.WakeLockWrapper;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Strings;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;

public class ChannelEncoder extends SimpleChannelHandler {
    public static String TAG = "NettyClient";
    /**
     * The type byte on the wire is the ordinal, so reordering these constants changes what is
     * sent; JSON is currently 1.
     */
    public enum ChannelMsgType {
        DEFUALT,
        /**
         * json协议内容
         */
        JSON,
        /**
         * proto内容
         */
        PROTO
    }

    /**
     * 数据包头协议如下：
     * --------------
     * int 内容体长度
     * byte 内容体类别标识
     * byte[] 内容body
     */
    public static final int HEAD_SIZE = 4;
    public static final int HEAD_AND_TYPE_SIZE = 5;

    @Override
    public void writeRequested(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
        PowerManager.WakeLock wakeLock = WakeLockWrapper.getWakeLockInstance(ChannelEncoder.class.getSimpleName());
        wakeLock.acquire();
        try {
            // The cast assumes only TransPack objects are written to this channel; any other type
            // throws into the catch below, which logs and writes nothing downstream.
            TransPack pack = (TransPack) e.getMessage();
            if (TextUtils.isEmpty(pack.getTransId()))
                pack.setTransId(Strings.uniqueID());
            String json = JSON.toJSONString(pack);
            DevUtil.d(TAG,"TransPack["+json+"]");
            // getBytes here and the String constructor in ChannelDecoder both use the platform
            // default charset.
            byte[] jsonBytes = json.getBytes();
            ChannelBuffer jsonBuffer = ChannelBuffers.buffer(jsonBytes.length);
            jsonBuffer.writeBytes(jsonBytes);

            ChannelBuffer headBuffer = ChannelBuffers.buffer(HEAD_SIZE);
            // The length field counts the type byte plus the body, so 10 JSON bytes give 11, and
            // the full buffer below is 10 + 5 = 15 bytes.
            int headValue = jsonBuffer.capacity() + 1;
            DevUtil.d(TAG,"TransPack.bodyBufferSize["+headValue+"]");
            headBuffer.writeInt(headValue);

            ChannelBuffer typeBuffer = ChannelBuffers.buffer(1);
            int type = ChannelMsgType.JSON.ordinal();
            DevUtil.d(TAG,"TransPack.ChannelMsgType["+type+"]");
            typeBuffer.writeByte(type);

            ChannelBuffer buffer = ChannelBuffers.buffer(jsonBuffer.capacity() + HEAD_AND_TYPE_SIZE);
            buffer.writeBytes(headBuffer);
            buffer.writeBytes(typeBuffer);
            buffer.writeBytes(jsonBuffer);
            Channels.write(ctx, e.getFuture(), buffer);
        }catch (Exception ex){
            DevUtil.e(TAG,"writeRequested is error");
            ex.printStackTrace();
        }finally {
            wakeLock.release();
        }

    }


}
