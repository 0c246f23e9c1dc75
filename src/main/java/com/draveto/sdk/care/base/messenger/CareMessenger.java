/*
 * Client side of a Messenger-based message bus. Each instance binds to CareMessengerService,
 * registers under its own name, and then sends requests, one-way messages and replies through the
 * service, which routes them by destination name. Outgoing traffic goes through the private
 * sendMessage. It packs routing keys into a serializable HashMap inside the Message bundle and
 * sets replyTo to this client's Messenger. Incoming traffic arrives on a main-looper Handler, and
 * onHandleMessage splits it: messages carrying KEY_BUNDLE_CODE are replies matched to pending
 * callbacks by uuid, and everything else goes to the listener. connect must complete before any
 * send gets through.
 */
package com.draveto.sdk.care.base.messenger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.draveto.sdk.care.base.CareBasic;
import com.draveto.sdk.care.base.logger.CareLogger;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class CareMessenger {

    public static final CareLogger.LoggerClass logger = CareBasic.getLogger("CareMessenger");
    public static final int RESULT_CODE_SUCCESS = 0;
    public static final int RESULT_CODE_FAILED = -1;

    //callMethod: client -> server
    public static final int WHAT_CALL_METHOD = -10004;
    //消息查找过程中没有找到目标开启的消息任务
    public static final int WHAT_NOT_FOUND_DEST = -10002;
    //客户端向目标消息任务发送消息(非回调)
    public static final int WHAT_SEND_MESSAGE = -10003;
    //客户端接入消息中心，标记连接成功消息，并获取到Messenger对象
    public static final int WHAT_CONNECTED = -10000;
    //客户端断开消息中心
    public static final int WHAT_DISCONNECTED = -10001;

    public static final String RESULT_CONNECTED = "RESULT_CONNECTED";
    public static final String RESULT_DISCONNECTED = "RESULT_DISCONNECTED";

    public static final String KEY_EXTRA = "KEY_EXTRA";
    public static final String KEY_BUNDLE_FROM = "KEY_BUNDLE_FROM";

    public static final String KEY_DEST_METHOD = "KEY_DEST_METHOD";
    public static final String KEY_DEST_METHOD_UUID = "KEY_DEST_METHOD_UUID";
    public static final String KEY_CONNECTED_FLAG = "KEY_CONNECTED_MSG";
    public static final String KEY_CONNECTED_NAME = "KEY_CONNECTED";
    public static final String KEY_DISCONNECTED_FLAG = "KEY_DISCONNECTED_FLAG";
    public static final String KEY_DISCONNECTED_NAME = "KEY_DISCONNECTED_NAME";
    public static final String KEY_DEST_NAME = "KEY_DEST_NAME";
    public static final String KEY_BUNDLE_CODE = "KEY_BUNDLE_CODE";

    public static final String BUNDLE_KEY_PARAMS = "BUNDLE_KEY_PARAMS";

    private final String name;
    /**
     * Pending callMethod callbacks keyed by uuid. An entry is removed when the first reply with
     * that uuid arrives, so each registration fires at most once, and a reused uuid replaces the
     * earlier callback.
     */
    private final ConcurrentHashMap<String, ICareMessengerCallback> callbackMap =
            new ConcurrentHashMap<String, ICareMessengerCallback>();
    /**
     * Cleared in onDisconnected. While it is null, incoming calls and messages are ignored, but
     * replies still reach their callbacks.
     */
    private ICareMessengerListener listener;
    private Messenger clientMessenger;
    /**
     * Assigned only in onConnected. It is null before the service binds and after the connection
     * is lost.
     */
    private Messenger serverMessenger;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            CareMessenger.this.onConnected(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            CareMessenger.this.onDisconnected();
        }
    };

    /**
     * serverMessenger must be assigned before the WHAT_CONNECTED notice, because sendMessage sends
     * through it. The flag and name end up nested under KEY_EXTRA, which is where the service
     * handler's isConnected reads them.
     */
    private void onConnected(IBinder service) {
        serverMessenger = new Messenger(service);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(KEY_CONNECTED_FLAG, RESULT_CONNECTED);
        params.put(KEY_CONNECTED_NAME, name);
        sendMessage(CareMessengerService.CARE_MESSENGER_CENTER, WHAT_CONNECTED, null, params, false);

        if (listener != null) {
            listener.onConnected();
        }
    }

    /**
     * Runs when the bound service's connection is lost. The listener is told before every
     * reference is dropped, and sends made afterwards fail and are only logged.
     */
    private void onDisconnected() {
        if (listener != null) {
            listener.onDisconnected();
        }
        listener = null;
        connection = null;
        clientMessenger = null;
        serverMessenger = null;
    }

    /**
     * With needWrap false, the caller's map is nested under KEY_EXTRA in a fresh envelope. With
     * needWrap true, the uuid, destination and sender keys are written straight into the caller's
     * map, which is changed as a result. For example, callMethod passes {KEY_DEST_METHOD,
     * KEY_EXTRA} with true, so the envelope holds those two keys plus the three routing keys.
     */
    private void sendMessage(String dest,
                             int what,
                             String uuid,
                             HashMap<String, Object> params,
                             boolean needWrap) {
        Bundle bundle = new Bundle();
        if (!needWrap) {
            HashMap<String, Object> wrapParams = new HashMap<String, Object>();
            wrapParams.put(KEY_DEST_METHOD_UUID, uuid);
            wrapParams.put(KEY_DEST_NAME, dest);
            wrapParams.put(KEY_BUNDLE_FROM, name);
            wrapParams.put(KEY_EXTRA, params);
            bundle.putSerializable(BUNDLE_KEY_PARAMS, wrapParams);
        } else {
            params.put(KEY_DEST_METHOD_UUID, uuid);
            params.put(KEY_DEST_NAME, dest);
            params.put(KEY_BUNDLE_FROM, name);
            bundle.putSerializable(BUNDLE_KEY_PARAMS, params);
        }

        Message msg = Message.obtain();
        msg.what = what;
        msg.setData(bundle);
        // replyTo lets the service handler register this client on connect and address failure
        // replies back to it.
        msg.replyTo = clientMessenger;

        // If onConnected has not run yet, serverMessenger is null and the second catch logs the
        // exception, so the message is dropped.
        try {
            serverMessenger.send(msg);
        } catch (RemoteException e) {
            logger.e("发送消息异常, RemoteException: " + e.getMessage() + ", msg: " + bundle.getSerializable(BUNDLE_KEY_PARAMS));
        } catch (Exception e) {
            logger.e("发送消息异常, Exception: " + e.getMessage() + ", msg: " + bundle.getSerializable(BUNDLE_KEY_PARAMS));
        }
    }

    /**
     * Replies and requests share one envelope format, so the presence of KEY_BUNDLE_CODE alone
     * decides the branch, whatever msg.what is.
     */
    private void onHandleMessage(final Message msg) {
        HashMap<String, Object> params = (HashMap<String, Object>) msg.getData().getSerializable(BUNDLE_KEY_PARAMS);
        final String from = (String) params.get(KEY_BUNDLE_FROM);

        logger.i("onHandleMessage() what: " + msg.what + ", from: " + from + ", params: " + params);
        // 如果存在回调处理结果
        if (params.containsKey(KEY_BUNDLE_CODE)) {
            int code = (Integer) params.get(KEY_BUNDLE_CODE);
            String uuid = (String) params.get(KEY_DEST_METHOD_UUID);
            HashMap<String, Object> extra = (HashMap<String, Object>) params.get(KEY_EXTRA);
            // A not-found reply from the service carries only a code and a uuid, so the callback
            // gets RESULT_CODE_FAILED (-1) with a null extra. A uuid with no stored callback means
            // the reply is dropped.
            ICareMessengerCallback callback = callbackMap.remove(uuid);
            logger.i("onHandleMessage() code: " + code + ", uuid: " + uuid + ", extra: " + extra + ", callback: " + callback);

            if (callback != null) {
                callback.onFinish(code, extra);
            }

        } else {
            final String method = (String) params.get(KEY_DEST_METHOD);
            final String uuid = (String) params.get(KEY_DEST_METHOD_UUID);
            final HashMap<String, Object> extra = (HashMap<String, Object>) params.get(KEY_EXTRA);
            logger.i("onHandleMessage() method: " + method + ", uuid: " + uuid + ", extra: " + extra);
            if (null != listener) {
                if (WHAT_CALL_METHOD == msg.what) {
                    // The callback handed to onMethod sends the result back to the caller's name
                    // with KEY_BUNDLE_CODE set. The caller's onHandleMessage therefore treats it
                    // as a reply and finds its callback by uuid.
                    ICareMessengerCallback callback = new ICareMessengerCallback() {
                        @Override
                        public void onFinish(int code, HashMap<String, Object> extra) {
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put(KEY_BUNDLE_CODE, code);
                            params.put(KEY_DEST_METHOD_UUID, uuid);
                            params.put(KEY_EXTRA, extra);
                            sendMessage(from, msg.what, uuid, params, true);
                        }
                    };
                    listener.onMethod(from, method, extra, callback);
                } else {
                    listener.onMessage(from, uuid, extra);
                }
            }
        }
    }

    /**
     * Bound to the main looper, so replies, callbacks and listener methods run on the main thread.
     * Exceptions from malformed bundles are logged and swallowed.
     */
    private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                onHandleMessage(msg);
            } catch (Exception e) {
                logger.e("onHandleMessage() error.", e);
            }
        }
    };

    public CareMessenger(String name, ICareMessengerListener listener) {
        this.name = name;
        this.listener = listener;
        // messageHandler is a field initializer declared above, so it is already built when this
        // constructor body runs.
        clientMessenger = new Messenger(messageHandler);
    }

    /**
     * Binding is asynchronous: onConnected runs later, and sends made before then are dropped.
     */
    public void connect(Context ctx) {
        if (null == ctx) {
            throw new IllegalArgumentException("Context 参数不允许为空！");
        }

        Intent service = new Intent(ctx, CareMessengerService.class);
        ctx.bindService(service, connection, Context.BIND_AUTO_CREATE);
    }

    public void disconnect(Context ctx) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(KEY_DISCONNECTED_FLAG, RESULT_DISCONNECTED);
        params.put(KEY_DISCONNECTED_NAME, name);
        // The notice is sent before unbinding so that it still goes out through serverMessenger.
        // The service handler then removes this name from its routing map.
        sendMessage(CareMessengerService.CARE_MESSENGER_CENTER, WHAT_DISCONNECTED, null, params, false);
        ctx.unbindService(connection);
    }

    /**
     * The callback is stored only when both uuid and callback are non-null; otherwise the call is
     * still delivered but any reply is ignored. The caller's params travel under KEY_EXTRA and
     * arrive as the extra argument of the remote onMethod.
     */
    public void callMethod(String dest, String uuid, String method, HashMap<String, Object> params, ICareMessengerCallback callback) {
        logger.d("callMethod() name:" + dest + ", method: " + method + ", params: " + params + ", uuid: " + uuid + ", callback: " + callback);
        if (uuid != null && callback != null) {
            callbackMap.put(uuid, callback);
        }

        HashMap<String, Object> newParams = new HashMap<String, Object>();
        newParams.put(KEY_DEST_METHOD, method);
        newParams.put(KEY_EXTRA, params);
        sendMessage(dest, CareMessenger.WHAT_CALL_METHOD, uuid, newParams, true);
    }

    /**
     * One-way send: the map is nested under KEY_EXTRA and no callback is registered. The receiver
     * gets it through onMessage along with the same uuid.
     */
    public void sendMessage(String dest, String uuid, HashMap<String, Object> params) {
        sendMessage(dest, CareMessenger.WHAT_SEND_MESSAGE, uuid, params, false);
    }
}
