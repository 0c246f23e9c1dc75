/*
 * Models the server's ACK packet and routes it to a processor registered for the acknowledged
 * message type. doProcess first makes sure the body is a typed Body: when Gson has left a generic
 * map there, it converts the map by serialising it to JSON and parsing it back as Body. It then
 * looks up the processor by the body's type and passes it the whole packet. When no processor is
 * registered for that type, the ack is ignored here.
 */
package jd.jszt.jimcorewrapper.tcp.protocol.common.basicMessage.down;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/**
 * 收到ACK响应包， 主要是通知客户端不要再重发消息了
 */
public class TcpDownAck extends BaseMessage {
    private final static long serialVersionUID = 1l;

    public static class Body extends BaseBody implements Serializable {
        @Expose
        @SerializedName("type")
        public String type;  //表示ACK回执的消息类型
        @Expose
        @SerializedName("code")
        public int code;//状态码，后台定义的错误码，详见错误码表。
        @Expose
        @SerializedName("msg")
        public String msg;//状态消息对应错误码的详细描述。
        @Expose
        @SerializedName("mid")
        public long mid;// 收到的上行消息的mid
        @Expose
        @SerializedName("state")
        public long state;
        @Expose
        @SerializedName("uuid")
        public String uuid; //消息uuid消息是否发送成功
        @Expose
        @SerializedName("sessionId")
        public String sessionId;//会话TypeKey，会话是否创建成功
        /**
         * Prints only type, code, msg and mid; state, uuid and sessionId are left out.
         */
        @Override
        public String toString() {
            return "Body{" +
                    "type='" + type + '\'' +
                    ", code=" + code +
                    ", msg='" + msg + '\'' +
                    ", mid='" + mid + '\'' +
                    '}';
        }
    }


    public TcpDownAck() {
        // Every ack instance sets the inherited mChannel to 1.
        mChannel = 1;
    }

    public static interface IAckProcessor {
        public void process(TcpDownAck ack);
    }

    /**
     * One static registry for all ack packets, keyed by the acknowledged type; registering the
     * same type again replaces the earlier processor.
     */
    private static final Map<String, IAckProcessor> ackProcessorMap = new HashMap<String, IAckProcessor>();


    /**
     * 注册处理回调
     *
     * @param type
     * @param processor
     */
    public static void register(String type, IAckProcessor processor) {
        ackProcessorMap.put(type, processor);
    }

    @Override
    public void doProcess() {
        if (body != null) {
            Body ackInfo = null;
            if (body instanceof Body) {
                ackInfo = (Body) body;
            } else if (body instanceof LinkedTreeMap) {
                LinkedTreeMap map = (LinkedTreeMap) body;
                String json = JsonProxy.instance().toJson(map);
                body = JsonProxy.instance().fromJson(json, Body.class);
                ackInfo = ((Body) body);
            }

            // The key is the body's type field; for example, an ack whose body type is "auth"
            // reaches the processor registered under "auth".
            IAckProcessor callback = ackProcessorMap.get(ackInfo.type);
            if (callback != null) {
                // The processor receives the packet, not just the body, so it can also read id,
                // from, to and the other header fields.
                callback.process(this);
            }
        }
    }



    @Override
    public void onAction(ConcurrentHashMap<String, Object> params) {
        super.onAction(params);
    }

    @Override
    public String toString() {
        return "TcpDownAck [body=" + body + ", id=" + id + ", aid=" + aid + ", from="
                + from + ", to=" + to + ", type=" + type + ", version=" + ver + "]";
    }
}
