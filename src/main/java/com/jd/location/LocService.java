/*
 * Runs a bound Android service that serves location data to client apps over a Messenger, and
 * keeps periodic uploads of collected data running in the background. Client requests arrive as
 * Messages on mHandler, which runs on the main thread, and ServerHandler sends each one to an on*
 * method by its code. onCreate builds the managers (client, Wi-Fi, cell, location strategy,
 * upload) and starts the upload loops. Most of this depends on flags in LocUtils. Location fixes
 * and scene events from the strategy listener are posted back onto the same handler and then
 * forwarded through ClientManager. The upload loops are Runnables that repost themselves on
 * mHandler and hand the actual work to ThreadPoolManager IO threads. onDestroy unregisters the
 * listeners and the receiver, then clears the handler queue.
 */
package com.jd.location;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.text.TextUtils;

import com.jd.location.ilocation.ISourceLocationListener;
import com.jd.location.ilocation.LocationStrategyManager;
import com.jd.location.ilocation.SensorEventManager;

import androidx.core.content.ContextCompat;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LocService extends Service {
    public static final String TAG = "LocService";
    /**
     * Created in onCreate and passed to UploadManager.initDb. It stays null until then, and also
     * stays null if the DatabaseHandler constructor throws.
     */
    public DatabaseHandler mDbHelper;
    /**
     * Handler() with no arguments uses the looper of the thread that builds the service, which for
     * a Service is the main thread. Every message, reposting Runnable and forwarded callback in
     * this class therefore runs one at a time on that thread.
     */
    public final Handler mHandler = new ServerHandler();
    /**
     * onBind returns this Messenger's binder to every client. Messages sent by a client land in
     * ServerHandler.handleMessage, and msg.replyTo carries the client's own Messenger for replies.
     */
    public final Messenger mMessenger = new Messenger(mHandler);
    /**
     * Passed to UploadManager in onCreate. The callbacks do not restart anything directly. They
     * post a reset message with a 100 ms delay, so the restart happens on the handler thread,
     * after the current work finishes, no matter which thread fired the callback.
     */
    public IChangeOptionListener mChangeOptionListener = new IChangeOptionListener() {
        @Override
        public void onLocationIntervalChange() {
            mHandler.sendEmptyMessageDelayed(MSG_RESET_LOCTION_INTERVAL, 100L);
        }

        @Override
        public void onLocationTypeChange() {
            mHandler.sendEmptyMessageDelayed(MSG_RESET_LOCTION_TYPE, 100L);
        }
    };
    /**
     * Guards startWifiAndCellScan and stopWifiAndCellScan so repeated calls do not start or stop
     * the managers twice. onCreate starts the managers directly and leaves this flag false.
     */
    private boolean isStartScan = false;
    /**
     * Can stay null when the ClientManager constructor throws in onCreate. This is why most
     * handlers check it first; those that don't check it rely on their catch block.
     */
    private ClientManager mClientMan = null;
    /**
     * Created only when both LocUtils.openThirdLocation and LocUtils.openWifiScan are true.
     * Otherwise it, and mCellManager, stay null and are passed to UploadManager as null.
     */
    private WifiListManager mWifiListManager = null;
    private WifiReceiver mWifiReceiver = null;
    private CellManager mCellManager = null;
    /**
     * onAddBeaconToQueue returns early while this is null.
     */
    private BTListManager mBTListManager = null;
    private static PowerManager.WakeLock wakeLock;
    private static WifiManager.WifiLock wifiLock;

    /**
     * Message codes shared with bound clients: handleMessage dispatches on them, and replies go
     * out with MSG_ADDRESS_EVENT_RESPONSE or MSG_WIFI_SCAN_RESPONSE. Values must stay unique.
     * Codes that are not handled fall into the switch default and are ignored.
     */
    public static final int MSG_CLIENT_REGISTER = 111; //注册客户端
    public static final int MSG_CLIENT_UNREGISTER = 112;//反注册
    public static final int MSG_CLIENT_OPTION_CHANGE = 113;//option change
    public static final int MSG_CLIENT_REGISTER_SUC = 114;//注册成功
    public static final int MSG_CLIENT_REGISTER_FAIL_RE = 115;//注册失败，需要去重新注册
    public static final int MSG_LOCATION_REQUEST = 116;//3方
    public static final int MSG_LOCATION_BEACON_UPLOAD = 117;//beacon上传
    public static final int MSG_LOCATION_BEACON_UPDATE = 118;//beacon update
    public static final int MSG_SET_ERPID = 119;//设置ID
    public static final int MSG_LOCATION_RESPONSE_DATA = 120;//最后定位数据
    public static final int MSG_LOCATION_THIRD_UPDATE = 121;//3方定位数据
    public static final int MSG_LOCATION_UPLOAD = 122;//定位开始上传数据
    public static final int MSG_LOCATION_NEW_WIFI = 150;//wifi刷新成功
    public static final int MSG_LOCATION_SERVER_UPLOAD = 171;
    public static final int MSG_WIFI_SERVER_UPLOAD = 172;
    public static final int MSG_BACKUP_LOCATION = 173;
    public static final int MSG_LOCATION_INTERVAL_DATA = 182;
    public static final int MSG_RESET_LOCTION_INTERVAL = 160;
    public static final int MSG_RESET_LOCTION_TYPE = 161;
    public static final int MSG_SCENE_EVENT_UPDATE = 191;
    public static final int MSG_SCENE_RESPONSE_DATA = 192;
    public static final int MSG_EVENT_SERVER_UPLOAD = 201;
    public static final int MSG_STAT_NET_UPLOAD = 301;
    public static final int MSG_STAT_RESPONSE_DATA = 304;
    public static final int MSG_SENSOR_DATA_RESPONSE = 501;
    public static final int MSG_SENSOR_ERROR_RESPONSE = 502;
    public static final int MSG_SDK_EXCEPTION = 601;
    public static final int MSG_SDK_EVENT = 602;
    public static final int MSG_ADDRESS_EVENT_REQUEST = 406;
    public static final int MSG_ADDRESS_EVENT_RESPONSE = 407;
    public static final int MSG_GET_GPS_DATA = 401;
    public static final int MSG_GET_BACKGPS_DATA = 402;
    public static final int MSG_GET_WIFI_DATA = 403;
    public static final int MSG_GET_PRESSURE_DATA = 404;
    public static final int MSG_GET_INOUTDOOR_DATA = 405;
    public static final int MSG_WIFI_SCAN_REQUEST = 410;
    public static final int MSG_WIFI_SCAN_RESPONSE = 411;

    private static String mNotifiText = "";

    private static String mNotifiTitle = "";
    private static String mErpId = "";

    /**
     * Set to the running instance at the start of onCreate.
     */
    private static LocService sInstance;
    /**
     * Written by the location listener's callback and read on the handler thread in
     * onResponseLocation. volatile makes the latest write visible to the handler thread, so the
     * identity check there sees the newest fix.
     */
    private volatile JDLocation mLastThirdLocation;

    /**
     * Dispatch table for everything that arrives on mHandler. MSG_SET_ERPID is accepted and does
     * nothing. MSG_CLIENT_REGISTER_SUC and MSG_CLIENT_REGISTER_FAIL_RE only log.
     */
    public class ServerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_ERPID:

                    break;
                case MSG_CLIENT_REGISTER:
                    onRegisterClient(msg);
                    break;
                case MSG_CLIENT_UNREGISTER:
                    onUnRegisterClient(msg);
                    break;
                case MSG_CLIENT_OPTION_CHANGE:
                    LocUtils.logd(TAG, "MSG_CLIENT_OPTION_CHANGE");
                    onOptionChanged(msg);
                    break;
                case MSG_CLIENT_REGISTER_SUC:
                    LocUtils.logd(TAG, "MSG_CLIENT_REGISTER_SUC");
                    break;
                case MSG_CLIENT_REGISTER_FAIL_RE:
                    LocUtils.logd(TAG, "MSG_CLIENT_REGISTER_FAIL_RE");
                    break;
                case MSG_LOCATION_REQUEST:
                    onRequestLocation(msg);
                    break;
                case MSG_LOCATION_BEACON_UPLOAD:
                    onBeaconUpload();
                    break;
                case MSG_LOCATION_BEACON_UPDATE:
                    onAddBeaconToQueue();
                    break;
                case MSG_LOCATION_THIRD_UPDATE:
                    onLocationChanged(msg);
                    break;
                case MSG_LOCATION_NEW_WIFI:
                    onWifiNew();
                    break;
                case MSG_LOCATION_SERVER_UPLOAD:
                    onAddLocationToQueue(msg);
                    break;
                case MSG_BACKUP_LOCATION:
                    onAddBackupLocation(msg);
                    break;
                case MSG_LOCATION_UPLOAD:
                    onLocationUpload();
                    break;
                case MSG_RESET_LOCTION_INTERVAL:
                    //重置监听时间

                    LocationStrategyManager.getInstance().initRemoteLocationInterval();
                    // Re-reading the remote interval before restart means the restarted strategy
                    // uses the new interval. The type reset below only restarts with the current
                    // settings.
                    LocationStrategyManager.getInstance().restart();
                    break;
                case MSG_RESET_LOCTION_TYPE:
                    //重置监听
                    LocationStrategyManager.getInstance().restart();
                    break;
                case MSG_WIFI_SERVER_UPLOAD:
                    onAddWifiToQueue(msg);
                    break;
                case MSG_STAT_NET_UPLOAD:
                    onStatUpload(msg);
                    break;
                case MSG_SCENE_EVENT_UPDATE:
                    onSceneEventChanged(msg);
                    break;
                case MSG_EVENT_SERVER_UPLOAD:
                    onAddEventToQueue(msg);
                    break;
                case MSG_ADDRESS_EVENT_REQUEST:
                    onAddressEventRequest(msg);
                    break;
                case MSG_WIFI_SCAN_REQUEST:
                    onWiFiScanRequest(msg);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The platform needs a public no-argument constructor to create the service. Setup happens in
     * onCreate, not here.
     */
    public LocService() {
    }

    private final String WAKELOCK_TAG = "LocService:Wakelock";
    private final String WIFILOCK_TAG = "LocService:WifiLock";

    /**
     * Watches the binding to LocLocalService that onStartCommand creates. When that service's
     * process goes away, this starts it again and rebinds it with the same connection object, so
     * each later disconnect repeats the cycle.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

            try {
                //连接断开时重新启动并绑定Local Service
              
                    Intent intent = new Intent(LocService.this, LocLocalService.class);
                    // From Android 8, starting a service from the background with startService
                    // throws, so startForegroundService is used. If that fails, it is logged and
                    // bindService below is still attempted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //android 8+
                        try {
                            startForegroundService(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LocUtils.logd(TAG, "startForegroundService failed in onServiceDisconnected: " + e.getMessage());
                        }
                    } else {
                        startService(intent);
                    }
                    // BIND_ABOVE_CLIENT tells the system this binding matters more to this process
                    // than the process itself does.
                    bindService(intent, mConnection, Context.BIND_ABOVE_CLIENT);
             
            } catch (Exception e) {
                if (JDEBUG.DEBUG) {
                    e.printStackTrace();
                }
                LocUtils.logd(TAG, "onServiceDisconnected error: " + e.getMessage());
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }
    };

    private Runnable mBeaconUpLoadRunnable = new Runnable() {
        @Override
        public void run() {
        }

    };

    /**
     * Registered with LocationStrategyManager in onCreate and cleared in close. Its callbacks may
     * arrive on any thread. Fixes and scene events are not processed here; they are turned into
     * Messages so the work runs on mHandler.
     */
    private ISourceLocationListener locationListener = new ISourceLocationListener() {
        @Override
        public void onError(int code, String msg) {

            try {
                // Errors reach clients only when ClientManager reports a loop client. Otherwise
                // they are dropped without a trace.
                if (mClientMan != null && mClientMan.hasLoopClient()) {
                    mClientMan.onResponseError(code, msg);
                }
                
                
            } catch (Exception e) {
                if (JDEBUG.DEBUG) {
                    e.printStackTrace();
                }
                LocUtils.logd(TAG, "locationListener onError error: " + e.getMessage());
            }
            
        }

        @Override
        public void onReceiveLocation(String name, JDLocation location) {

            try {
                // The fix is stored before the message is sent. By the time onResponseLocation
                // runs, it can compare the message's object with this field to tell whether a
                // newer fix has arrived since.
                mLastThirdLocation = location;
                Message m = Message.obtain(mHandler, MSG_LOCATION_THIRD_UPDATE);
                m.obj = location;
                m.sendToTarget();
                
                
            } catch (Exception e) {
                if (JDEBUG.DEBUG) {
                    e.printStackTrace();
                }
                LocUtils.logd(TAG, "locationListener onReceiveLocation error: " + e.getMessage());
            }
        }

        @Override
        public void onReceiveSceneEvent(JDSceneEvent event) {

            try {
                // Scene events take the same path onto the handler, as MSG_SCENE_EVENT_UPDATE, and
                // reach clients through onSceneEventChanged.
                Message message = Message.obtain(mHandler, MSG_SCENE_EVENT_UPDATE);
                message.obj = event;
                message.sendToTarget();
                
                
            } catch (Exception e) {
                if (JDEBUG.DEBUG) {
                    e.printStackTrace();
                }
                LocUtils.logd(TAG, "locationListener onReceiveSceneEvent error: " + e.getMessage());
            }
        }
    };

    /**
     * Starts the event upload loop. The first run happens NetWorkManager.getEventFreqReq()
     * milliseconds after startLocationUpload calls this.
     */
    private void onEventUpload() {
        mHandler.postDelayed(mEventUpLoadRunnable, NetWorkManager.getEventFreqReq());
    }

    /**
     * Each run hands the upload to an IO thread, then removes any pending copy of itself and
     * reposts once. At most one run stays queued even if the loop was started twice. Because the
     * repost sits outside the try, the loop keeps going when submitting the task throws.
     */
    private Runnable mEventUpLoadRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                ThreadPoolManager.getInstance().executeIO(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            UploadManager.getInstance().uploadEventFromMemory();
                        } catch (Exception e) {
                            if (JDEBUG.DEBUG) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                if (JDEBUG.DEBUG) {
                    e.printStackTrace();
                }
                LocUtils.logd(TAG, "mEventUpLoadRunnable error: " + e.getMessage());
            }
            mHandler.removeCallbacks(mEventUpLoadRunnable);
            mHandler.postDelayed(mEventUpLoadRunnable, NetWorkManager.getEventFreqReq());
        }
    };

    /**
     * Same self-rescheduling pattern as the event loop. After the first run, the period is
     * getPhoneUploadFreq() on phones and getFreqReq() otherwise. The first run comes 10 s after
     * MSG_LOCATION_UPLOAD is handled.
     */
    private Runnable mLocationUpLoadRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                ThreadPoolManager.getInstance().executeIO(new Runnable() {
                    @Override
                    public void run() {
                        LocUtils.logd(TAG, "upload current thread memory:" + Thread.currentThread().getId());
                        try {
                            LocUtils.logd(TAG, "[SdkEvent] EVENT_UPLOAD_START: uploadPositionFromMemory");
                            UploadManager.getInstance().uploadPositionFromMemory();
                            LocUtils.logd(TAG, "[SdkEvent] EVENT_UPLOAD_SUCCESS: uploadPositionFromMemory done");
                        } catch (Exception e) {
                            if (JDEBUG.DEBUG) {
                                e.printStackTrace();
                            }
                            LocUtils.logd(TAG, "[SdkEvent] EVENT_UPLOAD_FAIL: uploadPositionFromMemory ex=" + e.getMessage());
                        }
                    }
                });
            } catch (Exception e) {
                if (JDEBUG.DEBUG) {
                    e.printStackTrace();
                }
            }
            mHandler.removeCallbacks(mLocationUpLoadRunnable);
            // If onLocationUpload ran twice, there are two pending copies. The first copy to run
            // removes the other and posts a single one, so duplicates collapse after one cycle.
            mHandler.postDelayed(mLocationUpLoadRunnable, LocUtils.isPhone() ? NetWorkManager.getPhoneUploadFreq() : NetWorkManager.getFreqReq());
        }
    };

    /**
     * Drains data stored in the database. In this class it is started only by the Wi-Fi CONNECTED
     * broadcast and stopped by DISCONNECTED, so it runs between those two events. close also stops
     * it.
     */
    private Runnable mLocationFileUpLoadRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                ThreadPoolManager.getInstance().executeIO(new Runnable() {
                    @Override
                    public void run() {
                        LocUtils.logd(TAG, "upload current thread file:" + Thread.currentThread().getId());
                        try {
                            UploadManager.getInstance().uploadFromDB();
                        } catch (Exception e) {
                            if (JDEBUG.DEBUG) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

            } catch (Exception e) {
                if (JDEBUG.DEBUG) {
                    e.printStackTrace();
                }
            }
            mHandler.removeCallbacks(mLocationFileUpLoadRunnable);
            mHandler.postDelayed(mLocationFileUpLoadRunnable, LocUtils.isPhone() ? NetWorkManager.getPhoneUploadFreq() : NetWorkManager.getFreqReq());
        }
    };

    /**
     * Processes sensor data on a fixed 60 s period. startHandleSensorFile schedules the first pass
     * 30 s after onCreate, and stopHandleSensorFile or close ends the loop.
     */
    private Runnable mSensorHandleRunnable = new Runnable() {
        @Override
        public void run() {

            try {
                ThreadPoolManager.getInstance().executeIO(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            UploadManager.getInstance().handleSensorData();
                        } catch (Exception e) {
                        	e.printStackTrace();
                        }
                    }
                });
                
                
            } catch (Exception e) {
            	if (JDEBUG.DEBUG){
            		e.printStackTrace();
            	}
                LocUtils.logd(TAG, "mSensorHandleRunnable error: " + e.getMessage());
            }
            mHandler.removeCallbacks(mSensorHandleRunnable);
            mHandler.postDelayed(mSensorHandleRunnable, 60 * 1000);
        }
    };


    /**
     * Unlike the other loops, this one does not remove a pending copy before reposting. Whether it
     * reposts depends on UploadManager's static log state and failure count.
     */
    private Runnable mLogFileUpLoadRunnable = new Runnable() {
        @Override
        public void run() {

                try {
                    ThreadPoolManager.getInstance().executeIO(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                UploadManager.getInstance().uploadLogFromFile();
                            } catch (Exception e) {
                                if (JDEBUG.DEBUG) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    
                    
                } catch (Exception e) {
                    if (JDEBUG.DEBUG) {
                        e.printStackTrace();
                    }
                }
            // The state is read right after the upload task is handed off, so it reflects whatever
            // UploadManager holds at that moment. For example, state 1 with 19 failures reposts,
            // 20 failures stops, and state 2 stops. Any other state with fewer than 20 failures
            // matches no branch, so the loop ends without reposting.
            int state = UploadManager.UPLOAD_LOG_STATE;
            if (state == 0) {
                LocUtils.logd(TAG, "upload log: [UPLOAD_LOG_STATE][0]");
                mHandler.postDelayed(mLogFileUpLoadRunnable, NetWorkManager.getLogFreqReq());
            } else if (state == 1 && UploadManager.UPLOAD_LOG_FAILED_CNT < 20) {
                LocUtils.logd(TAG, "upload log:" + " UPLOAD_LOG_STATE[1]");
                mHandler.postDelayed(mLogFileUpLoadRunnable, NetWorkManager.getLogFreqReq());
            } else if (UploadManager.UPLOAD_LOG_STATE == 2 || UploadManager.UPLOAD_LOG_FAILED_CNT >= 20) {
                LocUtils.logd(TAG, "upload log: UPLOAD_LOG_STATE[2]");
                mHandler.removeCallbacks(mLogFileUpLoadRunnable);
            }
        }
    };

    /**
     * Each setup step has its own try, so one failing step does not block the rest.
     * SdkStartupProfiler begin/end calls bracket the steps for timing, and dump prints them at the
     * end.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so the static reference is in place before any manager is built.
        sInstance = LocService.this;

        SdkStartupProfiler.begin("SERVICE_INIT_TOTAL");

        SdkStartupProfiler.begin("SERVICE_INIT_CACHE");
        try {
            FileUtils.initCache(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SdkStartupProfiler.end("SERVICE_INIT_CACHE");

        SdkStartupProfiler.begin("SERVICE_INIT_DEVICE");
        try {
            DeviceInfoUtils.init(this);
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
        }
        SdkStartupProfiler.end("SERVICE_INIT_DEVICE");

        SdkStartupProfiler.begin("SERVICE_INIT_WIFI_CONN");
        try {
            // Registers the Wi-Fi/connectivity receiver before the managers exist. Its handler
            // null-checks mWifiListManager, so broadcasts arriving early are tolerated.
            onInit();
            initWifiConnect();
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "onCreate initWifiConnect error: " + e.getMessage());
        }
        SdkStartupProfiler.end("SERVICE_INIT_WIFI_CONN");

        SdkStartupProfiler.begin("SERVICE_INIT_SHARE_DATA");
        try {
            ShareDataManager.getInstance().init(this);
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "onCreate ShareDataManager init error: " + e.getMessage());
        }
        SdkStartupProfiler.end("SERVICE_INIT_SHARE_DATA");

        SdkStartupProfiler.begin("SERVICE_INIT_TRAFFIC");
        //初始化流量
        try {
            NetWorkManager.initDailyTraffic(this);
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "onCreate initDailyTraffic error: " + e.getMessage());
        }
        SdkStartupProfiler.end("SERVICE_INIT_TRAFFIC");
        //注册三方以及服务
      
        try {
            // ClientManager is built before the strategy listener is attached, so location
            // callbacks find mClientMan already set, unless this constructor threw.
            mClientMan = new ClientManager(this, mHandler);
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "onCreate ClientManager init error: " + e.getMessage());
        }

        // Location strategy, Wi-Fi/cell scanning, and the upload and sensor loops start only under
        // this flag. Without it, the service accepts clients and sets up the database and
        // UploadManager but produces no fixes.
        if (LocUtils.openThirdLocation) {
            if (LocUtils.openWifiScan) {
                SdkStartupProfiler.begin("SERVICE_INIT_WIFI_SCAN");
                try {
                    mWifiListManager = new WifiListManager(this, mHandler);
                    mWifiListManager.start();
                    // The cell manager shares the Wi-Fi try block. If WifiListManager throws, no
                    // CellManager is created, and both end up null or half-initialised for
                    // UploadManager.
                    SdkStartupProfiler.begin("SERVICE_INIT_CELL", "SERVICE_INIT_WIFI_SCAN");
                    mCellManager = new CellManager(this, mHandler);
                    mCellManager.start();
                    SdkStartupProfiler.end("SERVICE_INIT_CELL");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SdkStartupProfiler.end("SERVICE_INIT_WIFI_SCAN");
            }

            SdkStartupProfiler.begin("SERVICE_INIT_STRATEGY");
            try {
                // SDK_START is paired with the SDK_STOP status written at the end of close.
                LocUtils.saveStatusLog(StatData.SdkStatus.SDK_START);
                LocationStrategyManager.getInstance().init(this, mHandler);
                LocationStrategyManager.getInstance().start();
                LocationStrategyManager.getInstance().setLocationChangeListener(locationListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
            SdkStartupProfiler.end("SERVICE_INIT_STRATEGY");

            SdkStartupProfiler.begin("SERVICE_INIT_UPLOAD_START");
            try {
                // The upload loops start here, before UploadManager is initialised further down.
                // They still run only after initialisation, because every post is delayed or
                // queued on the main thread, which is busy with onCreate until it returns.
                startLocationUpload();
                startHandleSensorFile();
            } catch (Exception e) {
                if (JDEBUG.DEBUG) {
                    e.printStackTrace();
                }
                LocUtils.logd(TAG, "onCreate startLocationUpload/startHandleSensorFile error: " + e.getMessage());
            }
            SdkStartupProfiler.end("SERVICE_INIT_UPLOAD_START");
        }

        try {
            // Forwards SDK-wide events and exceptions to the registered clients. onDestroy sets
            // the listener back to null before teardown.
            SdkBus.setListener(new SdkBus.ISdkBusListener() {
                @Override
                public void onEvent(int eventCode, String info) {
                    notifyClientEvent(eventCode, info);
                }

                @Override
                public void onException(int id, String methodName, String exceptionMsg) {
                    notifyClientException(id, methodName, exceptionMsg);
                }
            });
            // Reads a system property and passes its numeric value to LocUtils.setLogFileConfig.
            int f = LocUtils.readProp("debug.jd.loc");
            LocUtils.setLogFileConfig(f);
            String text = "logFileConfig:" + f;
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "onCreate SdkBus/readProp init error: " + e.getMessage());
        }

        //上报
        SdkStartupProfiler.begin("SERVICE_INIT_DB_UPLOAD");
        try {
            // The database and UploadManager are set up whether or not openThirdLocation is on.
            // They take the handler and the change listener, and the Wi-Fi and cell managers,
            // which may be null.
            mDbHelper = new DatabaseHandler(this);

            SdkStartupProfiler.begin("SERVICE_INIT_DB", "SERVICE_INIT_DB_UPLOAD");
            UploadManager.getInstance().initDb(mDbHelper);
            SdkStartupProfiler.end("SERVICE_INIT_DB");

            SdkStartupProfiler.begin("SERVICE_INIT_UPLOAD", "SERVICE_INIT_DB_UPLOAD");
            UploadManager.getInstance().initHandler(mHandler);
            UploadManager.getInstance().initContext(this);
            UploadManager.getInstance().initCellManager(mCellManager);
            UploadManager.getInstance().initWifiListManager(mWifiListManager);
            UploadManager.getInstance().initChangeListener(mChangeOptionListener);
            SdkStartupProfiler.end("SERVICE_INIT_UPLOAD");
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "onCreate UploadManager init error: " + e.getMessage());
        }
        SdkStartupProfiler.end("SERVICE_INIT_DB_UPLOAD");

        // Gives LocUtils the service context last, after every other step has run.
        LocUtils.setContext(this);

        SdkStartupProfiler.end("SERVICE_INIT_TOTAL");
        SdkStartupProfiler.dump();
    }

    private void onInit() {

    }

    /**
     * Called from the SdkBus listener. It does nothing while mClientMan is null and swallows
     * exceptions, so a failing client send never propagates back into the code that raised the
     * SdkBus event.
     */
    private void notifyClientEvent(int eventCode, String info) {
        try {
            if (mClientMan == null) {
                return;
            }
            mClientMan.sendSdkEventToClients(eventCode, info);
        } catch (Exception e) {
            LocUtils.logd(TAG, "notifyClientEvent error: " + e.getMessage());
        }
    }

    /**
     * Packs the exception into a Bundle with keys eventType, methodName and exceptionMsg. A null
     * message becomes "" so receivers always get a string.
     */
    private void notifyClientException(int id, String methodName, String exceptionMsg) {
        try {
            if (mClientMan == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("eventType", id);
            bundle.putString("methodName", methodName);
            bundle.putString("exceptionMsg", exceptionMsg == null ? "" : exceptionMsg);
            mClientMan.sendExceptionToClients(bundle);
        } catch (Exception e) {
            LocUtils.logd(TAG, "notifyClientException error: " + e.getMessage());
        }
    }

    private void onRequestLocation(Message msg) {
        LocUtils.logd(TAG, "on request location...");
        if (mClientMan == null) {
        }
    }

    /**
     * Handles an address-judging request. The request and its requestId (default -1) are read now,
     * and the reply Messenger is captured in a final local: the Looper recycles msg after
     * dispatch, and the callback may fire later. Without a replyTo, the result is dropped.
     */
    private void onAddressEventRequest(final Message msg) {
        Bundle bundle = msg.getData();
        if (bundle == null) return;
        
        String address = bundle.getString("address");
        String orderId = bundle.getString("orderId");
        int requestId = bundle.getInt("requestId", -1);
        final Messenger replyMessenger = msg.replyTo;

        UploadManager.getInstance().requestAddressEvent(address, orderId, new JDAddressFakeJudgeEventListener() {
            @Override
            public void onError(int code, String msg) {
                try {
                    Message message = Message.obtain();
                    message.what = MSG_ADDRESS_EVENT_RESPONSE;
                    Bundle data = new Bundle();
                    // Both replies use MSG_ADDRESS_EVENT_RESPONSE. An error reply carries
                    // errorCode and errorMsg, and a success reply carries the serializable
                    // "result". Each carries the echoed requestId so the client can match it to
                    // its request.
                    data.putInt("errorCode", code);
                    data.putString("errorMsg", msg);
                    data.putInt("requestId", requestId);
                    message.setData(data);
                    if (replyMessenger != null) {
                        replyMessenger.send(message);
                    }
                } catch (Exception e) {
                    if (JDEBUG.DEBUG) {
                        e.printStackTrace();
                    }
                    LocUtils.logd(TAG, "Send address event error response error: " + e.getMessage());
                }
            }
            
            @Override
            public void onJudgeEvent(AddressEventResult result) {
                try {
                    Message message = Message.obtain();
                    message.what = MSG_ADDRESS_EVENT_RESPONSE;
                    Bundle data = new Bundle();
                    data.putSerializable("result", result);
                    data.putInt("requestId", requestId);
                    message.setData(data);
                    if (replyMessenger != null) {
                        replyMessenger.send(message);
                    }
                } catch (Exception e) {
                    if (JDEBUG.DEBUG) {
                        e.printStackTrace();
                    }
                    LocUtils.logd(TAG, "Send address event response error: " + e.getMessage());
                }
            }
        });
    }

    /**
     * msg.obj is expected to be a JDSceneEvent or null. The cast sits before the try, so a
     * different type is not caught here.
     */
    private void onAddEventToQueue(Message msg) {
        JDSceneEvent sceneEvent = (JDSceneEvent) msg.obj;
        try {
            UploadManager.getInstance().insertEventToUploadQueue(sceneEvent);
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Queues the fix together with the current client params. A null mClientMan or a wrong obj
     * type lands in the catch, and the fix is dropped.
     */
    private void onAddLocationToQueue(Message msg) {
        JDLocation location = (JDLocation) msg.obj;
        try {
            UploadManager.getInstance().insertToUploadQueue(location, mClientMan.getClienetParams());
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The fix travels as a Serializable under "backupLocation" in the message data. A missing
     * bundle, a missing location, or a queueing failure is reported to clients as error 306.
     */
    private void onAddBackupLocation(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle == null) {
            LocUtils.logd(TAG, "onAddBackupLocation: bundle is null");
            if (mClientMan != null) {
                mClientMan.onResponseError(306, "onAddBackupLocation: bundle is null");
            }
            return;
        }
        JDLocation location = (JDLocation) bundle.getSerializable("backupLocation");
        if (location == null) {
            LocUtils.logd(TAG, "onAddBackupLocation: location is null");
            if (mClientMan != null) {
                mClientMan.onResponseError(306, "onAddBackupLocation: location is null");
            }
            return;
        }
        try {
            UploadManager.getInstance().insertToBackupUploadQueue(location, mClientMan.getClienetParams());
            LocUtils.logd(TAG, "onAddBackupLocation success, lat=" + location.getLatitude() + ", lng=" + location.getLongitude());
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "onAddBackupLocation error: " + e.getMessage());
            if (mClientMan != null) {
                mClientMan.onResponseError(306, "onAddBackupLocation error: " + e.getMessage());
            }
        }
    }

    /**
     * Uses a WifiList carried in msg.obj when present. Otherwise it falls back to the manager's
     * last list. The serving cell and the last fix may each be null, and whatever was found is
     * queued together.
     */
    private void onAddWifiToQueue(Message msg) {
        try {
            WifiListManager.WifiList wifiList = null;
            if (msg.obj instanceof WifiListManager.WifiList) {
                wifiList = (WifiListManager.WifiList) msg.obj;
            } else if (mWifiListManager != null) {
                wifiList = mWifiListManager.getLastWifiList();
            }
            JDCellInfo cell = null;
            if (mCellManager != null) {
                cell = mCellManager.getServingCell();
            }
            JDLocation location = LocationStrategyManager.getInstance().getLastLocation();
            try {
                UploadManager.getInstance().insertToWifiUploadQueue(location, wifiList, cell);
            } catch (Exception e) {
                if (JDEBUG.DEBUG) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null mWifiListManager throws here and is only logged, so no scan is started.
     */
    private void onWifiNew() {
        try {
            mWifiListManager.startScan();
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "onWifiNew error: " + e.getMessage());
        }
    }

    private void onBeaconUpload() {
        mHandler.postDelayed(mBeaconUpLoadRunnable, LocUtils.getBtFreqReq());
    }

    private void startBeaconUpload() {

        Message msg = Message.obtain(mHandler, MSG_LOCATION_BEACON_UPLOAD);
        msg.sendToTarget();
    }

    /**
     * MSG_LOCATION_UPLOAD is processed only after the current handler task ends, and then
     * schedules the location loop 10 s later. The event loop is scheduled directly.
     */
    private void startLocationUpload() {
        Message msg = Message.obtain(mHandler, MSG_LOCATION_UPLOAD);
        msg.sendToTarget();
        onEventUpload();
    }

    /**
     * Called on every Wi-Fi CONNECTED broadcast. The loop's removeCallbacks collapses repeated
     * starts into one pending run after its first pass.
     */
    private void startUploadFromFile() {
        mHandler.postDelayed(mLocationFileUpLoadRunnable, 5 * 1000);
    }

    private void stopUploadFromFile() {
        mHandler.removeCallbacks(mLocationFileUpLoadRunnable);
    }

    private void startUploadLog() {
        mHandler.postDelayed(mLogFileUpLoadRunnable, NetWorkManager.getLogFreqReq());
    }

    /**
     * First sensor pass 30 s after start, then every 60 s from mSensorHandleRunnable itself.
     */
    private void startHandleSensorFile() {
        mHandler.postDelayed(mSensorHandleRunnable, 30 * 1000);
    }

    private void stopHandleSensorFile() {
        mHandler.removeCallbacks(mSensorHandleRunnable);
    }

    private void stopLocationUpload() {
        mHandler.removeCallbacks(mLocationUpLoadRunnable);
    }

    private void onLocationUpload() {
        mHandler.postDelayed(mLocationUpLoadRunnable, 10 * 1000);
    }

    /**
     * Order matters. ClientManager applies the new option first. The SdkBus event 3001 then
     * reaches clients through the listener set in onCreate. changeOptionParams may then call
     * stopSelf, but the method still carries on to the policyMusic handling below, because
     * stopSelf does not end the service immediately.
     */
    private void onOptionChanged(final Message msg) {
        try {
            if (mClientMan != null) {
                mClientMan.changeOption(msg);
            }
            
            SdkBus.postEvent(3001, "EVENT_OPTION_CHANGED: option updated");
            changeOptionParams();
            LocUtils.logd(TAG, "[SdkEvent] EVENT_OPTION_CHANGED: option updated");
            Bundle bundle = msg.getData();
            // Message.getData creates an empty Bundle when none was set, so a missing key yields
            // -1 and leaves playback unchanged. A value of 0 starts looping audio and the screen
            // receiver, and any other value stops both. This applies only when openRemoteMusic is
            // on.
            int policyMusic = bundle.getInt("policyMusic", -1);
            if (policyMusic != -1 && LocUtils.openRemoteMusic) {
                if (policyMusic == 0) {
                    LoopUtils.getInstance().playVoiceForAlive(this);//循环播放
                    LoopUtils.getInstance().registerScreenReceiver(this);
                } else {
                    LoopUtils.getInstance().unRegisterScreenReceiver(this);
                    LoopUtils.getInstance().stop();
                }
            }
            
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "onOptionChanged error: " + e.getMessage());
            if (mClientMan != null) {
                // Any failure above, including in changeOptionParams' callers, is reported to
                // clients as error 303.
                mClientMan.onResponseError(303, "Option change error: " + e.getMessage());
            }
        }
    }

    /**
     * Asynchronous Wi-Fi scan on request. The defaults are requestId -1, scanType "0", a 5000 ms
     * timeout and extInfo "". The reply Messenger is captured because msg is recycled before the
     * scan callback fires.
     */
    private void onWiFiScanRequest(final Message msg) {
        Bundle bundle = msg.getData();
        if (bundle == null) return;
        
        int requestId = bundle.getInt("requestId", -1);
        String scanType = bundle.getString("scanType", "0");
        long timeout = bundle.getLong("timeout", 5000);
        String extInfo = bundle.getString("extInfo", "");
        final Messenger replyMessenger = msg.replyTo;
        
        LocUtils.logd(TAG, "onWiFiScanRequest: requestId=" + requestId + ", scanType=" + scanType + ", timeout=" + timeout + ", extInfo=" + extInfo);
        
        // With no WifiListManager (scanning disabled or its setup failed), the client gets error
        // 211 right away instead of waiting for the timeout.
        if (mWifiListManager == null) {
            try {
                Message response = Message.obtain();
                response.what = MSG_WIFI_SCAN_RESPONSE;
                Bundle errorData = new Bundle();
                errorData.putInt("requestId", requestId);
                errorData.putInt("errorCode", 211);
                errorData.putString("errorMsg", "WifiListManager not initialized");
                response.setData(errorData);
                if (replyMessenger != null) {
                    replyMessenger.send(response);
                }
            } catch (RemoteException e) {
                if (JDEBUG.DEBUG) {
                    e.printStackTrace();
                }
                LocUtils.logd(TAG, "Send WiFi scan error response error: " + e.getMessage());
            }
            return;
        }
        
        mWifiListManager.requestWifiScanAsync(new WifiListManager.WifiScanCallback() {
            @Override
            public void onResult(WifiListManager.WifiList wifiList) {
                try {
                    Message response = Message.obtain();
                    response.what = MSG_WIFI_SCAN_RESPONSE;
                    Bundle responseData = new Bundle();
                    responseData.putInt("requestId", requestId);
                    // When the scan returns no list, scanTime is 0 and the request's own scanType
                    // and extInfo are echoed back.
                    responseData.putLong("scanTime", wifiList != null ? wifiList.scanTime : 0);
                    responseData.putString("scanType", wifiList != null ? wifiList.scanType : scanType);
                    responseData.putString("extInfo", wifiList != null ? wifiList.extInfo : extInfo);
                    
                    // Each result becomes one JSON object with BSSID, SSID, level and frequency.
                    // For example, [{"BSSID":"…","SSID":"…","level":-60,"frequency":2412}] is sent
                    // as a string under "wifiList". A result that fails to serialise is skipped.
                    // When results is null, the key is absent.
                    if (wifiList != null && wifiList.results != null) {
                        JSONArray localJSONArray = new JSONArray();
                        for (ScanResult scanResult : wifiList.results) {
                            try {
                                JSONObject localJSONObject = new JSONObject();
                                localJSONObject.put("BSSID", scanResult.BSSID);
                                localJSONObject.put("SSID", scanResult.SSID);
                                localJSONObject.put("level", scanResult.level);
                                localJSONObject.put("frequency", scanResult.frequency);
                                localJSONArray.put(localJSONObject);
                            } catch (Exception e) {
                                if (JDEBUG.DEBUG) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        responseData.putString("wifiList", localJSONArray.toString());
                    }
                    
                    response.setData(responseData);
                    if (replyMessenger != null) {
                        replyMessenger.send(response);
                    }
                } catch (Exception e) {
                    if (JDEBUG.DEBUG) {
                        e.printStackTrace();
                    }
                    LocUtils.logd(TAG, "Send WiFi scan response error: " + e.getMessage());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                try {
                    Message response = Message.obtain();
                    response.what = MSG_WIFI_SCAN_RESPONSE;
                    Bundle errorData = new Bundle();
                    errorData.putInt("requestId", requestId);
                    errorData.putInt("errorCode", errorCode);
                    // A null message from the scanner becomes "Unknown error", so clients always
                    // get a non-null errorMsg.
                    errorData.putString("errorMsg", errorMsg != null ? errorMsg : "Unknown error");
                    response.setData(errorData);
                    if (replyMessenger != null) {
                        replyMessenger.send(response);
                    }
                } catch (Exception e) {
                    if (JDEBUG.DEBUG) {
                        e.printStackTrace();
                    }
                    LocUtils.logd(TAG, "Send WiFi scan error response error: " + e.getMessage());
                }
            }
        }, timeout, scanType, extInfo);
    }

    /**
     * A null manager, or an empty or missing beacon list, returns without queuing anything.
     * Otherwise the list is queued with the last fix, which may be null.
     */
    private void onAddBeaconToQueue() {
        try {
            List<BeaconInfo> beaconList = null;
            if (mBTListManager != null) {
                beaconList = mBTListManager.getLastBeaconList();
            }
            if (beaconList == null || beaconList.isEmpty()) {
                return;
            }
            JDLocation location = LocationStrategyManager.getInstance().getLastLocation();
            UploadManager.getInstance().insertToBeaconUploadQueue(location, beaconList);
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers the client, then pushes the loop interval to clients and applies the client's
     * interval and type to the strategy, which restarts it. The permission check comes last.
     * Without fine location, clients get error 103 but the registration still stands. Any
     * exception is reported as 301.
     */
    private void onRegisterClient(Message msg) {
        try {
            if (mClientMan != null) {
                mClientMan.registerClient(msg);
            }
            LocUtils.logd(TAG, "onRegisterClient:" + msg.what);
            LocUtils.logd("onRegisterClient:" + msg.what);
            sendIntervalMsg();
            changeLocationParams();
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                LocUtils.logd(TAG, "No location permission for client!");
                if (mClientMan != null) {
                    mClientMan.onResponseError(103, "No location permission ACCESS_FINE_LOCATION for client");
                }
            }
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "onRegisterClient error: " + e.getMessage());
            if (mClientMan != null) {
                mClientMan.onResponseError(301, "Register client error: " + e.getMessage());
            }
        }
    }

    /**
     * Only acts when openWifiScan is on. isStartScan makes repeated starts no-ops until
     * stopWifiAndCellScan runs.
     */
    private void startWifiAndCellScan() {
        LocUtils.logd(TAG, "startWifiAndCellScan");
        if (LocUtils.openWifiScan) {
            if (isStartScan) return;
            isStartScan = true;
            try {
                if (mWifiListManager != null) {
                    mWifiListManager.start();
                }
                if (mCellManager != null) {
                    mCellManager.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void stopWifiAndCellScan() {
        LocUtils.logd(TAG, "stopWifiAndCellScan");
        if (LocUtils.openWifiScan) {
            if (!isStartScan) return;
            isStartScan = false;
            if (mWifiListManager != null) {
                mWifiListManager.stop();
            }
            if (mCellManager != null) {
                mCellManager.stop();
            }
        }
    }

    /**
     * Only updates ClientManager's bookkeeping. The strategy is not restarted here, so remaining
     * settings change only on the next register or option change.
     */
    private void onUnRegisterClient(Message msg) {
        try {
            if (mClientMan != null) {
                mClientMan.unRegisterClient(msg);
            }
            LocUtils.logd(TAG, "onUnRegisterClient!");
            LocUtils.logd("onUnRegisterClient!");
            
            
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "onUnRegisterClient error: " + e.getMessage());
        }
    }

    /**
     * Runs on every start request. The intent is not read, so the null intent of a sticky restart
     * is fine. Each call binds LocLocalService again when openDoubleProcess is on, and restarts
     * the looping audio when openRemoteMusic is on.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LocUtils.logd(TAG, "onStartCommand!");

        if (LocUtils.openDoubleProcess) {
            Intent i = new Intent(this, LocLocalService.class);

            try {
                bindService(i, mConnection, Context.BIND_ABOVE_CLIENT);
            } catch (Exception e) {
                if (JDEBUG.DEBUG) {
                    e.printStackTrace();
                }
            }
        }

        if (LocUtils.openRemoteMusic) {

            try {
                LoopUtils.getInstance().playVoiceForAlive(this);//循环播放
                LoopUtils.getInstance().registerScreenReceiver(this);
                
            } catch (Exception e) {
                if (JDEBUG.DEBUG) {
                    e.printStackTrace();
                }
                LocUtils.logd(TAG, "onStartCommand LoopUtils error: " + e.getMessage());
            }
        }

        // START_STICKY asks the system to recreate the service after its process is killed.
        return START_STICKY;
    }

    /**
     * The SdkBus listener is cleared before close, so events raised during teardown are not sent
     * to clients.
     */
    @Override
    public void onDestroy() {

        LocUtils.logd(TAG, "onDestroy!");
        LocUtils.logd("onDestroy!");
        
        SdkBus.setListener(null);
        close();
    }

    /**
     * Every bind gets the same Messenger binder, so all clients share one ServerHandler.
     */
    @Override
    public IBinder onBind(Intent intent) {
        LocUtils.logd(TAG, "onBind");
        LocUtils.logd("onBind");
        
        return mMessenger.getBinder();
    }

    /**
     * Undoes the setup in roughly reverse order. Everything sits in one try, so an exception at
     * any step skips all later steps, including handler cleanup and pool shutdown. New risky steps
     * need their own try.
     */
    private void close() {
        try {
            if (LocUtils.openThirdLocation) {
                LocationStrategyManager.getInstance().stop();//监听关闭
                LocationStrategyManager.getInstance().setLocationChangeListener(null);//监听回调取消注册
            }
            if (LocUtils.openWifiScan) {
                if (mWifiListManager != null) {
                    mWifiListManager.stop();
                }
            }
            if (LocUtils.openBeaconLocation) {
            }
            if (LocUtils.openDoubleProcess) {
                // Releases the binding made with mConnection in onStartCommand.
                unbindService(mConnection);
            }
            if (LocUtils.openRemoteMusic) {
                LoopUtils.getInstance().unRegisterScreenReceiver(this);
                LoopUtils.getInstance().stop();
            }
            SensorEventManager mgr = SensorEventManager.getInstance();
            if (mgr != null) {
                mgr.unregisterAllSensorDataCallbacks();
            }

            // Unregisters the receiver that initWifiConnect registered in onCreate.
            unregisterReceiver(mWifiReceiver);
            mWifiReceiver = null;
            stopHandleSensorFile();

            try {
                UploadManager.getInstance().saveTrafficSnapshotOnStop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHandler.removeCallbacks(mLocationUpLoadRunnable);
            mHandler.removeCallbacks(mLogFileUpLoadRunnable);
            mHandler.removeCallbacks(mLocationFileUpLoadRunnable);
            // Passing null removes every pending Runnable and Message on mHandler. That includes
            // queued client requests and the delayed one-second location resend, not only the
            // loops removed above.
            mHandler.removeCallbacksAndMessages(null);
            ThreadPoolManager.getInstance().shutdown();
            try {
                // true also removes the foreground notification.
                stopForeground(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Writes the stop status, then clears all saved status logs.
            LocUtils.saveStatusLog(StatData.SdkStatus.SDK_STOP);
            LocUtils.clearAllStatusLog();
           
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Below Android 10 the high-performance Wi-Fi lock mode is used. From Android 10, the
     * low-latency mode added in that release is used.
     */
    private int getWifiLockType() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return WifiManager.WIFI_MODE_FULL_HIGH_PERF;
        }
        return WifiManager.WIFI_MODE_FULL_LOW_LATENCY;
    }

    /**
     * A null or non-JDLocation obj fails here and is reported to clients as error 302.
     */
    private void onLocationChanged(Message msg) {
        try {
            JDLocation location = (JDLocation) msg.obj;
            
            LocUtils.logd(TAG, "[SdkEvent] EVENT_LOC_RESPONSE: lat=" + location.getLatitude() + 
                    ", lng=" + location.getLongitude() + ", provider=" + location.getProvider());
            
            onResponseLocation(location);
            
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "onLocationChanged error: " + e.getMessage());
            if (mClientMan != null) {
                mClientMan.onResponseError(302, "Location changed error: " + e.getMessage());
            }
        }
    }

    private void onResponseStat(StatData statData) {
        if (mClientMan == null) return;
        
        try {
            mClientMan.onStatDataResponse(statData);
            
            
            
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "onResponseStat error: " + e.getMessage());
        }
    }

    private void onResponseSceneEvent(JDSceneEvent event) {
        if (mClientMan == null) return;
        
        try {
            mClientMan.onSceneEventResponse(event);
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "onResponseSceneEvent error: " + e.getMessage());
            if (mClientMan != null) {
                mClientMan.onResponseError(304, "Scene event response error: " + e.getMessage());
            }
        }
    }

    /**
     * With a loop client, the fix is forwarded at once. Without one, only the newest fix is kept
     * alive: it is re-posted every second until a loop client appears. For example, fix A at t=0
     * resends at t=1 s. If B arrives at t=0.5 s, B's handling removes A's pending resend and posts
     * B for t=1.5 s. An older message that still runs fails the identity check and is dropped.
     */
    private void onResponseLocation(JDLocation location) {
        if (mClientMan == null) return;
        
        try {
            LocUtils.logd(TAG, "onResponseLocation:" + mClientMan.hasLoopClient());
            if (mClientMan.hasLoopClient()) {
                mClientMan.onLocationResponse(location);
            } else if (location == mLastThirdLocation) {
                //去掉旧的重复定位消息
                mHandler.removeMessages(MSG_LOCATION_THIRD_UPDATE);
                Message msgTemp = Message.obtain(mHandler, MSG_LOCATION_THIRD_UPDATE);
                msgTemp.obj = location;
                mHandler.sendMessageDelayed(msgTemp, 1000);//延迟1s
            }
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "onResponseLocation error: " + e.getMessage());
            // No null check is needed here, because the guard at the top already returned when
            // mClientMan was null.
            mClientMan.onResponseError(302, "Location response error: " + e.getMessage());
        }
    }

    /**
     * When the client's locStatus is 1, the strategy's current loop interval is reported
     * unchanged. Otherwise, the client's interval overwrites the strategy's loop interval before
     * it is reported. A null mClientMan ends in the catch, and nothing is sent.
     */
    private void sendIntervalMsg() {
        try {
            if (mClientMan.getClienetParams().locStatus == 1) {
                Message message = Message.obtain();
                message.what = MSG_LOCATION_INTERVAL_DATA;
                LocUtils.logd(TAG, "service interval: " + LocationStrategyManager.getInstance().getClientLoopInterval());
                onResponseInterval(LocationStrategyManager.getInstance().getClientLoopInterval());
            } else {
                LocationStrategyManager.getInstance().setClientLoopInterval(mClientMan.getClienetParams().interval);
                onResponseInterval(LocationStrategyManager.getInstance().getClientLoopInterval());
            }
            
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "sendIntervalMsg error: " + e.getMessage());
        }
    }

    private void onResponseInterval(int interval) {
        if (mClientMan == null) return;
        
        try {
            mClientMan.onResponseInterval(interval);
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "onResponseInterval error: " + e.getMessage());
        }
    }

    /**
     * The cast is inside the try, so a wrong obj type is reported to clients as error 304.
     */
    private void onSceneEventChanged(Message msg) {
        try {
            JDSceneEvent sceneEvent = (JDSceneEvent) msg.obj;
            onResponseSceneEvent(sceneEvent);
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "onSceneEventChanged error: " + e.getMessage());
            if (mClientMan != null) {
                mClientMan.onResponseError(304, "Scene event changed error: " + e.getMessage());
            }
        }
    }

    /**
     * Stat data is forwarded to clients only through onResponseStat. A wrong obj type is just
     * logged.
     */
    private void onStatUpload(Message msg) {
        try {
            StatData statData = (StatData) msg.obj;
            onResponseStat(statData);
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "onStatUpload error: " + e.getMessage());
        }
    }

    /**
     * Applies the client's interval and location type, then restarts the strategy so they take
     * effect. Type 3 with openNotification shows a notification, using the icon and action variant
     * when action is non-empty. An exception at any step skips the rest, including setSrcId.
     */
    private void changeLocationParams() {
        try {
            LocationStrategyManager.getInstance().setInterval(mClientMan.getClienetParams().interval);
            LocationStrategyManager.getInstance().setClientLocType(mClientMan.getClienetParams().clientLocType);
            LocationStrategyManager.getInstance().restart();

            if (mClientMan.getClienetParams().clientLocType == 3) {
                if (LocUtils.openNotification) {
                    LocUtils.logd(TAG, "openNotification");
                    if (!TextUtils.isEmpty(mClientMan.getClienetParams().action)) {
                        NotificationUtils.shouDefNotify(this, mClientMan.getClienetParams().noticeTitle, mClientMan.getClienetParams().noticeContent, mClientMan.getClienetParams().icon, mClientMan.getClienetParams().action);
                    } else {
                        NotificationUtils.shouDefNotify(this, mClientMan.getClienetParams().noticeTitle, mClientMan.getClienetParams().noticeContent);
                    }

                }
            } else {
                LocUtils.logd(TAG, "client type: " + mClientMan.getClienetParams().clientLocType);
            }
            LocUtils.setSrcId(mClientMan.getClienetParams().srcId);
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "changeLocationParams error: " + e.getMessage());
        }

    }


    /**
     * Three cases. closeTrace with no loop client stops the service. closeTrace with a loop client
     * but no further clients also stops it. Everything else, including closeTrace with several
     * clients, only updates the interval. For example, a client interval of 10000 against a
     * strategy interval of 5000 sets the new value and restarts; equal values skip the restart.
     */
    private void changeOptionParams() {
        try {
            if (mClientMan.getClienetParams().closeTrace && mClientMan.hasLoopClient() == false) { //无循环间隔的定位，则立即关闭
                try {
                    LocUtils.logd(TAG, "stopforver 111!!!");
                    stopForeground(true);
                    stopSelf();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
            } else if (mClientMan.getClienetParams().closeTrace && mClientMan.hasLoopClient() && mClientMan.hasMoreClient() == false) {
                
                try {
                    
                    LocUtils.logd(TAG, "stopforver 222!!!");
                    stopForeground(true);
                    stopSelf();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
            } else {
                
                if (mClientMan.getClienetParams().interval != LocationStrategyManager.getInstance().getInterval()) {
                    LocationStrategyManager.getInstance().setInterval(mClientMan.getClienetParams().interval);
                    LocationStrategyManager.getInstance().restart();
                }
            }
        } catch (Exception e) {
            if (JDEBUG.DEBUG) {
                e.printStackTrace();
            }
            LocUtils.logd(TAG, "changeOptionParams error: " + e.getMessage());
        }
    }

    /**
     * Listens for Wi-Fi network state, Wi-Fi on/off and connectivity changes. These drive the
     * connected-Wi-Fi info and the database upload loop.
     */
    private void initWifiConnect() {
        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        wifiFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mWifiReceiver = new WifiReceiver();
        this.registerReceiver(mWifiReceiver,wifiFilter);
    }

    /**
     * Wi-Fi disconnect clears the connected info and stops the database upload loop. Connect
     * records the current WifiInfo and starts the loop 5 s later. The other broadcasts are only
     * logged.
     */
    public class WifiReceiver extends BroadcastReceiver {
        private static final String TAG = "wifiReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                
                //接收到wifi信号强度变化的广播
                if(intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)){
                    LocUtils.logd(TAG, "wifi信号强度变化");
                }
                //接收到wifi连接状态变化的广播。
                if(intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)){
                    NetworkInfo  info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    // The network state and the Wi-Fi state are checked separately. Only
                    // NETWORK_STATE_CHANGED moves the upload loop; Wi-Fi being switched off by
                    // itself only logs.
                    if(info.getState().equals(NetworkInfo.State.DISCONNECTED)){
                        LocUtils.logd(TAG, "wifi断开");
                        if (mWifiListManager != null) {
                            mWifiListManager.setConnectedWifiInfo(null);
                        }
                        stopUploadFromFile();
                    }else if(info.getState().equals(NetworkInfo.State.CONNECTED)){
                        //wifi连接上了
                        WifiManager  wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                        try {
                            WifiInfo  wifiInfo = wifiManager.getConnectionInfo();
                            if (wifiInfo != null) {
                                LocUtils.logd(TAG, "连接到网络 " + wifiInfo.getSSID());
                                if (mWifiListManager != null) {
                                    mWifiListManager.setConnectedWifiInfo(wifiInfo);
                                }
                                startUploadFromFile();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }
                if(intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)){
                    int  wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,WifiManager.WIFI_STATE_DISABLED);
                    if(wifiState == WifiManager.WIFI_STATE_DISABLED){
                        LocUtils.logd(TAG, "系统关闭wifi");
                    }else if (wifiState == WifiManager.WIFI_STATE_ENABLED){
                        LocUtils.logd(TAG, "系统开启wifi");
                    }
                }
                if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                    // The connectivity result is logged only. Uploads are not started or stopped
                    // by it.
                    boolean isNetWorkConnected = getNetStatus(context);
                    LocUtils.logd(TAG, "网络连接:" + isNetWorkConnected);
                    
                }
            } catch (Exception e) {
                if (JDEBUG.DEBUG) {
                    e.printStackTrace();
                }
                LocUtils.logd(TAG, "WifiReceiver onReceive error: " + e.getMessage());
            }
        }
    }

    /**
     * True only when an active network exists and reports itself connected. A missing
     * ConnectivityManager or no active network gives false.
     */
    public boolean getNetStatus(Context context){
        //判断当前网络是否已连接
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = null;
        if(connectivityManager != null){
        	activeNetInfo = connectivityManager.getActiveNetworkInfo();
        }
        
        return (activeNetInfo != null && activeNetInfo.isConnected());
    }




}
