/*
 * Netty 3 frame decoder that turns the inbound byte stream into TransPack objects. Each frame is a
 * 4-byte length, a 1-byte type and a JSON body, and the length counts the type byte plus the body,
 * matching what ChannelEncoder writes. Returning null tells FrameDecoder to wait for more bytes,
 * with a partial frame left in the buffer; the type byte is skipped, not checked.
 */
package com.velvafen.mobile.android.netty;

import android.os.PowerManager;

import com.alibaba.fastjson.JSON;
import com.velvafen.mobile.android.netty.model.TransPack;
import com.velvafen.mobile.library.utils.WakeLockWrapper;
import com.pelbeza.commons.tools.DevUtil;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.frame.FrameDecoder;
import org.json.JSONException;

public class ChannelDecoder extends FrameDecoder {
    public static String TAG = "NettyClient";
    /**
     * 消息头长度
     * 数据包头协议如下：
     * --------------
     * int 内容体长度
     * byte 内容体类别标识
     * byte[] 内容body
     */
    public static final int HEAD_TYPE_SIZE = 5;

    @Override
    protected Object decode(ChannelHandlerContext ctx, Channel channel, ChannelBuffer buffer) throws JSONException {
        PowerManager.WakeLock wakeLock = WakeLockWrapper.getWakeLockInstance(ChannelDecoder.class.getSimpleName());
        wakeLock.acquire();
        try {
            int headAndTypeSize = buffer.readableBytes();
            DevUtil.d(TAG, "headAndTypeSize[" + headAndTypeSize + "]");
            if (headAndTypeSize < HEAD_TYPE_SIZE) {
                return null;
            }
            // getInt at readerIndex peeks without consuming, so a frame that is still incomplete
            // can be read again later from the same position.
            int nBodySize = buffer.getInt(buffer.readerIndex());
            int bodySize = buffer.readableBytes();
            DevUtil.d(TAG, "bodySize[" + bodySize + "]nBodySize[" + nBodySize + "]");
            // A length below 1 cannot even hold the type byte, so the stream is drained and the
            // channel closed instead of waiting for more data.
            if (nBodySize < 1) {
                DevUtil.e(TAG, "invalid body size[" + nBodySize + "]");
                buffer.skipBytes(buffer.readableBytes());
                channel.close();
                return null;
            }
            // Example: a 10-byte body gives a length of 11 and a 15-byte frame; 15 readable bytes
            // minus the 4-byte length field leaves 11, just enough to go on.
            if (bodySize - 4 < nBodySize){
                return null;
            }
            //跳过4个字节的长度标识和1个字节的类别标识
            buffer.skipBytes(HEAD_TYPE_SIZE);
            byte[] content = new byte[nBodySize - 1];
            buffer.readBytes(content, 0, nBodySize - 1);
            String toStr = new String(content);
            DevUtil.d(TAG,"["+toStr+"]");
            return JSON.parseObject(toStr, TransPack.class);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }finally {
            wakeLock.release();
        }


    }

}
