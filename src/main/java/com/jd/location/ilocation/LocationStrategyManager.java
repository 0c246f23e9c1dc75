/*
 * Singleton that sits between a JDLocationManagerAdapter, which produces fixes, and the rest of
 * the SDK. Fixes arrive through the listener installed by setLocationChangeListener. Each fix gets
 * stat info and a location type, optionally passes through the inertial system, and is then stored
 * in mLastLocation and sent to LocationSDKManager and to the server Handler as message 171. An
 * IntervalHandler delivers mLastLocation to the external ISourceLocationListener every
 * mClientInterval ms. It also checks on a timer whether fixes have stopped arriving and, if so,
 * falls back to a one-shot Tencent request. init(Context, Handler) must run before start() and
 * before any listener or interval setters.
 */
package com.jd.location.ilocation;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.jd.location.FileUtils;
import com.jd.location.JDEBUG;
import com.jd.location.JDLocation;
import com.jd.location.JDLocationListener;
import com.jd.location.JDSceneEvent;
import com.jd.location.LocUtils;
import com.jd.location.LocationSDKManager;
import com.jd.location.MapUtils;
import com.jd.location.NetWorkManager;
import com.jd.location.SdkBus;
import com.jd.location.SdkStartupProfiler;
import com.jd.location.ShareDataManager;
import com.jd.location.StatData;
import com.jd.location.ThreadPoolManager;
import com.jd.location.UploadManager;
import com.jd.location.imu.LocationInsSystem;
import com.tencent.map.geolocation.official.TencentLocation;
import com.tencent.map.geolocation.official.TencentLocationListener;
import com.tencent.map.geolocation.official.TencentLocationManager;
import com.tencent.map.geolocation.official.TencentLocationRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONObject;

/**
 * Holds mutable state shared by Handler callbacks, thread-pool runnables and adapter callbacks.
 * Most of its smoothing helpers (Tracker1D prediction, a sliding least-squares window and a Kalman
 * blend) work by rewriting mLastLocation in place or replacing it.
 */
public class LocationStrategyManager {

    private static final String TAG = "LocationStrategyManager";
    private static final String FRANCES = "FranLSM";
    private Context mContext;
    private ISourceLocationListener mSourceListener;
    /**
     * Source name of the most recent adapter fix; it is handed to the external listener on every
     * periodic delivery and is used as the tag in debug files.
     */
    private String mLastSource = "";
    /**
     * Stays null until init(Context, Handler); the methods that guard against null return early
     * before init, and the others fail and log inside their catch blocks.
     */
    private JDLocationManagerAdapter mJdLocationManager = null;
    /**
     * Returned by getLeastStatus only while mJdLocationManager is still null, which lets a test
     * value be set before init.
     */
    private int mTestLeastStatus = 0;

    /**
     * The instance is built once, when SingleHolder is first initialized by the first call here,
     * so it is constructed on that caller's thread, along with the no-argument IntervalHandler
     * field.
     */
    public static LocationStrategyManager getInstance() {
        return LocationStrategyManager.SingleHolder.instance;
    }

    public static final class SingleHolder {
        private final static LocationStrategyManager instance = new LocationStrategyManager();

        private SingleHolder() {
        }
    }

    /**
     * Must be called once before start(). It creates the adapter and the inertial system, starts
     * the licence lookup in the background and arms the first stall check. The begin/end profiler
     * calls must stay paired; the nested sections name SERVICE_INIT_STRATEGY_INNER as their
     * parent.
     */
    public void init(Context context, Handler serverHandler) {
        SdkStartupProfiler.begin("SERVICE_INIT_STRATEGY_INNER");
        this.mContext = context;

        // The no-argument Handler binds to the calling thread's Looper, so init must run on a
        // thread that has one; mPredictRunnable is posted here.
        mOwnHandler = new Handler();
        mServerHandler = serverHandler;

        try {
            deviceName = Build.MODEL;
            LocUtils.logd(TAG, "deviceName: " + deviceName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SdkStartupProfiler.begin("SERVICE_INIT_JD_LOCATION_MANAGER", "SERVICE_INIT_STRATEGY_INNER");
        mJdLocationManager = new JDLocationNewManager(context);
        SdkStartupProfiler.end("SERVICE_INIT_JD_LOCATION_MANAGER");
        // Runs asynchronously because getRTKLicence performs a blocking HTTPS request, which
        // cannot run on a Looper thread.
        ThreadPoolManager.getInstance().executeGeneral(settingRunnable);

        SdkStartupProfiler.begin("SERVICE_INIT_INS_SYSTEM", "SERVICE_INIT_STRATEGY_INNER");
        locationInsSystem = new LocationInsSystem(mContext);

        SdkStartupProfiler.end("SERVICE_INIT_INS_SYSTEM");

        // Only this first check uses 60000 ms. After it fires, IntervalHandler re-arms itself with
        // ShareDataManager's phone network interval.
        mHandler.sendEmptyMessageDelayed(MSG_LOCATION_CHECK, 60000L);//每分钟检查一次，不能比反馈频率低,每分钟进行定时检查
        // Gives the cached fix a parseable cTime equal to now, so the first checkLocationCallback
        // measures the gap from init instead of failing to parse an empty time.
        if (mLastLocation != null) {
            mLastLocation.setcTime(System.currentTimeMillis() + "");
        }
        try {
            //设置输出馈精度
            mJdLocationManager.setAccuracyThreshold(ShareDataManager.getInstance().getAccuThreshold());
        } catch (Exception e) {
            e.printStackTrace();
        }

        SdkStartupProfiler.end("SERVICE_INIT_STRATEGY_INNER");
    }

    /**
     * Fetches the licence only when isRTKDevice is true; otherwise the pooled task does nothing.
     */
    private Runnable settingRunnable = new Runnable() {
        @Override
        public void run() {
            if (isRTKDevice) {
                getRTKLicence();
            }
        }
    };

    /**
     * Writes only when the collect switch equals 1 or in debug builds. The write is appended
     * (true) to fileName on the IO pool, and failures are only printed.
     */
    public void saveTestData(final String data, final String fileName) {
        if (NetWorkManager.getCollectSwitch() == 1 || JDEBUG.DEBUG) {
            ThreadPoolManager.getInstance().executeIO(new Runnable() {
                @Override
                public void run() {
                    try {
                        FileUtils.writeJDLocationCacheInfo(data, true, fileName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Latest fix handed outward. Some paths replace the reference, while others (single requests,
     * IMU copies) overwrite the same object in place, so objects previously passed out can change.
     */
    private JDLocation mLastLocation = new JDLocation();
    /**
     * Set by mPredictRunnable and null until the predictor has run at least once.
     */
    private JDLocation mPredictLocation = null;
    /**
     * Copy of the tagged adapter fix taken in initStatInfo before any inertial fusion replaces
     * mLastLocation.
     */
    private JDLocation mSourceLocation = new JDLocation();
    /**
     * Reused buffer: each GPS fix is copied into it before being passed to
     * NaviController.receiveGPS, so the caller's object is not handed on.
     */
    public JDLocation preLoc = new JDLocation();
    private JDLocation mGpsSourceLocation = new JDLocation();
    /**
     * Public and not written by the code shown in this class.
     */
    public JDLocation kalmanLocation = new JDLocation();
    /**
     * Counts Kalman results kept because they stayed closer to the window than the raw fix;
     * mInHandCounter holds this plus mMissErrorCounter.
     */
    private int mErrorCounter = 0;
    private int mInHandCounter = 0;

    public JDLocation getGpsSourceLocation() {
        return mGpsSourceLocation;
    }

    public void setGpsSourceLocation(JDLocation gpsSourceLocation) {
        this.mGpsSourceLocation = gpsSourceLocation;
    }

    private int mLsErrorCounter = 0;
    /**
     * Counts fixes for which doKalmanFilter kept the raw point and shifted it into the window.
     */
    private int mMissErrorCounter = 0;
    /**
     * The sliding window is 5 rows by 2 columns. Column WINDOW_LAT (0) holds latitude and
     * WINDOW_LON (1) holds longitude.
     */
    private static final int WINDOW_ROW = 5;
    private static final int WINDOW_COLUMN = 2;
    private static final int WINDOW_LAT = 0;
    private static final int WINDOW_LON = 1;
    /**
     * While the window is filling, a fix with accuracy above 15 m restarts the fill. Once the
     * window is full, only fixes below 20 m are shifted in.
     */
    private static final float WINDOW_INIT_ACC_TH = 15;
    private static final float WINDOW_UPDATE_ACC_TH = 20;
    /**
     * Accuracy reported for a fix whose coordinates were set by doKalmanFilter.
     */
    private static final float FIXED_ACCURACY = 19;
    /**
     * Period in ms of the mPredictRunnable prediction loop.
     */
    private static final long FILTER_TIME = 200;    //ms

    public static final float TIMETH = 24;
    private static final int PREDICT_MAX_SIZE = 4;
    private static final double EPSILON = 0.00001;

    /**
     * Equals 1 / DEG_TO_METER, about one meter expressed in degrees. For example, a 20 m accuracy
     * becomes 20 × 8.99e-6 ≈ 1.8e-4 degrees.
     */
    private static final double METER_TO_DEG = 8.99078444594291e-06;
    private static final double DEG_TO_METER = (111225d);
    /**
     * Equals 4 × METER_TO_DEG, i.e. a process noise of about 4 m expressed in degrees, used for
     * all three trackers.
     */
    private static final double COORDINATE_NOISE = 0.00003596313778377164;
    /**
     * Both Kalman gains must exceed this value before doKalmanFilter changes the fix at all.
     */
    private static final double K_TH = 0.5;
    private static final double KALMAN_FALTER_P = 3;
    private static final double KALMAN_FALTER_Q = 3;
    private static final double KALMAN_FALTER_R = 3;
    /**
     * In meters: the Kalman point must beat the raw fix's distance to the window by more than this
     * to be kept.
     */
    private static final double KALMAN_FALTER_DISTANCE_TH = 20;      //m
    private static final double TIME_STEP = 1;
    /**
     * mKFlat/mKFlon hold the last Kalman output, and mLSlat/mLSlon hold the last least-squares
     * estimate used as the Kalman prediction.
     */
    private double mKFlat;
    private double mKFlon;
    private double mLSlat;
    private double mLSlon;
    /**
     * Fill level of mLocWindow. In leastSquare it climbs from 0 to 6, and any value above
     * WINDOW_ROW means the window is ready. handleLocationLS instead uses only rows 0–2 and pins
     * it at 3.
     */
    private int mWindowCounter = 0;
    /**
     * Length of the current run of substituted or rejected fixes; it is reset to 0 by the first
     * accepted fix.
     */
    private int mPredictCounter = 0;
    private double[][] mLocWindow = new double[WINDOW_ROW][WINDOW_COLUMN];
    private Tracker1D mLatitudeTracker;
    private Tracker1D mLongitudeTracker;
    private Tracker1D mAltitudeTracker;
    private Handler mOwnHandler;
    /**
     * True when mPredictRunnable has advanced the trackers since the last measurement, so
     * handleLocation skips its own predict step and does not advance twice.
     */
    private boolean mPredicted = false;
    /**
     * Created lazily by whichever of handleLocationLS (argument 5) or leastSquare (argument 1)
     * runs first, and then shared by both.
     */
    private LeastSquareEx mLeastSquare;
    /**
     * Every FILTER_TIME ms it advances the three trackers, builds a predicted fix from their
     * positions and reschedules itself. The trackers must already exist, which handleLocation
     * ensures before its first post. Accuracy is converted from degrees to meters: a tracker
     * accuracy of 1.8e-4 degrees gives about 20 m. If anything throws before postDelayed, the loop
     * stops until handleLocation posts again.
     */
    private Runnable mPredictRunnable = new Runnable() {
        public void run() {
            try {
                JDLocation loc = new JDLocation();
                mLatitudeTracker.predict(0);
                loc.setLatitude(mLatitudeTracker.getPosition());
                mLongitudeTracker.predict(0);
                loc.setLongitude(mLongitudeTracker.getPosition());
                mAltitudeTracker.predict(0);
                loc.setAltitude(mAltitudeTracker.getPosition());
                double dAccuracy = mLatitudeTracker.getAccuracy();
                loc.setAccuracy((float) (dAccuracy * DEG_TO_METER));
                loc.setTime(System.currentTimeMillis() + "");
                loc.setcTime(System.currentTimeMillis() + "");
                if (JDEBUG.DEBUG) {
                    FileUtils.writeJDLocationCacheInfo(loc.toFileStr("predict"), true, "predict");
                }
                mPredictLocation = loc;
                // Clears any extra pending copies (handleLocation posts without removing), so at
                // most one instance stays queued.
                mOwnHandler.removeCallbacks(mPredictRunnable);
                mOwnHandler.postDelayed(mPredictRunnable, FILTER_TIME);
                mPredicted = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    public static final String HIGH_DEVICE_NAME = "eDubDub X2P";
    public static final String HIGH_DEVICE_NAME_X2S = "eDubDub X2S";
    /**
     * Gates the licence request in settingRunnable.
     */
    private boolean isRTKDevice = false;

    private static final int UN_CORRECT_POINT = 1;  //非有效点
    private static final int CORRECT_POINT = 2;     //有效点
    private static final int NORMAL_POINT = 0;     //正常点
    private static final int REPEAT_POINT = 3;     //重复点
    private static final int COUNTER_CLEARING = 0;
    private String deviceName = "";

    /**
     * Built with the no-argument constructor on the thread that constructs the singleton; init()
     * later replaces it with a Handler on the current thread's Looper.
     */
    private IntervalHandler mHandler = new LocationStrategyManager.IntervalHandler();
    private Handler mServerHandler = null;
    /**
     * IntervalHandler acts only on MSG_LOCATION_NOTIFY and MSG_LOCATION_CHECK; the other codes
     * sent to mHandler reach its default branch.
     */
    private static final int MSG_LOCATION_NOTIFY = 123456;
    private static final int MSG_LOCATION_CHECK = 123579;
    private static final int MSG_ROAD_CHANGE = 654321;
    private static final int MSG_ROAD_SEND = 654322;
    private static final int MSG_INS_NEW_LOCATION = 1235791;
    private static final int MSG_RTK_LICENCE_SET = 1357;
    private static final int THREAD_PRIORITY = 5;
    /**
     * Delivery period in ms for the external listener. setInterval never stores less than 1000.
     */
    private int mClientInterval = LocUtils.LocInterval;
    private int mClientLoopInterval = LocUtils.LocInterval;
    /**
     * Set true by start(). While it is true, the first successful single Tencent fix starts the
     * periodic delivery loop, and then the flag is cleared.
     */
    private boolean isFirstLoc = true;

    private String imuDiff = null;
    private long startRoadRequestTime = 0;

    private Deque<JDLocation> mLastLocList = new LinkedBlockingDeque<>();
    /**
     * setForeground is ignored unless start() has set this and stop() has not cleared it.
     */
    public boolean isLocStart = false;
    /**
     * Starts at construction time, so the first database upload in onCheckLastLocation happens
     * only after a full phone network interval.
     */
    private long lastCheckTime = System.currentTimeMillis();
    public SimpleDateFormat sensorDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");

    public int getClientLoopInterval() {
        return mClientLoopInterval;
    }

    public void setClientLoopInterval(int clientLoopInterval) {
        this.mClientLoopInterval = clientLoopInterval;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Debug-only. The event type code picks the file: 20 or 21 go to newinout, 10 to 13 to
     * newupdown, 5 to stairs, and anything below 5 to inout. Other codes are not written.
     */
    private void saveSceneTestData(final JDSceneEvent jdSceneEvent) {
        if (JDEBUG.DEBUG) {
            ThreadPoolManager.getInstance().executeIO(new Runnable() {
                @Override
                public void run() {
                    try {
                        int type = jdSceneEvent.getEventType();
                        if (type == 20 || type == 21) {
                            FileUtils.writeSensorEvent(jdSceneEvent.toFileStr("newinout"), true, "newinout");
                        }
                        if (type == 10 || type == 11 || type == 12 || type == 13) {
                            FileUtils.writeSensorEvent(jdSceneEvent.toFileStr("newupdown"), true, "newupdown");
                        }
                        if (type == 5) {
                            FileUtils.writeSensorEvent(jdSceneEvent.toFileStr("stairs"), true, "stairs");
                        }
                        if (type < 5) {
                            FileUtils.writeSensorEvent(jdSceneEvent.toFileStr("inout"), true, "inout");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Debug-only. toFileStr runs later on the IO pool, so if the same object (for example
     * mLastLocation) is overwritten before then, the newer values are what gets written.
     */
    private void saveGpsTestData(final JDLocation location, final String src, final String fileName) {
        if (JDEBUG.DEBUG) {
            ThreadPoolManager.getInstance().executeIO(new Runnable() {
                @Override
                public void run() {
                    try {
                        FileUtils.writeJDLocationCacheInfo(location.toFileStr(src), true, fileName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Common exit for every delivered fix. It backfills cTime and may trigger a database upload,
     * then passes mLastLocation to LocationSDKManager and sends it as message 171 to the server
     * handler when one was given in init. The message carries the live mLastLocation object, not a
     * copy. Failures are reported through SdkBus with code 9008.
     */
    private void sendImuLocation() {
        try {
            LocUtils.logd(TAG, "sendImuLocation:" + mLastLocation.toString());
            onCheckLastLocation(mLastLocation);
            LocationSDKManager.addLocation(mLastLocation);
            if (mServerHandler != null) {
                Message msg = Message.obtain(mServerHandler, 171);
                msg.obj = mLastLocation;
                LocUtils.logd(TAG, "sendImuLocation insLocStr: " + mLastLocation.getInsLocStr());
                msg.sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
            SdkBus.postException(9008, "sendImuLocation", e.getMessage());
        }
    }


    /**
     * Builds an ",IMU," StatInfo that records the raw GPS coordinates, accuracy and provider next
     * to the inertial coordinates and accuracy. Either argument may be null, which leaves that
     * half of the fields unset.
     */
    private JDLocation.StatInfo initHandleIMUStateInfo(JDLocation gpsLocation, JDLocation insLocation) {
        // StatInfo is an inner class of JDLocation, so a throwaway JDLocation supplies the
        // enclosing instance it needs.
        JDLocation.StatInfo statInfo = new JDLocation().new StatInfo();
        statInfo.setTag(",IMU,");
        if (gpsLocation != null) {
            statInfo.setLatRaw(gpsLocation.getLatitude());
            statInfo.setLngRaw(gpsLocation.getLongitude());
            statInfo.setAccRaw(gpsLocation.getAccuracy());
            statInfo.setProvider(gpsLocation.getProvider());
        }
        if (insLocation != null) {
            statInfo.setLatImu(insLocation.getLatitude());
            statInfo.setLngImu(insLocation.getLongitude());
            statInfo.setAccImu(insLocation.getAccuracy());
        }
        return statInfo;
    }

    /**
     * Runs map matching on the general pool and posts the result to mHandler as MSG_ROAD_CHANGE.
     * If matching throws, the message is still sent with a null list.
     */
    private void getLocationMatchRoad(final JDLocation c) {
        ThreadPoolManager.getInstance().executeGeneral(new Runnable() {
            @Override
            public void run() {
                List<JDLocation> roadList = null;
                try {
                    roadList = NaviController.getInstance().mapMatchingSmart(c);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message msg = Message.obtain(mHandler, MSG_ROAD_CHANGE);
                msg.obj = roadList;
                msg.sendToTarget();
                LocUtils.logd(TAG, "send msg 333");
            }
        });
    }

    /**
     * When the inertial switch is 1 or in debug builds, the fix goes through
     * NaviController.receiveGPS. A non-null result is copied into mLastLocation together with IMU
     * stat info. The debug file "imu" records which case happened: kalman when the result differs,
     * nodiff when it doesn't, cisnull when there was no result. If receiveGPS returns null,
     * mLastLocation is left unchanged. The current mLastLocation is sent either way.
     */
    public void receiveLocationIMU(JDLocation gpsLocation) {
        try {
            if (NetWorkManager.getInertialNavigationSwitch() == 1 || JDEBUG.DEBUG) {
                // Starts as mLastLocation, so if receiveGPS throws, the later block copies
                // mLastLocation onto itself and only the stat info changes.
                JDLocation insLocation = mLastLocation;
                try {
                    preLoc = NaviUtils.copyJDLocation(gpsLocation, preLoc);
                    insLocation = NaviController.getInstance().receiveGPS(preLoc);
                    if (insLocation != null) {
                        LocUtils.logd(TAG, "receiveGPS c != null :" + insLocation.getLongitude() + "," + insLocation.getLatitude());
                        String diff = NaviUtils.getLocationChangeString(gpsLocation, insLocation);
                        if (diff != null) {
                            LocUtils.logd(TAG, "receiveGPS: diff -> " + diff);
                            saveGpsTestData(insLocation, "kalman", "imu");
                        } else {
                            LocUtils.logd(TAG, "receiveGPS: diff is null");
                            saveGpsTestData(gpsLocation, "nodiff", "imu");
                        }
                    } else {
                        LocUtils.logd(TAG, "receiveGPS: c is null");
                        saveGpsTestData(gpsLocation, "cisnull", "imu");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (insLocation != null) {
                    JDLocation.StatInfo statInfo = initHandleIMUStateInfo(gpsLocation, insLocation);
                    mLastLocation = NaviUtils.copyJDLocation(insLocation, mLastLocation);
                    mLastLocation.setStatInfo(statInfo);
                }
            }
            sendImuLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flags a jump larger than a speed-dependent limit: 960 m above 10 m/s, 480 m above 2 m/s, and
     * 240 m otherwise. For example, a new fix at 5 m/s that lies 500 m from the last one exceeds
     * 480 and returns true. Either point failing isValid, or a cTime that cannot be parsed, gives
     * false. timeSpan is computed only for the log.
     */
    private boolean isOutOfNormal(JDLocation lastLocation, final JDLocation newLocation) {
        boolean result = false;
        try {
            if (!isValid(lastLocation) || !isValid(newLocation)) {
                return result;
            }
            float v2 = newLocation.getSpeed();
            double distance = MapUtils.GetDistance(newLocation.getLatitude(), newLocation.getLongitude(),
                    lastLocation.getLatitude(), lastLocation.getLongitude());
            // Scales the GetDistance result by 1e3 so it can be compared with thresholds given in
            // meters.
            distance = distance * 1e3;
            long time1 = Long.parseLong(newLocation.getcTime());
            long time2 = Long.parseLong(lastLocation.getcTime());
            float timeSpan = (time1 - time2) / 1e3f;
            LocUtils.logd(TAG, newLocation.getcTime() + "time2: " + lastLocation.getcTime()
                    + "  " + timeSpan);
            LocUtils.logd(TAG, "loc2 v:" + v2 + ", timeSpan: " + timeSpan + ", distance: " + distance);
            if (v2 > 10) {
                if (distance > 960) {
                    result = true;
                }
            } else if (v2 > 2) {
                if (distance > 480) {
                    result = true;
                }
            } else {
                if (distance > 240) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Any latitude or longitude below 0.00001, which includes zero and every negative value,
     * counts as invalid.
     */
    private boolean isValid(JDLocation location) {
        if (location.getLongitude() < EPSILON || location.getLatitude() < EPSILON) {
            return false;
        }
        return true;
    }

    /**
     * Copies the fix into the four public stage buffers and counts it in raw_num. With the
     * inertial switch on (or in debug builds), it asks NaviController for a corrected point. When
     * the point differs from the raw fix, the corrected point is passed through the imu, mmg and
     * con buffers into mLastLocation, and imu_num is incremented. Then, if the road-match switch
     * is 1, map matching runs in the background; otherwise a null MSG_ROAD_CHANGE is posted. With
     * the switch off, the current mLastLocation is sent directly.
     */
    public void receiveLocation(JDLocation loc) {
        try {
            raw_loc = NaviUtils.copyJDLocation(loc, raw_loc);
            imu_loc = NaviUtils.copyJDLocation(loc, imu_loc);
            mmg_loc = NaviUtils.copyJDLocation(loc, mmg_loc);
            con_loc = NaviUtils.copyJDLocation(loc, con_loc);
            raw_num++;
            if (NetWorkManager.getInertialNavigationSwitch() == 1
                    || JDEBUG.DEBUG) {
                JDLocation naviLoc = NaviController.getInstance().receiveGPS(loc);
                String roadStr = NaviUtils.getLocationChangeString(raw_loc, naviLoc);
                if (roadStr != null) {
                    // copyJDLocation writes into its second argument, so these calls update the
                    // existing buffer objects and the return values are not needed.
                    NaviUtils.copyJDLocation(naviLoc, imu_loc);
                    NaviUtils.copyJDLocation(imu_loc, mmg_loc);
                    NaviUtils.copyJDLocation(imu_loc, con_loc);
                    mLastLocation = NaviUtils.copyJDLocation(con_loc, mLastLocation);
                    imu_num++;
                    LocUtils.logd(FRANCES, "惯导算法召回:" + roadStr + " ,No." + imu_num + " / " + raw_num);
                }
                if (NetWorkManager.getRoadMatchSwitch() == 1) {
                    getLocationMatchRoad(imu_loc);
                } else {
                    Message roadMsg = Message.obtain(mHandler, MSG_ROAD_CHANGE);
                    roadMsg.obj = null;
                    roadMsg.sendToTarget();
                }
            } else {
                sendImuLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Smooths latitude, longitude and altitude each with its own Tracker1D. First, mLastLocation
     * takes the raw fix, or the latest prediction when isOutOfNormal reports an implausible jump.
     * Each tracker is then advanced (unless the predictor already did it) and updated with the
     * measurement, using noise derived from the fix's accuracy. Finally the 200 ms predictor is
     * scheduled.
     */
    private void handleLocation(JDLocation location) {
        try {
            if (mLastLocation != null) {
                if (isOutOfNormal(mLastLocation, location)) {
                    LocUtils.logd(TAG, "source:" + location.toString());
                    mLastLocation = mPredictLocation;
                    LocUtils.logd(TAG, "predict:" + mPredictLocation.toString());
                    if (JDEBUG.DEBUG) {
                        FileUtils.writeJDLocationCacheInfo(mLastLocation.toFileStr("predict"), true, "all");
                    }
                } else {
                    mLastLocation = location;
                }
            } else {
                mLastLocation = location;
            }

            double accuracy = location.getAccuracy();
            //处理纬度
            double y_lat = location.getLatitude();
            double sigmaR = accuracy * METER_TO_DEG;
            if (mLatitudeTracker == null) {
                // Created from the first fix's position and noise; later fixes only predict and
                // update.
                mLatitudeTracker = new Tracker1D(TIME_STEP, COORDINATE_NOISE);
                mLatitudeTracker.setState(y_lat, 0, sigmaR);
            }
            if (!mPredicted) {
                mLatitudeTracker.predict(0);
            }
            mLatitudeTracker.update(y_lat, sigmaR);
            //处理经度
            double x_long = location.getLongitude();
            // Longitude noise is accuracy in degrees scaled by cos(latitude). At latitude 40° with
            // 10 m accuracy this gives 10 × 0.766 × 8.99e-6 ≈ 6.9e-6 degrees.
            sigmaR = Math.cos(Math.toRadians(location.getLatitude())) * accuracy * METER_TO_DEG;
            if (mLongitudeTracker == null) {
                mLongitudeTracker = new Tracker1D(TIME_STEP, COORDINATE_NOISE);
                mLongitudeTracker.setState(x_long, 0, sigmaR);
            }
            if (!mPredicted) {
                mLongitudeTracker.predict(0);
            }
            mLongitudeTracker.update(x_long, sigmaR);

            //处理高程
            double z_alt = location.getAltitude();
            // Altitude is tracked in meters, so its noise is the accuracy itself with no degree
            // conversion.
            sigmaR = accuracy;
            if (mAltitudeTracker == null) {
                mAltitudeTracker = new Tracker1D(TIME_STEP, COORDINATE_NOISE);
                mAltitudeTracker.setState(z_alt, 0, sigmaR);
            }
            if (!mPredicted) {
                mAltitudeTracker.predict(0);
            }
            mAltitudeTracker.update(z_alt, sigmaR);

            // Marks the trackers as freshly updated so the next fix runs its own predict unless
            // the timer fires first.
            mPredicted = false;
            mOwnHandler.postDelayed(mPredictRunnable, FILTER_TIME);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Least-squares outlier handling over rows 0–2 of the window. When the window has 3 points and
     * fewer than 2 predictions in a row have been made, a fix worse than 40 m is replaced by a
     * synthetic 35 m fix: row 2 again if speed ≤ 0.1 m/s, otherwise the fitted prediction, which
     * is also shifted into the window. While the window is filling, fixes are stored as they come.
     * Once it is full, isOutOfNormal decides between substituting the prediction and shifting in
     * the real fix. Example: two 55 m fixes in a row are substituted; the third skips this branch
     * because mPredictCounter is 2.
     */
    private void handleLocationLS(JDLocation location) {

        try {
            if (mLastLocation != null) {
                if (mLeastSquare == null) {
                    mLeastSquare = new LeastSquareEx(5);
                }
                mLeastSquare.LeastSquareDoing(mLocWindow);
                double predictLat = mLeastSquare.getPreX();
                double predictLon = mLeastSquare.getPreY();
                JDLocation lastlocation = new JDLocation();

                if (location.getAccuracy() > 40 && mWindowCounter >= WINDOW_ROW - 2 && mPredictCounter < PREDICT_MAX_SIZE - 2) {
                    mPredictCounter++;
                    LocUtils.logd(TAG, "source:" + location.toString());

                    // Pins the fill level at 3 so the full-window branch keeps applying after a
                    // substitution.
                    mWindowCounter = WINDOW_ROW - 2;
                    if (location.getSpeed() <= 0.1) {
                        lastlocation.setLatitude(mLocWindow[2][0]);
                        lastlocation.setLongitude(mLocWindow[2][1]);
                        lastlocation.setAccuracy(35);
                        lastlocation.setTime(System.currentTimeMillis() + "");
                        lastlocation.setcTime(System.currentTimeMillis() + "");
                        mLastLocation = lastlocation;
                        LocUtils.logd(TAG, "speed is under 0.1 (m/s), location is not undata!");
                        LocUtils.logd(TAG, "cur location is lon: " + location.getLongitude() + "; lat is: " + location.getLatitude());
                        LocUtils.logd(TAG, "predict location is lon: " + mLocWindow[2][1] + "; lat is: " + mLocWindow[2][0]);
                    } else {
                        lastlocation.setLatitude((predictLat));
                        lastlocation.setLongitude(predictLon);
                        lastlocation.setAccuracy(35);
                        lastlocation.setTime(System.currentTimeMillis() + "");
                        lastlocation.setcTime(System.currentTimeMillis() + "");
                        mLastLocation = lastlocation;

                        mLocWindow[0][0] = mLocWindow[1][0];
                        mLocWindow[0][1] = mLocWindow[1][1];
                        mLocWindow[1][0] = mLocWindow[2][0];
                        mLocWindow[1][1] = mLocWindow[2][1];
                        mLocWindow[2][0] = predictLat;
                        mLocWindow[2][1] = predictLon;
                        LocUtils.logd(TAG, "distance accuracy is " + location.getAccuracy());
                        LocUtils.logd(TAG, "cur location is lon: " + location.getLongitude() + "; lat is: " + location.getLatitude());
                        LocUtils.logd(TAG, "predict location is lon: " + mLocWindow[2][1] + "; lat is: " + mLocWindow[2][0]);
                    }

                    if (JDEBUG.DEBUG) {
                        FileUtils.writeJDLocationCacheInfo(location.toFileStr(mLastSource), true, "predict");
                        FileUtils.writeJDLocationCacheInfo(lastlocation.toFileStr("predict"), true, "predict");
                    }
                    return;
                }

                if (mWindowCounter < WINDOW_ROW - 2) {
                    mLocWindow[mWindowCounter][0] = location.getLatitude();
                    mLocWindow[mWindowCounter][1] = location.getLongitude();
                    mWindowCounter += 1;
                    // A poor fix is still written into the window row, but resetting the counter
                    // makes the next fixes overwrite it from row 0.
                    if (location.getAccuracy() > 40) {
                        mWindowCounter = 0;
                    }
                    mLastLocation = location;
                } else {

                    if (isOutOfNormal(mLastLocation, location)) {
                        mPredictCounter += 1;
                        lastlocation.setLatitude((predictLat));
                        lastlocation.setLongitude(predictLon);
                        lastlocation.setAccuracy(35);
                        lastlocation.setTime(System.currentTimeMillis() + "");
                        lastlocation.setcTime(System.currentTimeMillis() + "");
                        mLastLocation = lastlocation;
                        LocUtils.logd(TAG, "location is out of normal!");
                        LocUtils.logd(TAG, "cur location is lon: " + location.getLongitude() + "; lat is: " + location.getLatitude());
                        LocUtils.logd(TAG, "predict location is lon: " + mLocWindow[2][1] + "; lat is: " + mLocWindow[2][0]);

                        if (JDEBUG.DEBUG) {
                            FileUtils.writeJDLocationCacheInfo(location.toFileStr(mLastSource), true, "predict");
                            FileUtils.writeJDLocationCacheInfo(lastlocation.toFileStr("predict"), true, "predict");
                        }
                    } else {
                        mLocWindow[0][0] = mLocWindow[1][0];
                        mLocWindow[0][1] = mLocWindow[1][1];
                        mLocWindow[1][0] = mLocWindow[2][0];
                        mLocWindow[1][1] = mLocWindow[2][1];
                        mLocWindow[2][0] = location.getLatitude();
                        mLocWindow[2][1] = location.getLongitude();
                        mLastLocation = location;
                        // An accepted real fix ends the run of predictions, re-enabling the >40 m
                        // substitution branch.
                        mPredictCounter = 0;
                    }
                }
            } else {
                mLastLocation = location;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the 5-row window and, once it is ready, fits it by least squares to get mLSlat/mLSlon
     * for the Kalman step. While the window is filling, each call only stores the fix. After that,
     * fixes under 20 m are shifted in and clear the outlier run. A worse fix extends the run
     * instead, and a run longer than 4 empties the window so filling starts again.
     */
    private void leastSquare(JDLocation location) {

        if (mLeastSquare == null) {
            mLeastSquare = new LeastSquareEx(1);
        }

        locWindowInit(location);
        // Example: five fixes of 15 m or better write rows 0–4 and bring the counter to 5. The
        // sixth good fix raises it to 6 without writing, so the fit runs on that same call.
        if (mWindowCounter <= 5) {
            LocUtils.logd(TAG, "location window init counder is: " + mWindowCounter + "(pcs)");
        } else {

            mLeastSquare.LeastSquareDoing(mLocWindow);
            //获取最小二乘过滤后的定位点
            if (mPredictCounter == 0) {
                mLSlon = mLeastSquare.getPreY();
                mLSlat = mLeastSquare.getPreX();
            } else {
                mLSlon = mLeastSquare.getPPreY();
                mLSlat = mLeastSquare.getPPreX();
            }

            //判断定位点是否异常
            if (location.getAccuracy() < WINDOW_UPDATE_ACC_TH) {
                mPredictCounter = 0;
                locWindowUpdate(location);
            } else {
                mPredictCounter += 1;
                LocUtils.logd(TAG, "Outliers couter is: " + mPredictCounter + "(pcs)");
                if (mPredictCounter > WINDOW_ROW - 1) {
                    mWindowCounter = 0;
                    mPredictCounter = 0;
                    LocUtils.logd(TAG, "Outliers is full!");
                }
            }
        }
    }

    /**
     * Only acts while the counter is at most 5. Rows 0–4 take the fix; at 5 nothing is written and
     * the counter just advances to 6. Any fix worse than 15 m sends the count back to 0, even when
     * the window is nearly full.
     */
    private void locWindowInit(JDLocation location) {

        if (mWindowCounter <= WINDOW_ROW) {

            if (mWindowCounter < WINDOW_ROW) {
                mLocWindow[mWindowCounter][0] = location.getLatitude();
                mLocWindow[mWindowCounter][1] = location.getLongitude();
            }

            if (location.getAccuracy() > WINDOW_INIT_ACC_TH) {
                mWindowCounter = 0;
            } else {
                LocUtils.logd(TAG, "system accuracy is: " + location.getAccuracy() + "(m)");
                mWindowCounter += 1;
            }
        }
    }

    /**
     * Shifts every row up by one, dropping row 0, and puts the fix in row 4, so rows stay ordered
     * oldest to newest. For example, window A,B,C,D,E plus fix F becomes B,C,D,E,F.
     */
    private void locWindowUpdate(JDLocation location) {

        for (int m = 0; m < WINDOW_ROW; m++) {
            if (m == WINDOW_ROW - 1) {
                mLocWindow[m][0] = location.getLatitude();
                mLocWindow[m][1] = location.getLongitude();
            } else {
                mLocWindow[m][0] = mLocWindow[m + 1][0];
                mLocWindow[m][1] = mLocWindow[m + 1][1];
            }
        }
        LocUtils.logd(TAG, "Predict normal");
    }

    /**
     * Tags the fix with stat type 0 if its accuracy is under 20 m and 1 otherwise, and feeds it to
     * the least-squares window. Once the window is ready, mLastLocation becomes the Kalman result.
     * doKalmanFilter edits and returns this same object, and may change the stat type to 2.
     */
    private void fusionLocation(JDLocation location) {
        try {
            JDLocation.StatInfo statInfo = new JDLocation().new StatInfo();
            if (location.getAccuracy() < WINDOW_UPDATE_ACC_TH) {
                statInfo.setStatType(0);
            } else {
                statInfo.setStatType(1);
            }

            mLastLocation = location;
            leastSquare(location);
            if (mWindowCounter > WINDOW_ROW) {
                mLastLocation = doKalmanFilter(location, statInfo);
                if (JDEBUG.DEBUG) {
                    FileUtils.writeJDLocationCacheInfo(location.toFileStr("location"), true, "predict");
                    FileUtils.writeJDLocationCacheInfo(mLastLocation.toFileStr("kalmanfliter"), true, "predict");
                }
            }
            mLastLocation.setStatInfo(statInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a fresh filter for each fix, so no filter state carries between calls. The
     * least-squares point, assumed to be 35 m accurate, is the prediction, and the fix is the
     * measurement. Only when both gains exceed 0.5 is a point chosen: the Kalman point is kept
     * when it lies closer to the newest window row than the raw fix by more than 20 m; otherwise
     * the raw point is kept and shifted into the window. The fix is then overwritten with the
     * chosen point, 19 m accuracy and the current time. Example: raw 60 m away and Kalman 30 m
     * away keeps the Kalman point.
     */
    private JDLocation doKalmanFilter(JDLocation location, JDLocation.StatInfo statInfo) {

        KalmanFilter kalmanFilter = new KalmanFilter(KALMAN_FALTER_P, KALMAN_FALTER_Q, KALMAN_FALTER_R);
        kalmanFilter.setState();
        kalmanFilter.KalmanFilterDoing(mLSlon, mLSlat, 35, location.getLongitude(),
                location.getLatitude(), location.getAccuracy());
        mKFlon = kalmanFilter.getKFX();
        mKFlat = kalmanFilter.getKFY();

        double K_lat = kalmanFilter.getKX();
        double K_lon = kalmanFilter.getKY();
        if (K_lat > K_TH && K_lon > K_TH) {

            double curLat = mLocWindow[WINDOW_ROW - 1][0];
            double curLon = mLocWindow[WINDOW_ROW - 1][1];
            double calSysLon = location.getLongitude();
            double calSysLat = location.getLatitude();
            double distance = MapUtils.GetDistance(curLat, curLon, calSysLat, calSysLon) * 1e3;
            double distanceK = MapUtils.GetDistance(curLat, curLon, mKFlat, mKFlon) * 1e3;

            if (distanceK < distance && Math.abs(distance - distanceK) > KALMAN_FALTER_DISTANCE_TH) {
                mErrorCounter += 1;
                LocUtils.logd(TAG, "pos error counter is: " + mErrorCounter);
                LocUtils.logd(TAG, "cur speed is " + location.getSpeed() + "(m/s)；" + " Accuracy is "
                        + location.getAccuracy() + "(m)." + "");
                LocUtils.logd(TAG, "SSLongitude is " + location.getLongitude() + "; SSLatitude is "
                        + location.getLatitude());
                LocUtils.logd(TAG, "LSLongitude is " + mLSlon + "; LSLatitude is " + mLSlat);
                LocUtils.logd(TAG, "KF kx = " + kalmanFilter.getKX() + "; KF ky is " + kalmanFilter.getKY());
                LocUtils.logd(TAG, "KFLongitude is " + mKFlon + "; KFLatitude is " + mKFlat);

            } else {
                mKFlat = location.getLatitude();
                mKFlon = location.getLongitude();
                locWindowUpdate(location);
                mMissErrorCounter += 1;
                LocUtils.logd(TAG, "acc error counter is: " + mMissErrorCounter);
            }

            statInfo.setAcc(location.getAccuracy());
            // Stores the correction as a degree offset from the raw fix, taken before the fix's
            // coordinates are overwritten below.
            statInfo.setLat(mKFlat - location.getLatitude());
            statInfo.setLng(mKFlon - location.getLongitude());
            statInfo.setStatType(2);

            location.setLongitude(mKFlon);
            location.setLatitude(mKFlat);
            location.setAccuracy(FIXED_ACCURACY);

            location.setTime(System.currentTimeMillis() + "");
            location.setcTime(System.currentTimeMillis() + "");

            mInHandCounter = mMissErrorCounter + mErrorCounter;
        }


        return location;
    }

    /*保留信息给融合业务用*/
    private void initStatInfo(final JDLocation location) {
        // Stat type 0 means accuracy of 20 m or better (≤ here, while fusionLocation uses < 20).
        // The method stores the caller's object itself as mLastLocation, and stores a separate
        // copy in mSourceLocation so that later inertial fusion leaves getSourceLocation
        // unchanged. Both objects share the same StatInfo instance. Exceptions are printed and
        // leave whatever was already assigned.
        try {
            JDLocation temp = location;
            JDLocation.StatInfo stat = new JDLocation().new StatInfo();
            if (temp.getAccuracy() <= 20) {
                stat.setStatType(0);
            } else {
                stat.setStatType(1);
            }
            stat.setProvider(location.getProvider());
            if (mLastSource == "tencent") {
                location.setLocationType(1);
            } else if (mLastSource == "baidu") {
                location.setLocationType(2);
            } else if (mLastSource == "system") {
                location.setLocationType(3);
            } else if (mLastSource == "background") {
                location.setLocationType(4);
            }


            LocUtils.logd(TAG, "[SdkEvent] EVENT_STRATEGY_SWITCH: source=" + mLastSource + ", "
                    + "locationType=" + location.getLocationType() + ", provider=" + location.getProvider() + ", accuracy=" + location.getAccuracy());
            LocUtils.logd(TAG, "mLastSource:" + mLastSource + ",locationType:" + location.getLocationType());
            mLastLocation = location;
            mLastLocation.setStatInfo(stat);

            mSourceLocation = NaviUtils.copyJDLocation(mLastLocation, mSourceLocation);
            mSourceLocation.setStatInfo(stat);

            saveGpsTestData(mSourceLocation, mLastSource, "all");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Values below 1000 are raised to 1000; for example, 500 becomes 1000. The result is then
     * pushed to the adapter through setInnerInterval.
     */
    public void setInterval(int interval) {
        mClientInterval = interval;
        if (interval < 1000) {
            mClientInterval = 1000;
        }
        setInnerInterval();
    }

    public int getInterval() {
        return mClientInterval;
    }

    /**
     * The adapter gets the smaller of the client interval and LocUtils.getLocationInterval(). For
     * example, with a remote value of 5000, a client value of 2000 gives 2000 and a client value
     * of 10000 gives 5000. Does nothing before init.
     */
    public void setInnerInterval() {
        if (mJdLocationManager == null) {
            return;
        }
        if (mClientInterval <= LocUtils.getLocationInterval()) {
            mJdLocationManager.setInterval(mClientInterval);
        } else {
            mJdLocationManager.setInterval(LocUtils.getLocationInterval());
        }
    }

    /**
     * Re-applies the minimum after the remote interval changes, keeping the current client
     * interval.
     */
    public void initRemoteLocationInterval() {
        LocUtils.logd(TAG, "remote location interval:" + LocUtils.getLocationInterval() + ",mClientInterval:" + mClientInterval);
        setInnerInterval();
    }

    /**
     * Fires a single Tencent request when the last fix's cTime is at least (phone network interval
     * − 5000) ms old. For example, a 30000 ms interval gives a 25000 ms threshold. Math.abs means
     * a cTime that far in the future also triggers it. If cTime cannot be parsed, the exception is
     * caught and no request is made.
     */
    private void checkLocationCallback() {
        try {
            long currentTime = System.currentTimeMillis();
            long lastTime = Long.parseLong(mLastLocation.getcTime());
            long tempTime = currentTime - lastTime;
            LocUtils.logd(TAG, "check last location time:" + lastTime + ",cur time: " + currentTime + ",time span:" + tempTime);
            if (Math.abs(tempTime) >= ShareDataManager.getInstance().getPhoneNetworkInterval() - 5000) {
                LocUtils.saveStatusLog(StatData.SdkStatus.LOC_NO_CALLBACK);
                SdkBus.postEvent(5001, "single start!");
                requestSingleLocation(mHandler.getLooper());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Backfills an empty cTime so later age checks can parse it. Then, at most once per phone
     * network interval, it schedules a database upload on the IO pool.
     */
    private void onCheckLastLocation(JDLocation jdLocation) {
        try {
            if (jdLocation != null && TextUtils.isEmpty(jdLocation.getcTime())) {
                jdLocation.setcTime(System.currentTimeMillis() + "");
            }
            long currentTime = System.currentTimeMillis();
            if (Math.abs(currentTime - lastCheckTime) > ShareDataManager.getInstance().getPhoneNetworkInterval()) {
                ThreadPoolManager.getInstance().executeIO(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LocUtils.logd(TAG, "upload location bakup from db!!!");
                            UploadManager.getInstance().uploadFromDB();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                lastCheckTime = currentTime;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isFirstLoc was just set true, so a single Tencent request always follows the adapter start.
     * Its first success is what starts the periodic delivery loop.
     */
    public void start() {
        try {
            isLocStart = true;
            isFirstLoc = true;
            mJdLocationManager.start();
            LocUtils.logd(TAG, "start location! ->isFirstLoc" + isFirstLoc);
            if (isFirstLoc) {
                requestSingleLocation(mHandler.getLooper());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignored before init or while not started.
     */
    public void setForeground(boolean isForeground) {
        try {
            if (mJdLocationManager == null) {
                return;
            }
            if (isLocStart) {
                mJdLocationManager.setForeground(isForeground);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void restart() {
        try {
            LocUtils.logd(TAG, "remote or check callback location restart!");
            mJdLocationManager.reStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * removeCallbacksAndMessages(null) also cancels the stall-check timer armed in init, and any
     * queued road or licence messages.
     */
    public void stop() {
        try {
            mJdLocationManager.stopForver();
            mHandler.removeMessages(MSG_LOCATION_NOTIFY);
            mHandler.removeCallbacksAndMessages(null);
            isLocStart = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JDLocation getSourceLocation() {
        return mSourceLocation;
    }

    public JDLocation getLastLocation() {
        return mLastLocation;
    }

    /**
     * Copies the Tencent fields, sets cTime to now and marks the type as 4. If a getter throws,
     * the object is returned partly filled.
     */
    private JDLocation revertLocation(TencentLocation loc) {
        JDLocation jdLocation = new JDLocation();
        try {
            jdLocation.setAccuracy(loc.getAccuracy());
            jdLocation.setAddress(loc.getAddress());
            jdLocation.setLongitude(loc.getLongitude());
            jdLocation.setLatitude(loc.getLatitude());
            jdLocation.setDirection(loc.getDirection());
            jdLocation.setProvince(loc.getProvince());
            jdLocation.setCity(loc.getCity());
            jdLocation.setDistrict(loc.getDistrict());
            jdLocation.setTown(loc.getTown());
            jdLocation.setStreet(loc.getStreet());
            jdLocation.setStreetNo(loc.getStreetNo());
            jdLocation.setSpeed(loc.getSpeed());
            jdLocation.setTime(loc.getTime() + "");
            jdLocation.setCityCode(loc.getCityCode());
            jdLocation.setAltitude(loc.getAltitude());
            jdLocation.setcTime(System.currentTimeMillis() + "");
            jdLocation.setTime(loc.getTime() + "");
            jdLocation.setProvider(loc.getProvider());
            jdLocation.setLocationType(4);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jdLocation;
    }

    /**
     * One-shot fresh Tencent request whose callback runs on the given Looper. A nonzero error code
     * just unregisters the listener. On success, if this is the first fix after start(), the
     * delivery loop is started first. The fix is then copied into mLastLocation in place, sent,
     * and the listener unregistered. Both start() and checkLocationCallback call this.
     */
    public void requestSingleLocation(Looper looper) {
        try {
            LocUtils.logd(TAG, "requestSingleFreshLocation!!!!");
            TencentLocationManager.setUserAgreePrivacy(true);
            final TencentLocationManager locationManager = TencentLocationManager.getInstance(mContext);
            locationManager.setCoordinateType(1);
            locationManager.requestSingleFreshLocation(TencentLocationRequest.create().setRequestLevel(0),
                    new TencentLocationListener() {
                        @Override
                        public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
                            try {
                                if (i != 0) {
                                    locationManager.removeUpdates(this);
                                    return;
                                }
                                JDLocation revertLocation = revertLocation(tencentLocation);
                                LocUtils.logd(TAG, "requestSingleFreshLocation:" + revertLocation.toString());
                                if (isFirstLoc) {
                                    onSendLocationByHandler();
                                }
                                LocUtils.saveStatusLog(StatData.SdkStatus.LOC_SINGLE_BACKUP);
                                NaviUtils.copyJDLocation(revertLocation, mLastLocation);
                                saveGpsTestData(mLastLocation, "single", "all");
                                sendImuLocation();
                                locationManager.removeUpdates(this);
                                isFirstLoc = false;
                                LocUtils.logd(TAG, "requestSingleFreshLocation isFirstLoc:" + isFirstLoc);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onStatusUpdate(String s, int i, String s1) {

                        }
                    }, looper);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the given fix straight to the server handler as message 171, leaving mLastLocation
     * unchanged. Does nothing when no server handler was set.
     */
    public void uploadSingleLocation(JDLocation jdLocation) {
        try {
            if (mServerHandler != null) {
                LocUtils.logd(TAG, "uploadSingleLocation:" + jdLocation.toString());
                Message msg = Message.obtain(mServerHandler, 171);
                msg.obj = jdLocation;
                msg.sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a new SystemRealLocClient on each call. Every fix it reports is copied into
     * mLastLocation in place and sent; errors are ignored.
     */
    public void requestSingleGpsLocation() {

        SystemRealLocClient systemClient = new SystemRealLocClient(mContext);
        systemClient.setLoctionListener(new JDLocationListener() {

            @Override
            public void onReceiveLocation(JDLocation jdLocation) {
                try {
                    LocUtils.logd(TAG, "requestSingleGpsLocation:" + jdLocation.toString());
                    LocUtils.saveStatusLog(StatData.SdkStatus.LOC_GPS_SINGLE_BACKUP);
                    NaviUtils.copyJDLocation(jdLocation, mLastLocation);
                    saveGpsTestData(mLastLocation, "single_gps", "all");
                    sendImuLocation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {

            }
        });
        systemClient.start();
    }

    public JDLocation get_raw_loc() {
        return raw_loc;

    }

    public JDLocation get_con_loc() {
        return con_loc;
    }

    public JDLocation get_imu_loc() {
        return imu_loc;
    }

    public JDLocation get_mmg_loc() {
        return mmg_loc;
    }

//是否有惯导模块
    public boolean IMU_PROC = true;
    public boolean MAP_MATCHING_PROC = true;
    public boolean CONSISTENT_PROC = true;
//包含数目统计
    public int imu_num = 0;
    public int mmg_num = 0;
    public int con_num = 0;
    public int raw_num = 0;
    /**
//raw_loc为原始位置。
//imu_loc为惯导算法推断出的位置。
//mmg_loc为地图匹配提供的位置。
//con_loc，3种位置融合之后的位置。
     */

    public JDLocation raw_loc = new JDLocation();
    /**
     * Live buffers overwritten in place by receiveLocation, so objects returned by the getters
     * change with each fix.
     */
    public JDLocation imu_loc = new JDLocation();
    public JDLocation mmg_loc = new JDLocation();
    public JDLocation con_loc = new JDLocation();

    public int get_imu_num() {
        return imu_num;
    }

    public int get_mmg_num() {
        return mmg_num;
    }

    public int get_con_num() {
        return con_num;
    }

    public int get_raw_num() {
        return raw_num;
    }

    /**
     * Created in init; while the inertial switch is 1, the adapter listener feeds it each fix and
     * takes its fused result.
     */
    public LocationInsSystem locationInsSystem = null;

    /**
     * Delivers mLastLocation to the external listener, then re-arms MSG_LOCATION_NOTIFY after
     * mClientInterval, which makes delivery periodic. Example: with 3000 ms, each delivery
     * schedules the next one 3 s later, repeating the same object if no new fix arrived. Removing
     * the pending message first keeps a single loop even when called from several places.
     */
    private void onSendLocationByHandler() {
        try {
            if (mLastLocation != null && TextUtils.isEmpty(mLastLocation.getcTime())) {
                mLastLocation.setcTime(System.currentTimeMillis() + "");
            }
            LocUtils.logd(TAG, "send by handler: " + mLastLocation.toString());
            if (mSourceListener != null) {
                mSourceListener.onReceiveLocation(mLastSource, mLastLocation);
            }
            //处理定位间隔
            mHandler.removeMessages(MSG_LOCATION_NOTIFY);
            mHandler.sendEmptyMessageDelayed(MSG_LOCATION_NOTIFY, mClientInterval);
        } catch (Exception e) {
            e.printStackTrace();
            SdkBus.postException(9008, "onSendLocationByHandler", e.getMessage());
        }


    }

    /***
     * 设置外部定位回调源，内部定位数据刷新时触发回调
     */
    public void setLocationChangeListener(final ISourceLocationListener sourceListener) {
        // The adapter always ends up with the internal forwarding listener below, even when null
        // is passed; only mSourceListener becomes null.
        this.mSourceListener = sourceListener;
        if (sourceListener == null) {
            mJdLocationManager.setLocationChangeListener(null);
        }
        // Records the source, stamps cTime on the incoming object, tags it through initStatInfo,
        // optionally replaces mLastLocation with the inertial fusion result, and sends it.
        mJdLocationManager.setLocationChangeListener(new ISourceLocationListener() {
            @Override
            public void onReceiveLocation(String source, JDLocation c) {
                mLastSource = source;
                JDLocation loc = c;
                loc.setcTime("" + System.currentTimeMillis());
                initStatInfo(loc);

                try {
                    if (NetWorkManager.getInertialNavigationSwitch() == 1) {
                        receiveIMULoc(mLastLocation);
                        // From here on mLastLocation refers to the object the inertial system
                        // returns, while mSourceLocation keeps the pre-fusion copy.
                        mLastLocation = locationInsSystem.getFusionLocation();
                    }
                    sendImuLocation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Forwards the scene event to the external listener, sends it as message 201 to the
            // server handler, and writes it to debug files.
            @Override
            public void onReceiveSceneEvent(JDSceneEvent jdSceneEvent) {
                //发送场景事件消息到自身相关处理流程
                try {
                    if(mSourceListener != null){
                        mSourceListener.onReceiveSceneEvent(jdSceneEvent);
                    }
                    //发往服务器
                    Message msg = Message.obtain(mServerHandler, 201);
                    msg.obj = jdSceneEvent;
                    msg.sendToTarget();
                    saveSceneTestData(jdSceneEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String reason) {

            }
        });
    }

    /**
     * 设置定位类型
     */
    public void setClientLocType(int locType){
        // Does nothing before init.
        if (mJdLocationManager == null) {
            return;
        }
        mJdLocationManager.setClientLocType(locType);
    }

    /**
     * Before init, returns the test value from setTestLeastStatus.
     */
    public int getLeastStatus() {
        if (mJdLocationManager != null) {
            return mJdLocationManager.getLeastStatus();
        }
        return mTestLeastStatus;
    }

    /**
     * Returns 0 when the adapter call fails, including before init.
     */
    public int getStairStatus() {
        try {
            return   mJdLocationManager.getStairsStatus();
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    public void setTestLeastStatus(int testLeastStatus) {
        this.mTestLeastStatus = testLeastStatus;
    }

    public String getImuDiff() {
        return imuDiff;
    }

    public void setImuDiff(String imuDiff) {
        this.imuDiff = imuDiff;
    }

    /**
     * Replaces mHandler with a Handler on the current thread's Looper. Messages already queued on
     * the old handler stay there and are still delivered by it.
     */
    public void init() {
        mHandler = new LocationStrategyManager.IntervalHandler();
    }

    /**
     * Inner class so it can call the strategy methods. The check timer re-arms through the
     * mHandler field, so after init() replaces that field the check continues on the new handler.
     */
    public class IntervalHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOCATION_NOTIFY:
                    onSendLocationByHandler();
                    break;
                case MSG_LOCATION_CHECK:
                    checkLocationCallback();
                    // Removing pending checks before re-arming keeps exactly one check queued.
                    mHandler.removeMessages(MSG_LOCATION_CHECK);
                    mHandler.sendEmptyMessageDelayed(MSG_LOCATION_CHECK, ShareDataManager.getInstance().getPhoneNetworkInterval());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Blocking HTTPS POST whose body is the array ["appKey", {"deviceId": "PRODUCT" + serial,
     * "time": now}]. The response's result.licence becomes the licence. The optional openDayTime
     * is read as comma-separated start,end pairs and appended to openHourList; for example
     * "8,12,14,18" gives [8,12] and [14,18], and a trailing unpaired value is skipped. Any
     * exception, including a bad number in openDayTime, leaves the licence empty. Either way, the
     * licence is stored in NetWorkManager and posted to mHandler.
     */
    public void getRTKLicence() {
        LocUtils.logd(TAG, "upload getRTKLicence!");
        String licence = "";
        try {
            String deviceId = Build.SERIAL;
            if (TextUtils.isEmpty(deviceId)) {
                mJdLocationManager.setRTKLicence("");
            }
            String pDeviceId = "PRODUCT" + deviceId;
            JSONObject bodyObj = new JSONObject();
            bodyObj.put("deviceId", pDeviceId);
            long time = System.currentTimeMillis();
            bodyObj.put("time", time + "");
            String dataStr = "[\"appKey\"," + bodyObj.toString() + "]";
            LocUtils.logd(TAG, "upload getRTKLicence request str:" + dataStr);
            String resultStr = NetWorkManager.httpsRequest(LocUtils.UPLOAD_URL_LICENCE, "POST", dataStr);
            LocUtils.logd(TAG, "upload getRTKLicence:" + resultStr);

            JSONObject resultObj = new JSONObject(resultStr);
            if (resultObj.has("result")) {
                JSONObject valueObject = resultObj.getJSONObject("result");
                String resultLicence = valueObject.getString("licence");
                if (valueObject.has("openDayTime")) {
                    String openDayTime = valueObject.getString("openDayTime");
                    String[] timeSpanArray = null;
                    if (!TextUtils.isEmpty(openDayTime)) {
                        timeSpanArray = openDayTime.split(",");
                        LocUtils.logd(TAG, "timeSpanArray:" + timeSpanArray.length);
                        if (timeSpanArray.length > 0) {
                            for (int i = 0; i < timeSpanArray.length; i = i + 2) {
                                int hour = i + 1;
                                if (hour < timeSpanArray.length) {
                                    int startTime = Integer.parseInt(timeSpanArray[i]);
                                    int endTime = Integer.parseInt(timeSpanArray[hour]);
                                    int[] timeSpan = new int[]{startTime, endTime};
                                    openHourList.add(timeSpan);
                                }
                            }
                        }
                        NetWorkManager.setOpenHourList(openHourList);
                    }
                }
                licence = resultLicence;
            } else {
                LocUtils.logd(TAG, "upload getRTKLicence has not result");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetWorkManager.setLicence(licence);
        Message licenceMsg = Message.obtain(mHandler, MSG_RTK_LICENCE_SET);
        licenceMsg.obj = licence;
        licenceMsg.sendToTarget();
    }

    /**
     * Filled by getRTKLicence and handed to NetWorkManager; each call appends to the existing
     * entries.
     */
    public List<int[]> openHourList = new ArrayList<>();

    /**
     * Passes the fix to the inertial system for position prediction. Exceptions are printed and
     * not rethrown, so the caller still reads the fusion location afterwards.
     */
    public void receiveIMULoc(JDLocation imuLoc) {
        try {
            locationInsSystem.predictCurrentPosition(imuLoc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
