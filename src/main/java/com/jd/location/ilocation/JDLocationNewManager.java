/*
 * Builds and drives a sensor-based location stack. The constructor wires one SensorEventManager
 * into the indoor/outdoor detector, the floor library and the location client, and registers
 * listeners that report back here. Locations from the client are forwarded to the registered
 * ISourceLocationListener with the tag "system". Scene events from the detectors and the TFLite
 * models update the least and stairs status fields before they are forwarded. A failure during
 * construction is caught and reported, leaving later components null, so most methods check them
 * for null.
 */
package com.jd.location.ilocation;

import android.content.Context;
import android.hardware.Sensor;
import android.os.Handler;

import com.jd.location.JDLocation;
import com.jd.location.JDLocationListener;
import com.jd.location.JDSceneEvent;
import com.jd.location.JDSceneEventListener;
import com.jd.location.LocUtils;
import com.jd.location.LocationSDKManager;
import com.jd.location.NetWorkManager;
import com.jd.location.SdkBus;
import com.jd.location.SdkStartupProfiler;
import com.jd.location.ShareDataManager;
import com.jd.location.tflite.TFLiteUpDownModels;

public class JDLocationNewManager implements JDLocationManagerAdapter {
    private static final String TAG = "JDLocationNewManager";

    private static final int MSG_CHANGE_LOCATION_SOURCE = 111;
    private static final int MSG_CHECK_STILL = 11113577;
    private static final int MSG_CHECK_BACKGROUND = 11113578;
    private static final int MSG_CHECK_NIGHT = 11113579;

    private int mInnerInterval = LocUtils.LocInterval;

    private Context mContext;
    private ISourceLocationListener mLocationListener = null;
    /**
     * new Handler() binds to the Looper of the thread that builds this object, so construction on
     * a thread without a Looper throws.
     */
    private Handler mHandler = new Handler();

    private int mClientLocType = 2;

    private int mSDKInterval = LocUtils.LocInterval;
    private boolean mGpsCanLoc = true;
    private int mLeastStatus = 0;
    private int mStairsStatus = 0;

    /**
     * These public settings are read once from ShareDataManager when the object is built; later
     * changes in the store do not reach them.
     */
    public int backupInterval = ShareDataManager.getInstance().getBackupInterval();
    public int backgroundSwitch = ShareDataManager.getInstance().getBackgroundSwitch();
    public int backgroundInterval = ShareDataManager.getInstance().getBackgroundInterval();
    public int backgroundGpsSwitch = ShareDataManager.getInstance().getGpsBackgroundSwitch();
    public int gpsBackgroundInterval = ShareDataManager.getInstance().getGpsBackgroundInterval();
    public int phoneLocInterval = ShareDataManager.getInstance().getLocationInterval();
    public float minChageDistance = ShareDataManager.getInstance().getMinChangeDistance();

    private SensorEventManager sensorEventManager;
    private IODector ioDector;
    private VerticalFloorLib verticalFloorLib;
    private SensorLocationClient systemLocationClient;
    private SystemBackLocClient systemBackLocClient = null;


    /**
     * The listener fields are instance initialisers, so they already hold their objects when this
     * body runs and can be registered here. SensorEventManager is created first because the
     * detector, the floor library and the location client are all handed it. An exception at any
     * step skips the remaining steps, leaves those fields null and is reported with code 9011.
     */
    public JDLocationNewManager(Context context) {
        mContext = context;
        try {
            SdkStartupProfiler.begin("SERVICE_INIT_SENSOR");
            sensorEventManager = new SensorEventManager(mContext);
            sensorEventManager.setSensorChangeListener(sensorChangeListener);
            SdkStartupProfiler.end("SERVICE_INIT_SENSOR");

            SdkStartupProfiler.begin("SERVICE_INIT_IODECTOR");
            ioDector = new IODector(mContext, sensorEventManager);
            SdkStartupProfiler.end("SERVICE_INIT_IODECTOR");
            SdkStartupProfiler.begin("SERVICE_INIT_VERTICAL_FLOOR");
            verticalFloorLib = new VerticalFloorLib(mContext, sensorEventManager);
            SdkStartupProfiler.end("SERVICE_INIT_VERTICAL_FLOOR");

            SdkStartupProfiler.begin("SERVICE_INIT_SYSTEM_LOC_CLIENT");
            systemLocationClient = new SensorLocationClient(context, sensorEventManager, ioDector);
            systemLocationClient.setLoctionListener(systemLocationListener);
            systemLocationClient.setGpsLocListener(gpsLocListener);
            SdkStartupProfiler.end("SERVICE_INIT_SYSTEM_LOC_CLIENT");

            // initialize sensors only when the event command is enabled
            LocUtils.logd(TAG, "eventCmd:" + NetWorkManager.getEventCmdReq());
            // initSensor is called only when the network event command value is exactly 1; any
            // other value skips it.
            if (NetWorkManager.getEventCmdReq() == 1){
                sensorEventManager.initSensor();
            }

            if(ioDector != null){
                ioDector.setJdSceneEventListener(sceneEventListener);
            }
            if(verticalFloorLib != null){
                verticalFloorLib.setJdSceneEventListener(sceneEventListener);
            }
            // tflite init
            SdkStartupProfiler.begin("SERVICE_INIT_TFLITE");
            // The TFLite models come from a process-wide singleton, and this manager registers its
            // own scene listener on it so model results reach onSceneEvent.
            TFLiteUpDownModels.getInstance().init(mContext);
            TFLiteUpDownModels.getInstance().setJdSceneEventListener(sceneEventListener);
            SdkStartupProfiler.end("SERVICE_INIT_TFLITE");
        } catch (Exception e) {
            e.printStackTrace();
            SdkBus.postException(9011, "JDLocationNewManager#init", e.getMessage());
        }

    }

    // region hook interface implement
    @Override
    public GpsSateStat getGpsSateStat()
    {
        // Returns null when the location client was never created because construction failed.
        if(systemLocationClient != null) {
            return systemLocationClient.getGpsSateStat();
        }
        return null;
    }

    @Override
    public int getLeastStatus() {
        return mLeastStatus;
    }

    @Override
    public int getStairsStatus() {
        return mStairsStatus;
    }

    @Override
    public void reStart() {
        // Only cycles the location client; TFLite inference and the indoor/outdoor detector are
        // not touched, and startSystem resets mGpsCanLoc to true.
        stopSystem();
        startSystem();
    }

    @Override
    public void setClientLocType(int type) {
        mClientLocType = type;
        LocUtils.logd(TAG, "mClientLocType:" + mClientLocType + ", mGpsCanLoc:" + mGpsCanLoc);
    }

    @Override
    public void setInterval(int interval) {
        // The value is stored even when the client is missing, but it is pushed only to a client
        // that exists at this moment.
        mSDKInterval = interval;
        LocUtils.logd(TAG, "mSDKInterval:" + mSDKInterval);

        if (systemLocationClient != null) {
            systemLocationClient.setInterval(mSDKInterval);
        }
    }

    @Override
    public void setAccuracyThreshold(int threshold) {
    }

    @Override
    public void setLocationChangeListener(ISourceLocationListener listener) {
        mLocationListener = listener;
    }

    @Override
    public void setRTKLicence(String licence) {
        LocUtils.logd(TAG, "licence received");
    }

    @Override
    public void setForeground(boolean forground) {
    }

    @Override
    public void start() {
        // Starts the location client before model inference; if startSystem throws, predict is
        // skipped, and an exception from either call is reported with code 9011 instead of
        // reaching the caller.
        try {
            startSystem();    // 系统定位
            //start tflite inference
            TFLiteUpDownModels.getInstance().predict();
        } catch (Exception e) {
            e.printStackTrace();
            SdkBus.postException(9011, "JDLocationNewManager#start", e.getMessage());
        }
    }

    @Override
    public void stop() {
        // Sensors are left running here; only stopForver also stops them.
        stopSystem();
        TFLiteUpDownModels.getInstance().stop();
        if (ioDector != null) {
            ioDector.stop();
        }
    }

    @Override
    public void stopForver() {
        stop();
        if (sensorEventManager != null) {
            sensorEventManager.stopSensor();
        }
        mHandler.removeMessages(MSG_CHECK_STILL);
        mHandler.removeMessages(MSG_CHECK_BACKGROUND);
        // Passing null drops every pending message and callback on this handler, which also covers
        // the two specific removals just before it.
        mHandler.removeCallbacksAndMessages(null);
    }
    // endregion

    // region 系统api
    private void startSystem() {
        // GPS is taken as usable on every start until the GPS listener reports otherwise.
        mGpsCanLoc = true;
        if (systemLocationClient != null) {
            systemLocationClient.start();
        }
    }

    private void stopSystem() {
        if (systemLocationClient != null) {
            systemLocationClient.stop();
        }
    }

    private int getNetworkInterval() {
        int interval = ShareDataManager.getInstance().getPhoneNetworkInterval();
        int nightInterval = ShareDataManager.getInstance().getNightLocInterval();
        // LocUtils.isNight picks the stored interval: the night interval at night, otherwise the
        // phone network interval.
        return LocUtils.isNight() ? nightInterval : interval;
    }
    // endregion

    // region listener
    private SensorLocationClient.IGpsLocListener gpsLocListener = new SensorLocationClient.IGpsLocListener() {
        @Override
        public void onGpsStatus(boolean status) {
            LocUtils.logd(TAG, "gps old status:" + mGpsCanLoc + ",new status: " + status);
            // A report of the same status again changes nothing; only a change is stored.
            if (mGpsCanLoc == status) {
                return;
            }
            mGpsCanLoc = status;
        }
    };

    private JDLocationListener systemLocationListener = new JDLocationListener() {
        @Override
        public void onReceiveLocation(JDLocation location) {
            LocUtils.logd(TAG, "onReceive: system, callType:0");
            if(mLocationListener != null) {
                // With no listener registered the location is dropped.
                mLocationListener.onReceiveLocation("system", location);
            }
        }

        @Override
        public void onError(int errorInfo, String errorMsg) {
        }
    };

    private long lastBatteryTime = -1;
    private JDSceneEventListener sceneEventListener = new JDSceneEventListener() {
        @Override
        public void onSceneEvent(JDSceneEvent sceneEvent) {
            if(sceneEvent == null)return;
            // Event types up to 4 are shifted down by one into mLeastStatus, so type 1 becomes 0
            // and type 4 becomes 3.
            if(sceneEvent.getEventType() <= 4){
                mLeastStatus = sceneEvent.getEventType() - 1;
            }else if(sceneEvent.getEventType() == 5){
                // TFLite model result
                String result = sceneEvent.getEventName();
                // Known model labels map to stairs status 1 to 6, for example StairsUp to 2; an
                // unrecognised label leaves the previous status in place.
                if (result.equals("StairsDown")){
                    mStairsStatus = 1;
                }else if (result.equals("StairsUp")){
                    mStairsStatus = 2;
                }else if (result.equals("ElevatorDown")){
                    mStairsStatus = 3;
                }else if (result.equals("ElevatorUp")){
                    mStairsStatus = 4;
                }else if (result.equals("Normal")){
                    mStairsStatus = 5;
                }else if (result.equals("Unknown")){
                    mStairsStatus = 6;
                }
            }

            // The status fields are updated before forwarding, so a listener that calls
            // getLeastStatus or getStairsStatus inside the callback sees the new values.
            if (mLocationListener != null) {
                mLocationListener.onReceiveSceneEvent(sceneEvent);
            }
            //采集数据
            int eventType = sceneEvent.getEventType();
            // Only event types 10 to 13 are also recorded through LocationSDKManager.addEvent; all
            // other types are only forwarded.
            if ( eventType == 10 ||
                    eventType == 11 ||
                    eventType == 12 ||
                    eventType == 13) {
                LocationSDKManager.addEvent(sceneEvent);
            }
        }
    };
    // endregion


    // region sensor listener
    public SensorEventManager.ISensorChangeListener sensorChangeListener = new SensorEventManager.ISensorChangeListener() {
        @Override
        public void onActivityPermission(boolean hasPermission) {
            try{
                verticalFloorLib.setActivityPermission(hasPermission);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Pressure readings start floor estimation and readings from sensor type 18 go to setStep.
        // Every call into verticalFloorLib in this listener is wrapped in try/catch, so a null
        // library left by a failed construction only prints a stack trace.
        @Override
        public void onChanged(int name, float value) {
            try {
                if (name == Sensor.TYPE_PRESSURE) {
                    verticalFloorLib.startFloor(value);
                }else if (name == 18){
                    verticalFloorLib.setStep(value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onEvent(JDSceneEvent sceneEvent) {
            try {
                verticalFloorLib.setInOutEvent(sceneEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    // endregion
}
