/*
 * Keeps one Android MQTT client per process for a user and relays its traffic to app callbacks.
 * initAndListen derives the user name, access-token password and topics from the user id, prepares
 * connect options, creates the client and installs a callback. The callback decodes each
 * Wire-encoded TransPack and copies it into a plain TransPack for the MessageListener, dropping
 * ids found in receivedTransIds. connectClient does nothing until that client exists; on success
 * it enables an offline buffer, subscribes to the to-app topic and reports numeric result codes.
 * Class loading resolves broker hosts from remote config and, on a background task, loads the last
 * hour's transaction ids from a local database; disconnect tears the client down and clears both.
 */
package mqtt.client;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.mqtt.MqttAndroidClient;
import com.velvafen.basic.module.pojo.mqtt.MQTTMessageLog;
import com.velvafen.basic.module.pojo.netty.Header;
import com.velvafen.basic.module.pojo.netty.TransData;
import com.velvafen.basic.module.wire.TransPack;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.pelbeza.commons.tools.DevUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.executor.TaskExecutor;
import app.util3.AppContextHolder;
import app.util3.EventParams;
import app.util3.RemoteConfig;

import okio.ByteString;

import org.eclipse.paho.client.mqttv3.MqttException;

import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttManager {

    private static final String TAG = MqttManager.class.getSimpleName();

    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a partly
     * built instance.
     */
    private static volatile MqttManager instance;

    /**
     * Volatile because connect and publish callbacks read it on other threads, and disconnect can
     * set it to null at any time, so every use checks for null first.
     */
    private volatile MqttAndroidClient mqttClient;
    /**
     * User id as text; createClient appends the current milliseconds, so user 42 at time 1000 gets
     * the client id "421000".
     */
    private String clientIdPrefix;

    /**
     * Filled by initTopics and copied into connectOptions by configureOptions, so initTopics has
     * to run first.
     */
    private String userName, password;
    /**
     * Reused by later configureOptions calls; disconnect sets it to null so the next initAndListen
     * builds a fresh object.
     */
    private MqttConnectOptions connectOptions;
    /**
     * Defaults that the static block replaces with values from remote config.
     */
    private static String prodHost = "tcp://emq.courier.example:2000";
    private static String devHost = "tcp://emqs.ndev.courier.example:2000";
    private static String qaHost = "tcp://emqs.qa.courier.example:2000";
    private static String uatHost = "tcp://emqs.uat.courier.example:2002";

    private String fromAppTopic, toAppTopic;
    /**
     * Shared between the background loader and the message callback, hence the synchronized
     * wrapper; a message whose id is in this set is not delivered.
     */
    public static Set<String> receivedTransIds = Collections.synchronizedSet(new HashSet<>());
    /**
     * Created lazily by createDatabase and null until then.
     */
    private static DbUtils dbUtils;
    /**
     * Set to false only by disable() and exposed through isEnabled().
     */
    private static boolean enabled = true;

    public static void initDatabase() {
        createDatabase();
    }

    static {
        // Remote config is JSON with the keys host, devHost, qaHost and uatHost; if reading or
        // parsing throws, the field defaults stay.
        try {
            String mqttHostJsonData = RemoteConfig.getString("a_mqtt_host_params", "{\"host\": \"tcp://emq.courier.example:2000\",\"devHost\": \"tcp://emqs.ndev.courier.example:2000\",\"qaHost\": \"tcp://emqs.qa.courier.example:2000\",\"uatHost\": \"tcp://emqs.uat.courier.example:2002\"}");
            JSONObject mqttUrlAndTopicJson = JSON.parseObject(mqttHostJsonData);
            prodHost = mqttUrlAndTopicJson.getString("host");
            devHost = mqttUrlAndTopicJson.getString("devHost");
            qaHost = mqttUrlAndTopicJson.getString("qaHost");
            uatHost = mqttUrlAndTopicJson.getString("uatHost");
        } catch (Exception e) {
        }

        /* 获取1小时内被接受过的transId 防止重复接收 @see MqttManager.initAndListen */
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    initDatabase();
                    // 60 * 60 * 1000 is 3,600,000 ms, so only rows stamped within the last hour
                    // are read.
                    List<MQTTMessageLog> list = getDbUtils()
                            .findAll(Selector.from(MQTTMessageLog.class)
                                    .where("actionTime", ">", System.currentTimeMillis() - 60 * 60 * 1000));
                    if (list != null && list.size() > 0) {
                        for (MQTTMessageLog mqttMessageLog : list) {
                            // Rows with a null or empty transId are skipped so they never enter
                            // the set.
                            if (!TextUtils.isEmpty(mqttMessageLog.getTransId())) {
                                receivedTransIds.add(mqttMessageLog.getTransId());
                            }
                        }
                    }
                    // Rows older than the same one-hour window are deleted, keeping the table
                    // limited to what the next start-up would load.
                    getDbUtils().delete(MQTTMessageLog.class,
                            WhereBuilder.b("actionTime", "<", System.currentTimeMillis() - 60 * 60 * 1000));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Not synchronized; a null check before DbUtils.create opens or creates the named database
     * file in the app context.
     */
    private static void createDatabase() {
        if (dbUtils == null) {
            dbUtils = DbUtils.create(AppContextHolder.getContext(), "mqtt_message_receiver_log.db");
        }
    }

    /**
     * Returns null until createDatabase has run; the static task calls initDatabase first for that
     * reason.
     */
    private static DbUtils getDbUtils() {
        return dbUtils;
    }

    private MqttManager() {
    }

    public static void disable() {
        enabled = false;
    }

    public static MqttManager getInstance() {
        if (instance == null) {
            synchronized (MqttManager.class) {
                if (instance == null) {
                    instance = new MqttManager();
                }
            }
        }

        return instance;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Nothing happens when there is no client. After teardown both the client and options are
     * nulled so initAndListen builds new ones, the id set is emptied and every stored log row is
     * deleted on the executor. If any step throws, client and options are still nulled, but the
     * set and database are left as they were.
     */
    public void disconnect() {
        try {
            if (mqttClient != null) {
                mqttClient.unregisterResources();
                mqttClient.close();
                mqttClient.disconnect();
                mqttClient = null;
                connectOptions = null;
                receivedTransIds.clear();
                TaskExecutor.getInstance().execute(() -> {
                    try {
                        createDatabase();
                        dbUtils.deleteAll(MQTTMessageLog.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        } catch (Exception e) {
            mqttClient = null;
            connectOptions = null;
            e.printStackTrace();
        }
    }

    /**
     * Prefers the token's exception text when that exception has a message, otherwise the
     * throwable's message, otherwise "". With a null token and a throwable saying "timeout", the
     * result is "timeout".
     */
    private String describeError(IMqttToken token, Throwable throwable) {
        String exception = "";
        if (token == null ||
                token.getException() == null ||
                token.getException().getMessage() == null) {
            if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                exception = throwable.getMessage();
            }
        } else {
            exception = token.getException().toString();
        }
        return exception;
    }

    /**
     * If a client already exists it is returned unchanged, so a new stage or user only takes
     * effect after disconnect() has nulled it. The inner null check under the class lock stops two
     * threads from creating two clients.
     */
    private MqttAndroidClient createClient(int userId, String deploymentStage, Context context) {
        if (TextUtils.isEmpty(clientIdPrefix))
            clientIdPrefix = String.valueOf(userId);
        if (mqttClient == null) {
            synchronized (MqttManager.class) {
                if (mqttClient == null) {
                    String serverConnectUri = prodHost;
                    // Stage "0" selects prod, "1" qa and "3" uat; any other value, including null
                    // or "2", falls through to dev.
                    if ("0".equals(deploymentStage)) {
                        serverConnectUri = prodHost;
                    } else if ("1".equals(deploymentStage)) {
                        serverConnectUri = qaHost;
                    } else if ("3".equals(deploymentStage)) {
                        serverConnectUri = uatHost;
                    } else {
                        serverConnectUri = devHost;
                    }
                    // Appending the current time gives each new client a distinct id, e.g. "42"
                    // plus the milliseconds.
                    mqttClient = new MqttAndroidClient(context, serverConnectUri, clientIdPrefix + System.currentTimeMillis());
                }
            }
        }
        return mqttClient;
    }

    /**
     * For user 42 the topics become "/transporter/42/fromapp" for publishing and
     * "/transporter/42/toapp" for subscribing; the password is the current HTTP access token.
     */
    private void initTopics(int userId) {
        clientIdPrefix = String.valueOf(userId);
        userName = String.valueOf(userId);
        password = HttpInterceptor.getAccessToken();
        fromAppTopic = "/transporter/" + userId + "/fromapp";
        toAppTopic = "/transporter/" + userId + "/toapp";
    }

    /**
     * Only prepares the client and does not connect; connectClient must be called next. Calling it
     * again replaces the client's callback with one bound to the new listener.
     */
    public void initAndListen(final MessageListener listener, int userId, String deploymentStage, Context context) {
        initTopics(userId);
        configureOptions();

        final MqttAndroidClient client = createClient(userId, deploymentStage, context);

        client.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String s) {
                DevUtil.d(TAG, "connectComplete+" + reconnect + "+++" + s);
            }

            @Override
            public void connectionLost(Throwable throwable) {
                DevUtil.d(TAG, "connection lost:");
                // Automatic reconnect is off in configureOptions, so after a lost connection
                // reconnecting depends on the listener calling connectClient again.
                listener.onConnectionLost();
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                // 消息中含有鉴权信息，只记录长度
                DevUtil.d(TAG, "topic: " + topic + ", msg length: " + message.getPayload().length);
                // A payload that fails to decode throws out of messageArrived to the MQTT client.
                TransPack transPack = TransPack.ADAPTER.decode(message.getPayload());

                // A message whose transaction id is already in the set is dropped without
                // notifying the listener.
                if (!receivedTransIds.contains(transPack.getTransId())) {

                    // Fully qualified because the decoded wire TransPack imported above has the
                    // same simple name.
                    com.velvafen.basic.module.pojo.netty.TransPack pack = new com.velvafen.basic.module.pojo.netty.TransPack();

                    TransData transData = new TransData();
                    transData.setActionData(transPack.getTransData().getActionData());
                    transData.setAction(transPack.getTransData().getAction());
                    transData.setActionCode(transPack.getTransData().getActionCode());

                    // Every header field is copied one by one; a field added to Header needs its
                    // own line here to reach the listener.
                    Header header = new Header();
                    header.setAppName(transPack.getHeader().getAppName());
                    header.setAppVersion(transPack.getHeader().getAppVersion());
                    header.setAuthKey(transPack.getHeader().getAuthKey());
                    header.setCityCode(transPack.getHeader().getCityCode());
                    header.setCityId(transPack.getHeader().getCityId());
                    header.setClientTime(transPack.getHeader().getClientTime());
                    header.setModel(transPack.getHeader().getModel());
                    header.setNetwork(transPack.getHeader().getNetwork());
                    header.setOsVersion(transPack.getHeader().getOsVersion());
                    header.setPlatform(transPack.getHeader().getPlatform());
                    header.setSdcardId(transPack.getHeader().getSdcardId());
                    header.setUserId(transPack.getHeader().getUserId());
                    header.setUserToken(transPack.getHeader().getUserToken());

                    pack.setTransId(transPack.getTransId());
                    pack.setTransData(transData);
                    pack.setHeader(header);
                    pack.setTransType(transPack.getTransType());

                    listener.onMessage(pack);

                }
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
                DevUtil.d(TAG, "msg delivered");
            }
        });
    }

    /**
     * Clean session means the broker keeps no subscriptions between connections, which is why
     * connectClient subscribes again after each successful connect. Timeout is 30 s, keep-alive 45
     * s, and at most 30 messages may be in flight.
     */
    private void configureOptions() {
        if (connectOptions == null) {
            connectOptions = new MqttConnectOptions();
        }
        connectOptions.setUserName(userName);
        connectOptions.setPassword(password.toCharArray());
        connectOptions.setAutomaticReconnect(false);
        connectOptions.setCleanSession(true);
        connectOptions.setConnectionTimeout(30);
        connectOptions.setKeepAliveInterval(45);
        connectOptions.setMaxInflight(30);
    }

    public boolean isConnected() {
        return mqttClient != null && mqttClient.isConnected();
    }

    /**
     * Sends nothing and calls no listener when the client is missing or disconnected. The payload
     * is a Wire TransData built from fixed values and an empty byte string, published with QoS 1
     * on the from-app topic.
     */
    public void sendPing(String pingData) {
        try {
            if (mqttClient != null && mqttClient.isConnected()) {

                MqttMessage message = new MqttMessage();
                byte[] pingPayload = com.velvafen.basic.module.wire.TransData.ADAPTER.encode(
                        new com.velvafen.basic.module.wire.TransData(
                                "ping.active",
                                "0",
                                "ping",
                                ByteString.of()));
                message.setPayload(pingPayload);
                message.setQos(1);

                mqttClient.publish(fromAppTopic, message, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        DevUtil.d(TAG, "publish succeed!");
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        DevUtil.d(TAG, "publish failed!");
                        // Asynchronous failures are logged with the text chosen by describeError.
                        AppLogSender.sendLogNew(1106276, "publish failed!" + describeError(asyncActionToken, exception));
                    }
                });
            }
        } catch (Exception exception) {
            // Exceptions thrown while encoding or publishing are logged with their message, or ""
            // when it is empty.
            AppLogSender.sendLogNew(1106276,
                    EventParams.of("errorMsg",
                            !TextUtils.isEmpty(exception.getMessage()) ? exception.getMessage() : "")
                            .build());
            DevUtil.e(TAG, exception.toString());
            exception.printStackTrace();
        }
    }

    /**
     * The write happens on the executor and only the transaction id is set on the record;
     * errorCallback runs on that executor thread if saving throws.
     */
    public void saveTransLog(String transId, ErrorCallback errorCallback) {
        TaskExecutor.getInstance().execute(() -> {
            try {
                MQTTMessageLog messageLog = new MQTTMessageLog();
                messageLog.setTransId(transId);
                // Ensures the database exists even when the static loader has not run yet.
                createDatabase();
                dbUtils.save(messageLog);
            } catch (Exception e) {
                errorCallback.onError();
                e.printStackTrace();
            }
        });
    }

    /**
     * Subscribes with QoS 1; if the client is missing or disconnected, neither callback method is
     * invoked.
     */
    private void subscribe(String topic, SubscribeCallback callback) {
        try {
            if (mqttClient != null && mqttClient.isConnected()) {
                mqttClient.subscribe(topic, 1, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        DevUtil.d(TAG, "subscribed succeed");
                        // Code 3 reports a successful subscription.
                        callback.onSuccess(3);
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        DevUtil.d(TAG, "subscribed failed");
                        // Code 2 reports an asynchronous failure; the log below then records token
                        // and throwable texts separately, using the same null and empty checks as
                        // describeError.
                        callback.onFailure(2, describeError(asyncActionToken, exception));
                        String mqttException = "";
                        if (asyncActionToken == null ||
                                asyncActionToken.getException() == null ||
                                asyncActionToken.getException().getMessage() == null) {

                        } else {
                            mqttException = asyncActionToken.getException().toString();
                        }

                        String commonException = "";
                        if (exception != null && !TextUtils.isEmpty(exception.getMessage())) {
                            commonException = exception.getMessage();
                        }

                        AppLogSender.sendLogNew(1106284,
                                EventParams
                                        .of("mqttException", mqttException)
                                        .put("commonException", commonException)
                                        .build());
                    }
                });
            }
        } catch (MqttException e) {
            // Code 5 reports a synchronous MqttException, and it is sent only when the exception
            // has a message.
            if (e.getMessage() != null) {
                callback.onFailure(5, e.toString());
            }
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so overlapping calls cannot start two connects. When the client is missing or
     * already connected nothing happens and no callback fires.
     */
    public synchronized void connectClient(ConnectCallback connectCallback, SubscribeCallback subscribeCallback) {
        try {
            if (mqttClient != null && !mqttClient.isConnected()) {
                mqttClient.connect(connectOptions, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        DevUtil.d(TAG, "connect succeed");
                        // Buffers up to 100 messages published while offline, in memory only; with
                        // deleteOldestMessages false, a full buffer rejects new messages instead
                        // of evicting old ones.
                        DisconnectedBufferOptions options = new DisconnectedBufferOptions();
                        options.setBufferEnabled(true);
                        options.setBufferSize(100);
                        options.setPersistBuffer(false);

                        options.setDeleteOldestMessages(false);
                        // disconnect may have nulled the client while the connect was in flight;
                        // that case is reported as code 6 with the token's exception text.
                        if (mqttClient != null) {
                            mqttClient.setBufferOpts(options);
                            // Issues the subscription before onSuccess(1) below, so code 1 means
                            // connected and subscription requested, not yet confirmed.
                            MqttManager.this.subscribe(MqttManager.this.toAppTopic, subscribeCallback);
                        } else {
                            String reason = "";
                            String mqttException = "";
                            if (asyncActionToken == null ||
                                    asyncActionToken.getResponse() == null ||
                                    TextUtils.isEmpty(
                                            asyncActionToken
                                                    .getResponse()
                                                    .getKey())) {
                            } else {
                                reason = asyncActionToken.getResponse().getKey();
                            }
                            if (asyncActionToken == null ||
                                    asyncActionToken.getException() == null ||
                                    asyncActionToken.getException().getMessage() == null) {
                            } else {
                                mqttException = asyncActionToken.getException().toString();
                            }
                            connectCallback.onFailure(6, mqttException);
                            return;
                        }

                        connectCallback.onSuccess(1);
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        try {
                            DevUtil.d(TAG, "connect failed");
                            // Code 0 reports an asynchronous connect failure; reason code 5, which
                            // MQTT 3.1.1 defines as not authorized, additionally triggers
                            // onNotAuthorized.
                            connectCallback.onFailure(0, describeError(asyncActionToken, exception));
                            if (asyncActionToken != null && asyncActionToken.getException() != null && asyncActionToken.getException().getReasonCode() == 5) {
                                connectCallback.onNotAuthorized();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (MqttException | IllegalArgumentException e) {
            // Code 4 reports a synchronous MqttException or IllegalArgumentException from connect,
            // sent only when the exception has a message.
            if (e.getMessage() != null) {
                connectCallback.onFailure(4, e.toString());
            }
            e.printStackTrace();
        }
    }

    /**
     * Receives deduplicated messages from the to-app topic and notice of a lost connection.
     */
    public interface MessageListener {
        void onMessage(com.velvafen.basic.module.pojo.netty.TransPack transPack);

        void onConnectionLost();
    }

    /**
     * Codes: 1 on success; on failure 0 for an asynchronous connect error, 4 for a synchronous
     * throw and 6 when the client vanished during connect.
     */
    public interface ConnectCallback {
        void onSuccess(int code);

        void onFailure(int code, String error);

        void onNotAuthorized();
    }

    /**
     * Codes: 3 on success; on failure 2 for an asynchronous error and 5 for a synchronous
     * MqttException.
     */
    public interface SubscribeCallback {
        void onSuccess(int code);

        void onFailure(int code, String error);
    }

    /**
     * Called from the executor when saveTransLog cannot write its record.
     */
    public interface ErrorCallback {
        void onError();
    }
}
