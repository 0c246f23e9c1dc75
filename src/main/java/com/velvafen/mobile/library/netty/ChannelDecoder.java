package com.velvafen.mobile.library.netty;

import android.os.PowerManager;

import com.alibaba.fastjson.JSON;
import com.velvafen.mobile.library.netty.model.TransPack;
import com.velvafen.mobile.library.utils.WakeLockWrapper;
import com.pelbeza.commons.tools.DevUtil;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.frame.FrameDecoder;
import org.json.JSONException;

/**
 * 解码
 *
 */
class ChannelDecoder extends FrameDecoder {
    private static String TAG = "NettyClient";
    /**
     * 响应包头长度，前4位存放的是bodySize;第五位存放的是类型【JSON，PROTO，DEFAULT】
     */
    private static final int HEAD_TYPE_SIZE = 5;

    /**
     * Frame layout is a 4-byte length, then a 1-byte type, then JSON; the length counts the type
     * byte plus the JSON.
     */
    @Override
    protected Object decode(ChannelHandlerContext ctx, Channel channel, ChannelBuffer buffer) throws JSONException {

        PowerManager.WakeLock wakeLock = WakeLockWrapper.getWakeLockInstance(ChannelDecoder.class.getSimpleName());
        wakeLock.acquire();

        try {
            int headAndTypeBufferSize = buffer.readableBytes();
            DevUtil.d(TAG, "headAndTypeSize[" + headAndTypeBufferSize + "]");
            // Fewer than 5 readable bytes means the header is incomplete; returning null waits for
            // more data.
            if (headAndTypeBufferSize < HEAD_TYPE_SIZE) {
                return null;
            }
            // 加载长度字段
            int nBodySize = buffer.getInt(buffer.readerIndex());
            int bodyBufferSize = buffer.readableBytes();
            DevUtil.d(TAG, "bodySize[" + bodyBufferSize + "]nBodySize[" + nBodySize + "]");
            // A length below 1 cannot hold even the type byte, so all buffered bytes are
            // discarded.
            if (nBodySize < 1) {
                buffer.skipBytes(bodyBufferSize);
                return null;
            }
            // The length excludes its own 4 bytes. For example, length 11 needs at least 15
            // readable bytes.
            if (bodyBufferSize - 4 < nBodySize) {
                return null;
            }
            // Skips the length and type bytes; the type value is never checked.
            buffer.skipBytes(5);
            // The type byte is already consumed, so the JSON is length minus 1 bytes (11 gives
            // 10).
            byte[] bodyByte = new byte[nBodySize - 1];
            buffer.readBytes(bodyByte, 0, nBodySize - 1);
            // Decodes with the platform default charset, the same one the encoder's getBytes uses.
            String json = new String(bodyByte);
            DevUtil.d(TAG, "[" + json + "]");
            return JSON.parseObject(json, TransPack.class);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                wakeLock.release();
            } catch (Throwable th) {
                // ignoring this exception, probably wakeLock was already released 
            }
        }

        return null;
    }


}
