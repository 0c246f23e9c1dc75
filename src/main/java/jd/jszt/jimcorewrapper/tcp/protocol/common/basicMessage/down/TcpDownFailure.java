/*
 * Handles a failure packet sent by the server. doProcess first runs the base processing, then
 * hands the packet to any processor registered for the body's type, then branches on the body's
 * numeric code. Most known codes become an Android Message posted to the core context's handler,
 * and code 110 restarts the service through ServiceManager. A flag decides whether the packet is
 * also broadcast through ExBroadcast afterwards. Every failure that has a body is finally reported
 * to MonitorUtils as JSON.
 */
package jd.jszt.jimcorewrapper.tcp.protocol.common.basicMessage.down;

import android.os.Message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcore.core.tcp.core.ExBroadcast;
import jd.jszt.jimcore.core.tcp.core.ICoreContext;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcore.tools.monitor.MonitorUtils;
import jd.jszt.jimcorewrapper.implementation.NotificationServiceImpl;
import jd.jszt.jimcorewrapper.tcp.messageType.MessageType;
import jd.jszt.jimcorewrapper.tcp.serviceManager.ServiceManager;

import static jd.jszt.jimcorewrapper.tcp.TcpConstant.*;

/**
 * 收到tcp返回的错误包对象
 */
public class TcpDownFailure extends BaseMessage {

    /**
     * Gson-mapped failure fields. doProcess itself reads only code, type and msg; the other fields
     * travel to the handler inside message.obj.
     */
    public static class Body extends BaseBody {
        @Expose
        @SerializedName("code")
        public int code;
        @Expose
        @SerializedName("msg")
        public String msg;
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
        @SerializedName("state")
        public int state;
        @Expose
        @SerializedName("mVer")
        public int mVer;
        @Expose
        @SerializedName("updateRosters")
        public ArrayList<EncrptUser> updateRosters;
        @Expose
        @SerializedName("max")
        public int max;
    }

    public class User implements Serializable {
        @Expose
        @SerializedName("toApp")
        public String toApp;
        @Expose
        @SerializedName("toPin")
        public String toPin;
    }

    /**
     * Element type of updateRosters. It is declared as a non-static inner class, so each instance
     * belongs to an enclosing TcpDownFailure.
     */
    public class EncrptUser implements Serializable {
        @Expose
        @SerializedName("app")
        public String app;
        @Expose
        @SerializedName("pin")
        public String pin;
        @Expose
        @SerializedName("terminal")
        public int terminal; //3=App端
    }

    private static final String TAG = "TcpDownFailure";
    public static interface IFailureProcessor {
        public void process(TcpDownFailure failure);
    }

    /**
     * Static registry shared by every failure packet and keyed by the body's type string; a second
     * register call for the same type replaces the first.
     */
    private static final Map<String, IFailureProcessor> failureProcessorMap = new HashMap<>();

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
        // Base processing always runs first, whatever the code turns out to be.
        super.doProcess();
        if (body != null) {
            // body must already be this Body class here, because no LinkedTreeMap conversion is
            // done as in TcpDownAck.
            Body normalBody = (Body) body;
            // The type-specific processor runs before the code branches, so it is called before
            // any handler message is posted or the service is restarted.
            IFailureProcessor callback = failureProcessorMap.get(normalBody.type);
            if (null != callback) {
                callback.process(this);
            }

            // Starts true. Each branch that fully handles its code sets it false, which keeps the
            // packet from also being broadcast below.
            boolean isReceived = true;
            int code = normalBody.code;
            if (NOTIFY_FAILURE_5 == code) {
                // Posted messages come from Android's pool via Message.obtain. When getCoreContext
                // returns null, the post is skipped, yet isReceived is still cleared, so the code
                // is neither posted nor broadcast.
                Message message = Message.obtain();
                message.what = NOTIFY_FAILURE_5;
                message.obj = normalBody;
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

            } else if (NOTIFY_FAILURE_90 == code) {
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
                // Code 101 is posted but leaves isReceived true, so it is the only code here that
                // is both sent to the handler and broadcast.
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
                //110要销毁服务
                ServiceManager.getInstance().restart();
                // No handler message is posted for 110; restart is called directly on the thread
                // running doProcess.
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
                    // The second argument delays delivery by 2000 ms, so a 196 received at time t
                    // reaches the handler about t + 2 s.
                    coreContext.sendHandlerMessage(message, 2000);
                }
                isReceived = false;
            } else if (NOTIFY_FAILURE_197 == code) {

                // 197 is posted only when the failed packet's type is "auth". For other types
                // nothing is posted, yet isReceived is still cleared below, so such a packet is
                // neither posted nor broadcast.
                if(MessageType.MESSAGE_UP_AUTH.equals(normalBody.type)){
                    Message message = Message.obtain();
                    message.what = NOTIFY_FAILURE_197;
                    message.obj = normalBody;
                    ICoreContext coreContext = NotificationServiceImpl.getCoreContext();
                    if (null != coreContext) {
                        coreContext.sendHandlerMessage(message);
                    }
                }
                isReceived = false;
            } else if (NOTIFY_FAILURE_198 == code) {
                Message message = Message.obtain();
                message.what = NOTIFY_FAILURE_198;
                message.obj = normalBody;
                ICoreContext coreContext = NotificationServiceImpl.getCoreContext();
                if (null != coreContext) {
                    coreContext.sendHandlerMessage(message);
                }
                // 198 is the only code logged as an error here, and the log uses the inherited
                // toString.
                LogProxy.e(TAG, "doProcess: NOTIFY_FAILURE_198" + ", msg = " + toString());
                isReceived = false;
            } else if (NOTIFY_FAILURE_199 == code) {
                // Like 197, code 199 is posted only for auth failures, with the same 2000 ms delay
                // that 196 uses.
                if(MessageType.MESSAGE_UP_AUTH.equals(normalBody.type)){
                    Message message = Message.obtain();
                    message.what = NOTIFY_FAILURE_199;
                    message.obj = normalBody;
                    ICoreContext coreContext = NotificationServiceImpl.getCoreContext();
                    if (null != coreContext) {
                        //2000毫秒
                        coreContext.sendHandlerMessage(message, 2000);
                    }
                }
                isReceived = false;
            } else if (NOTIFY_FAILURE_210002 == code) {
                Message message = Message.obtain();
                // 210002 is posted under what = NOTIFY_FAILURE_5 but carries only the msg string
                // as obj, whereas code 5 carries the whole Body. A handler for what 5 therefore
                // gets either type in obj.
                message.what = NOTIFY_FAILURE_5;
                message.obj = normalBody.msg;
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
            } else if (NOTIFY_FAILURE_137 == code) {
                Message message = Message.obtain();
                message.what = NOTIFY_FAILURE_137;
                message.obj = normalBody;
                ICoreContext coreContext = NotificationServiceImpl.getCoreContext();
                if (null != coreContext) {
                    coreContext.sendHandlerMessage(message);
                }
                isReceived = false;
            }

            // Still true for codes 10 to 14, 19, 101 and 112 and for any code not listed, so only
            // those packets reach ExBroadcast listeners.
            if(isReceived){
                ExBroadcast.notifyBroadcastPacketReceived(this);
            }
            // Tracking runs after dispatch, for every code. Any exception from JSON serialisation
            // or tracking is logged and swallowed, so it cannot abort doProcess.
            try {
                MonitorUtils.putTrack("", "", MessageType.MESSAGE_DOWN_FAILURE, JsonProxy.instance().toJson(this));
            } catch (Exception e) {
                LogProxy.e(TAG, e.toString());
            }
        }
    }
}
