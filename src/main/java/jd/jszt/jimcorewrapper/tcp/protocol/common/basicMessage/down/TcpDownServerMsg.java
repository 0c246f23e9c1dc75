/*
 * Handles server notification packets using nearly the same code table as the failure handler,
 * with differences in a few branches. doProcess runs the base processing, then calls any processor
 * registered for the body's type. It then turns most known codes into handler messages on the core
 * context and restarts the service for code 110. The packet is broadcast through ExBroadcast
 * whenever the chosen branch leaves isReceived true. Nothing is sent to MonitorUtils here.
 */
package jd.jszt.jimcorewrapper.tcp.protocol.common.basicMessage.down;

import android.os.Message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import jd.jszt.jimcore.core.tcp.core.ExBroadcast;
import jd.jszt.jimcore.core.tcp.core.ICoreContext;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcorewrapper.implementation.NotificationServiceImpl;
import jd.jszt.jimcorewrapper.tcp.messageType.MessageType;
import jd.jszt.jimcorewrapper.tcp.serviceManager.ServiceManager;

import static jd.jszt.jimcorewrapper.tcp.TcpConstant.*;

/**
 * 收到服务通知类返回的错误包对象
 */
public class TcpDownServerMsg extends BaseMessage {
    /**
     * Text arrives in msgtext rather than msg. Code 5 passes that string as message.obj, while the
     * other posted codes pass the whole Body.
     */
    public static class Body extends BaseBody {
        @Expose
        @SerializedName("code")
        public int code;
        @Expose
        @SerializedName("msgtext")
        public String msgtext;
        @Expose
        @SerializedName("desc")
        public String desc;
        @Expose
        @SerializedName("type")
        public String type;
        @Expose
        @SerializedName("subType")
        public int subType;
        @Expose
        @SerializedName("remain")
        public int remain;
        @Expose
        @SerializedName("mVer")
        public int mVer;
    }

    private static final String TAG = "TcpDownServerMsg";
    /**
     * Separate from TcpDownFailure.IFailureProcessor despite the same name, so a processor must be
     * registered here to see server messages.
     */
    public static interface IFailureProcessor {
        public void process(TcpDownServerMsg msg);
    }

    /**
     * Static registry shared by every server-message packet, keyed by the body's type; a repeated
     * register call replaces the earlier processor.
     */
    private static final Map<String, IFailureProcessor> failureProcessorMap = new HashMap<String, IFailureProcessor>();

    /**
     * 注册处理回调
     *
     * @param type
     * @param processor
     */
    public static void register(String type, IFailureProcessor processor) {
        failureProcessorMap.put(type, processor);
    }

    @Override
    public void doProcess() {
        super.doProcess();
        if (body != null) {
            // body must already be this Body class; no conversion from a generic map is attempted.
            Body normalBody = (Body) body;
            IFailureProcessor callback = failureProcessorMap.get(normalBody.type);
            if (null != callback) {
                callback.process(this);
            }

            // Each branch that fully handles its code clears this flag. If it is left true, the
            // packet is also broadcast after the branches.
            boolean isReceived = true;
            int code = normalBody.code;
            if (NOTIFY_FAILURE_5 == code) {
                Message message = Message.obtain();
                message.what = NOTIFY_FAILURE_5;
                message.obj = normalBody.msgtext;
                // When getCoreContext returns null, the message is never posted. Branches that
                // clear isReceived then neither post nor broadcast the packet.
                ICoreContext coreContext = NotificationServiceImpl.getCoreContext();
                if (null != coreContext) {
                    coreContext.sendHandlerMessage(message);
                }
                isReceived = false;
            } else if (NOTIFY_FAILURE_10 == code ||
                    NOTIFY_FAILURE_11 == code ||
                    NOTIFY_FAILURE_12 == code ||
                    NOTIFY_FAILURE_13 == code ||
                    NOTIFY_FAILURE_14 == code ||
                    NOTIFY_FAILURE_19 == code) {

            }else if (NOTIFY_FAILURE_90 == code) {
                Message message = Message.obtain();
                message.what = NOTIFY_FAILURE_90;
                message.obj = normalBody;
                ICoreContext coreContext = NotificationServiceImpl.getCoreContext();
                if (null != coreContext) {
                    coreContext.sendHandlerMessage(message);
                }
                isReceived = false;
            } else if (NOTIFY_FAILURE_91 == code) {
                Message message = Message.obtain();
                message.what = NOTIFY_FAILURE_91;
                message.obj = normalBody;
                ICoreContext coreContext = NotificationServiceImpl.getCoreContext();
                if (null != coreContext) {
                    coreContext.sendHandlerMessage(message);
                }
                isReceived = false;
            } else if (NOTIFY_FAILURE_92 == code) {
                Message message = Message.obtain();
                message.what = NOTIFY_FAILURE_90;
                message.obj = normalBody;
                ICoreContext coreContext = NotificationServiceImpl.getCoreContext();
                if (null != coreContext) {
                    coreContext.sendHandlerMessage(message);
                }
                isReceived = false;
            } else if (NOTIFY_FAILURE_101 == code) {
                // 101 is posted without clearing isReceived, so it is also broadcast.
                Message message = Message.obtain();
                message.what = NOTIFY_FAILURE_101;
                message.obj = normalBody;
                ICoreContext coreContext = NotificationServiceImpl.getCoreContext();
                if (null != coreContext) {
                    coreContext.sendHandlerMessage(message);
                }
            } else if (NOTIFY_FAILURE_105 == code) {
                Message message = Message.obtain();
                message.what = NOTIFY_FAILURE_105;
                message.obj = normalBody;
                ICoreContext coreContext = NotificationServiceImpl.getCoreContext();
                if (null != coreContext) {
                    coreContext.sendHandlerMessage(message);
                }
                isReceived = false;
            } else if (NOTIFY_FAILURE_110 == code) {
                //110要销毁服务,重新登录
                ServiceManager.getInstance().restart();
                // No handler message is posted for 110; the service restart is requested directly
                // from doProcess.
                isReceived = false;
            }else if (NOTIFY_FAILURE_111 == code) {
                Message message = Message.obtain();
                message.what = NOTIFY_FAILURE_111;
                message.obj = normalBody;
                ICoreContext coreContext = NotificationServiceImpl.getCoreContext();
                if (null != coreContext) {
                    coreContext.sendHandlerMessage(message);
                }
                isReceived = false;
            } else if (NOTIFY_FAILURE_112 == code) {
            } else if (NOTIFY_FAILURE_196 == code) {
                Message message = Message.obtain();
                message.what = NOTIFY_FAILURE_196;
                message.obj = normalBody;
                ICoreContext coreContext = NotificationServiceImpl.getCoreContext();
                if (null != coreContext) {
                    // Delivery is delayed by 2000 ms; for example, a 196 received at time t is
                    // handled about t + 2 s.
                    coreContext.sendHandlerMessage(message, 2000);
                }
                isReceived = false;
            } else if (NOTIFY_FAILURE_197 == code) {

                // Here isReceived is cleared only inside the auth check. A 197 for any other type
                // therefore falls through to the broadcast, whereas TcpDownFailure drops it.
                if(MessageType.MESSAGE_UP_AUTH.equals(normalBody.type)){
                    Message message = Message.obtain();
                    message.what = NOTIFY_FAILURE_197;
                    message.obj = normalBody;
                    ICoreContext coreContext = NotificationServiceImpl.getCoreContext();
                    if (null != coreContext) {
                        coreContext.sendHandlerMessage(message);
                    }
                    isReceived = false;
                }
            } else if (NOTIFY_FAILURE_198 == code) {
                // 198 is posted and, because isReceived stays true, also broadcast; no error log
                // is written for it here.
                Message message = Message.obtain();
                message.what = NOTIFY_FAILURE_198;
                message.obj = normalBody;
                ICoreContext coreContext = NotificationServiceImpl.getCoreContext();
                if (null != coreContext) {
                    coreContext.sendHandlerMessage(message);
                }
            } else if (NOTIFY_FAILURE_199 == code) {
                // 199 is posted for every type with a 2000 ms delay, whereas TcpDownFailure posts
                // it only for auth failures.
                Message message = Message.obtain();
                message.what = NOTIFY_FAILURE_199;
                message.obj = normalBody;
                ICoreContext coreContext = NotificationServiceImpl.getCoreContext();
                if (null != coreContext) {
                    //2000毫秒
                    coreContext.sendHandlerMessage(message, 2000);
                }
                isReceived = false;
            } else if (NOTIFY_FAILURE_210002 == code) {
                Message message = Message.obtain();
                // 210002 is posted under what = NOTIFY_FAILURE_5 with the whole Body as obj, while
                // code 5 above carries the msgtext string.
                message.what = NOTIFY_FAILURE_5;
                message.obj = normalBody;
                ICoreContext coreContext = NotificationServiceImpl.getCoreContext();
                if (null != coreContext) {
                    coreContext.sendHandlerMessage(message);
                }
                isReceived = false;
            } else if (NOTIFY_FAILURE_210011 == code) {
                Message message = Message.obtain();
                message.what = NOTIFY_FAILURE_210011;
                message.obj = normalBody;
                ICoreContext coreContext = NotificationServiceImpl.getCoreContext();
                if (null != coreContext) {
                    coreContext.sendHandlerMessage(message);
                }
                isReceived = false;
            }

            // Reached with isReceived true for codes 10 to 14, 19, 101, 112 and 198, for 197 with
            // a non-auth type, and for any code not listed, including 137, which has no branch
            // here.
            if(isReceived){
                ExBroadcast.notifyBroadcastPacketReceived(this);
            }

        }
    }
}
