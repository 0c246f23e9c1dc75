/*
 * Registers one SensorEventListener with the Android SensorManager for light, proximity, magnetic,
 * pressure, step, accelerometer, linear-acceleration, gyroscope, gravity and rotation-vector
 * sensors. It keeps the latest readings in fields and passes each event on to several consumers.
 * Each event updates its fields, then, depending on switches read from NetWorkManager, feeds
 * sendSensorData (orientation, step detection and optional row logging), TFLiteUpDownModels,
 * IMUUtils and the registered ISensorDataCallback list. Logged rows go into label_sdcard under a
 * static counter, and flushLabels hands them to FileUtils.writeToSDFile at every multiple of 300.
 * The constructor publishes the instance through getInstance, initSensor must run before any event
 * arrives, and stopSensor unregisters the listener and clears that instance.
 */
package com.jd.location.ilocation;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;

import com.jd.location.FileUtils;
import com.jd.location.JDEBUG;
import com.jd.location.JDLocation;
import com.jd.location.JDSceneEvent;
import com.jd.location.LocUtils;
import com.jd.location.NetWorkManager;
import com.jd.location.ThreadPoolManager;
import com.jd.location.imu.StepSensorAccelerationSystem;
import com.jd.location.tflite.TFLiteUpDownModels;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds mutable state that the sensor listener writes and callers read through public fields and
 * getters; none of the fields is volatile and no method is synchronized.
 */
public class SensorEventManager {

    private final static String TAG = "SensorEventManager";
    /**
     * Set by the constructor and by setInstance, and cleared by stopSensor, so getInstance returns
     * null before construction and after a stop.
     */
    private static SensorEventManager sInstance;
    private float pressureValue;
    private float stepValue;
    private float stepDetectorValue;
    private float lightValue;
    private float proximityValue;
    private float magnetismValue = 0f;
    /**
     * These three values change only through their setters; the event handler never writes them,
     * it only writes magnetismValue.
     */
    private float magnetismValueX;
    private float magnetismValueY;
    private float magnetismValueZ;
    private ISensorChangeListener sensorChangeListener;
    /**
     * As assigned in onSensorChanged, fgx..fgz take gyroscope axes, fax..faz accelerometer axes,
     * flx..flz linear-acceleration axes and fpx..fpz gravity axes.
     */
    private float fgx;
    private float fgy;
    private float fgz;
    private float fax;
    private float fay;
    private float faz;
    private float flx;
    private float fly;
    private float flz;
    private float fpx;
    private float fpy;
    private float fpz;
    /**
     * Reset to "gps" at the start of each saveSensorData(String, ...) call, so a value set through
     * setBehavior lasts only until the next such call.
     */
    private String behavior = "gps";
    private List<String> otherSensorList = new CopyOnWriteArrayList<>();
    private String otherSensorStr = "";
    private int stepCount = 0;
    private LinkedList<JDSceneEvent.ClassifierEvent> resultList = new LinkedList<>();
    /**
     * Buffer of comma-separated rows that both saveSensorData variants append to, flushLabels
     * drains and clearLabels empties; being copy-on-write, callers of getLabel_sdcard can iterate
     * it while rows are added.
     */
    private List<String> label_sdcard;
    /**
     * Static, so it is shared by every instance and by both saveSensorData variants; it goes up
     * once per saved row, flushLabels tests it, and it wraps to 0 after passing 360000.
     */
    public static int count = 0;
    /**
     * Double copies of the last vectors passed to either sendSensorData, refreshed on every call
     * even when the values did not change.
     */
    public double[] mag_d = new double[3];
    public double[] gra_d = new double[3];
    public double[] gyr_d = new double[3];
    public Thread saveThread = null;
    private Context mContext;
    private SensorManager mSensorManager = null;
    private boolean mLightSensorAvaliable = false;
    private boolean mProximityAvaliable = false;
    private boolean mMagneticAvaliable = false;
    private Sensor mLightSensor = null;
    private Sensor mProximitySensor = null;
    private Sensor mMagneticSensor = null;
    private SensorEventListener mSensorListener = null;
    private boolean mAccSensorAvaliable = false;
    private boolean mStepAvaliable = false;
    private boolean mPressureAvaliable = false;
    /**
     * onSensorChanged replaces these by reference with the event's values array and does not copy
     * them; gra receives accelerometer readings, while gravity receives TYPE_GRAVITY readings.
     */
    public float[] mag = new float[3];
    public float[] gra = new float[3];
    public float[] gyr = new float[3];
    public float[] gravity = new float[3];
    /**
     * Allocated with four slots and only ever written element by element, so its length stays 4;
     * the fourth slot keeps its old value when a three-value event has zero norm.
     */
    public float[] rotationVector = new float[4];
    public float[] lacc=new float[3];
    /**
     * Shared by both saveSensorData variants; each one resets it with setLength(0) before building
     * a row.
     */
    public StringBuilder sb = new StringBuilder();
    /**
     * Set from outside through setGpsCount and written as a column of the 40-column row format.
     */
    private int mGpsCount = 0;
    // 加速度计传感器
    private Sensor mAccelerometer;
    // 线性加速度计传感器
    private Sensor mLinearAcceleration;
    private Sensor mStepSensor;
    private Sensor mPressureSensor;
    private Sensor mStepCounter;
    // 陀螺仪传感器
    private Sensor mGyroscope;
    // 重力传感器
    private Sensor mGravity;

    // 旋转矢量传感器
    private Sensor mRotationVector;
    /**
     * Copies of the last vectors that passed the change test in sendSensorData, starting as zeros;
     * they are compared by content with Arrays.equals because the live arrays are event arrays
     * stored by reference.
     */
    public float[] pre_mag = new float[3];
    public float[] pre_gra = new float[3];
    public float[] pre_gyr = new float[3];
    /**
     * Time of the last processed sendSensorData call; it starts empty and is passed to
     * NaviUtils.getTimeSpan.
     */
    public String pre_tim = "";
    /**
     * Copy-on-write so onSensorChanged can iterate a snapshot while callbacks are registered or
     * removed.
     */
    private List<ISensorDataCallback> sensorDataCallbacks = new CopyOnWriteArrayList<>();

    /**
     * Stores only the context and creates the row buffer; no sensor is touched until initSensor
     * runs. A second construction replaces the instance that getInstance returns.
     */
    public SensorEventManager(Context context) {
        this.mContext = context;
        label_sdcard = new CopyOnWriteArrayList<>();
        sInstance = this;
    }

    /**
     * Widens each float to a double in a new array of the same length; a null input gives null,
     * and an empty array gives an empty array.
     */
    public static double[] toDoubleArray(float[] x) {
        if (x == null) {
            return null;
        } else {
            double[] out = new double[x.length];
            for (int i = 0; i < x.length; i++) out[i] = x[i];
            return out;
        }
    }

    public static SensorEventManager getInstance() {
        return sInstance;
    }

    public static void setInstance(SensorEventManager sensorEventManager) {
        sInstance = sensorEventManager;
    }

    /**
     * When the shared count is a multiple of 300 (for example 300, 600 and so on), the buffered
     * rows are taken and the buffer is cleared, then a flush task writes them. The rows of a failed
     * write are dropped.
     */
    private void flushLabels() {
        // Example: the row that brings count to 300 is appended before this check, so the copy
        // includes it; rows 301 to 600 then build up until the next flush.
        if (count % 300 == 0) {
            // Copying before clearing gives the background write its own list, while new rows go
            // into the emptied buffer.
            final List<String> rows = new ArrayList<>(getLabel_sdcard());
            clearLabels();
            ThreadPoolManager.getInstance().executeSingle(new Runnable() {
                @Override
                public void run() {
                    try {
                        LocUtils.logd(TAG, "sensor size:" + rows.size());
                        FileUtils.writeToSDFile(rows);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Drops buffered rows without writing them; sendSensorData calls this whenever collection is
     * off or the hour is outside the window.
     */
    public void clearLabels() {
        if (label_sdcard != null) {
            label_sdcard.clear();
        }
    }

    public String getBehavior() {
        return behavior;
    }

    public float getFax() {
        return fax;
    }

    public float getFay() {
        return fay;
    }

    public float getFaz() {
        return faz;
    }

    public float getFgx() {
        return fgx;
    }

    public float getFgy() {
        return fgy;
    }

    public float getFgz() {
        return fgz;
    }

    public float getFlx() {
        return flx;
    }

    public float getFly() {
        return fly;
    }

    public float getFlz() {
        return flz;
    }

    public float getFpx() {
        return fpx;
    }

    public float getFpy() {
        return fpy;
    }

    public float getFpz() {
        return fpz;
    }

    public float[] getGra() {
        return gra;
    }

    public float[] getGravity() {
        return gravity;
    }

    public float[] getGyr() {
        return gyr;
    }

    public List<String> getLabel_sdcard() {
        return label_sdcard;
    }

    public float getLightValue() {
        return lightValue;
    }

    public float[] getMag() {
        return mag;
    }

    public float getMagnetismValue() {
        return magnetismValue;
    }

    public float getMagnetismValueX() {
        return magnetismValueX;
    }

    public float getMagnetismValueY() {
        return magnetismValueY;
    }

    public float getMagnetismValueZ() {
        return magnetismValueZ;
    }

    public float getProximityValue() {
        return proximityValue;
    }

    /**
     * Returns the step-detector value, not the step-counter total that getStepValue returns.
     */
    public float getStep() {
        return stepDetectorValue;
    }

    public float getStepValue() {
        return stepValue;
    }

    /**
     * Scans every sensor once to set the light, proximity, magnetic, pressure and step-detector
     * flags, checks the activity-recognition permission, then builds one listener and registers it
     * for each sensor. Light, proximity, magnetic and pressure use SENSOR_DELAY_NORMAL; the step,
     * accelerometer, linear-acceleration, gyroscope, gravity and rotation-vector sensors use
     * SENSOR_DELAY_GAME.
     */
    public void initSensor() {
        mSensorManager = (SensorManager) mContext
                .getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensorList = mSensorManager
                .getSensorList(Sensor.TYPE_ALL);
        for (Sensor sensor : sensorList) {
            int type = sensor.getType();
            if (type == Sensor.TYPE_LIGHT) {
                mLightSensorAvaliable = true;
            } else if (type == Sensor.TYPE_PROXIMITY) {
                mProximityAvaliable = true;
            } else if (type == Sensor.TYPE_MAGNETIC_FIELD) {
                mMagneticAvaliable = true;
            } else if (type == Sensor.TYPE_PRESSURE) {
                mPressureAvaliable = true;
            } else if (type == Sensor.TYPE_STEP_DETECTOR) {
                mStepAvaliable = true;
            }
        }
        // The return value is not used; the call only reports the permission state to
        // sensorChangeListener, so setSensorChangeListener must be called before initSensor for
        // that report to arrive.
        isActivityOK();
        mSensorListener = new SensorEventListener() {
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
                LocUtils.logd(TAG, "type:" + sensor.getType() + ",accuracy:" + accuracy);
            }

            @Override
            public void onSensorChanged(SensorEvent event) {
                int type = event.sensor.getType();
                // This first chain handles light, proximity and magnetic events, and the chain
                // below handles the other types, so each event matches at most one branch across
                // both chains.
                if (type == Sensor.TYPE_LIGHT) {
                    lightValue = event.values[0];
                } else if (type == Sensor.TYPE_PROXIMITY) {
                    proximityValue = event.values[0];
                } else if (type == Sensor.TYPE_MAGNETIC_FIELD) {
                    // Magnitude of the field vector; for values (3, 4, 0) it is sqrt(9 + 16 + 0) =
                    // 5.
                    magnetismValue = (float) Math.sqrt(event.values[0]
                            * event.values[0] + event.values[1] * event.values[1]
                            + event.values[2] * event.values[2]);
                    // Keeps a reference to the event array; the same array is later passed to
                    // sendSensorData and the model.
                    mag = event.values;
                }

                if (type == Sensor.TYPE_STEP_DETECTOR) {
                    float value = event.values[0];
                    setStep(value);
                } else if (type == Sensor.TYPE_STEP_COUNTER) {
                    float value = event.values[0];
                    setStepValue(value);
                } else if (type == Sensor.TYPE_PRESSURE) {
                    float pressure = event.values[0];
                    setPressureValue(pressure);
                } else if (type == Sensor.TYPE_ACCELEROMETER) {
                    // gra receives the raw accelerometer vector, which sendSensorData later uses
                    // for the step magnitude and the rotation matrix.
                    setFax(event.values[0]);
                    setFay(event.values[1]);
                    setFaz(event.values[2]);
                    gra = event.values;
                } else if (type == Sensor.TYPE_LINEAR_ACCELERATION) {
                    setFlx(event.values[0]);
                    setFly(event.values[1]);
                    setFlz(event.values[2]);
                    lacc=event.values;
                } else if (type == Sensor.TYPE_GYROSCOPE) {
                    setFgx(event.values[0]);
                    setFgy(event.values[1]);
                    setFgz(event.values[2]);
                    gyr = event.values;
                } else if (type == Sensor.TYPE_GRAVITY) {
                    setFpx(event.values[0]);
                    setFpy(event.values[1]);
                    setFpz(event.values[2]);
                    gravity = event.values;
                } else if (type == Sensor.TYPE_ROTATION_VECTOR) {
                    rotationVector[0] = event.values[0];
                    rotationVector[1] = event.values[1];
                    rotationVector[2] = event.values[2];

                    // 如果设备提供了4个分量，则存储第四个分量
                    if (event.values.length > 3) {
                        rotationVector[3] = event.values[3];
                    } else {
                        // 如果设备只提供了3个分量，则可以计算第四个分量
                        // 注意：这是一种简化的方法，实际应用中应该考虑更复杂的四元数计算
                        float norm = (float) Math.sqrt(
                                rotationVector[0] * rotationVector[0] +
                                        rotationVector[1] * rotationVector[1] +
                                        rotationVector[2] * rotationVector[2]
                        );
                        if (norm > 0) {
                            // Fills in the unit-quaternion component: for x, y, z = 0.6, 0, 0 the
                            // norm is 0.6, so the fourth value is sqrt(1 - 0.36) = 0.8.
                            rotationVector[3] = (float) Math.sqrt(1 - norm * norm);
                        }
                    }
                }
               // Runs on every event of any type and uses the latest stored vectors, not only
               // those of this event; sendSensorData skips orientation and logging when the
               // accelerometer, magnetic and gyroscope vectors all match the last processed ones.
               if(NetWorkManager.getInertialNavigationSwitch()==1||NetWorkManager.getCollectSwitch()==1||JDEBUG.DEBUG){
                    // Each consumer has its own try block, so an exception in one does not stop
                    // the model and IMU steps that follow.
                    try {
                        sendSensorData(mag, gra, gyr, lacc,gravity,rotationVector);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if(NetWorkManager.getUpDownModelSwitch()==1||JDEBUG.DEBUG){
                    try {
                        // Receives the accelerometer, gravity, linear-acceleration, gyroscope and
                        // magnetic vectors, plus the last light value.
                        TFLiteUpDownModels.getInstance().setSensorData(gra, gravity,lacc,gyr, mag, lightValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Only the still switch gates this step; unlike the two steps above, DEBUG does
                // not turn it on.
                if(NetWorkManager.getStillSwitch()==1){
                    try {
                        IMUUtils.handleIMUData(gra, gyr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Callbacks run without a try block, so an exception thrown by one leaves
                // onSensorChanged and the callbacks after it are not called for that event.
                if (sensorDataCallbacks != null) {
                    for (ISensorDataCallback callback : sensorDataCallbacks) {
                        // Each callback gets its own clone of event.values, so a callback that
                        // changes its array alters neither the stored fields nor what the next
                        // callback receives.
                        callback.onSensorDataChanged(type,isSensorAvailable(type),event.values.clone());
                    }
                }
            }
        };
        // 注册光传感器监听器
        if (mLightSensorAvaliable) {
            mLightSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            mSensorManager.registerListener(mSensorListener, mLightSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
        // 注册临近传感器监听器
        if (mProximityAvaliable) {
            mProximitySensor = mSensorManager
                    .getDefaultSensor(Sensor.TYPE_PROXIMITY);
            mSensorManager.registerListener(mSensorListener, mProximitySensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
        // 注册磁感应强度传感器监听器
        if (mMagneticAvaliable) {
            mMagneticSensor = mSensorManager
                    .getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            mSensorManager.registerListener(mSensorListener, mMagneticSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (mPressureAvaliable) {
            mPressureSensor = mSensorManager
                    .getDefaultSensor(Sensor.TYPE_PRESSURE);
            mSensorManager.registerListener(mSensorListener, mPressureSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            LocUtils.logd(TAG, "pressure not valid");
        }
        // The step counter is registered only when the scan found a step detector; no separate
        // check exists for the counter.
        if (mStepAvaliable) {
            LocUtils.logd(TAG, "step valid");
            mStepSensor = mSensorManager
                    .getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
            mSensorManager.registerListener(mSensorListener, mStepSensor,
                    SensorManager.SENSOR_DELAY_GAME);
            mStepCounter = mSensorManager
                    .getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            mSensorManager.registerListener(mSensorListener, mStepCounter,
                    SensorManager.SENSOR_DELAY_GAME);

        } else {
            LocUtils.logd(TAG, "step not valid");
        }
        // These four sensors are registered without a scan flag; isSensorAvailable reports them by
        // whether getDefaultSensor returned a sensor here.
        mAccelerometer = mSensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(mSensorListener, mAccelerometer,
                SensorManager.SENSOR_DELAY_GAME);
        mLinearAcceleration = mSensorManager
                .getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        mSensorManager.registerListener(mSensorListener, mLinearAcceleration,
                SensorManager.SENSOR_DELAY_GAME);
        mGyroscope = mSensorManager
                .getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        mSensorManager.registerListener(mSensorListener, mGyroscope,
                SensorManager.SENSOR_DELAY_GAME);
        mGravity = mSensorManager
                .getDefaultSensor(Sensor.TYPE_GRAVITY);
        mSensorManager.registerListener(mSensorListener, mGravity,
                SensorManager.SENSOR_DELAY_GAME);
        // 初始化旋转矢量传感器
        mRotationVector = mSensorManager.getDefaultSensor(
                Sensor.TYPE_ROTATION_VECTOR);
        // 获取到硬件支持的话，添加对该传感器的监听
        if (mRotationVector != null) {
            mSensorManager.registerListener(mSensorListener,
                    mRotationVector, SensorManager.SENSOR_DELAY_GAME);
        }
     }


    /**
     * Checks the runtime permission by its string name, reports the result to sensorChangeListener
     * when one is set, and returns the same result; it never requests the permission.
     */
    public boolean isActivityOK() {
        if (ContextCompat.checkSelfPermission(mContext, "android.permission.ACTIVITY_RECOGNITION") != PackageManager.PERMISSION_GRANTED) {
            LocUtils.logd(TAG, "ACTIVITY_RECOGNITION not PERMISSION_GRANTED");
            if (sensorChangeListener != null) {
                sensorChangeListener.onActivityPermission(false);
            }
            return false;
        }
        LocUtils.logd(TAG, "ACTIVITY_RECOGNITION PERMISSION_GRANTED");
        if (sensorChangeListener != null) {
            sensorChangeListener.onActivityPermission(true);
        }
        return true;
    }


    /**
     * 检查指定类型的传感器是否可用
     *
     * @param sensorType 传感器类型，如 Sensor.TYPE_ACCELEROMETER
     * @return 指定传感器是否可用
     */
    public boolean isSensorAvailable(int sensorType) {
        // Light, proximity, magnetic, pressure and step types answer from the flags set by the
        // initSensor scan, and the others from whether a default sensor object was obtained.
        // Before initSensor runs, every type returns false.
        switch (sensorType) {
            case Sensor.TYPE_ACCELEROMETER:
                return mAccelerometer != null;
            case Sensor.TYPE_MAGNETIC_FIELD:
                return mMagneticAvaliable;
            case Sensor.TYPE_GYROSCOPE:
                return mGyroscope != null;
            case Sensor.TYPE_LIGHT:
                return mLightSensorAvaliable;
            case Sensor.TYPE_PROXIMITY:
                return mProximityAvaliable;
            case Sensor.TYPE_PRESSURE:
                return mPressureAvaliable;
            case Sensor.TYPE_STEP_DETECTOR:
            case Sensor.TYPE_STEP_COUNTER:
                return mStepAvaliable;
            case Sensor.TYPE_LINEAR_ACCELERATION:
                return mLinearAcceleration != null;
            case Sensor.TYPE_GRAVITY:
                return mGravity != null;
            case Sensor.TYPE_ROTATION_VECTOR:
                return mRotationVector != null;
            default:
                return false;
        }
    }

    /**
     * 通知传感器错误，以便监听器处理。
     *
     * @param sensorType 传感器类型。
     * @param errorMessage 错误信息。
     */
    public void notifySensorError(
            int sensorType, String errorMessage) {
        // Delivers the message to each registered callback in registration order; if one callback
        // throws, the ones after it are not called.
        if (sensorDataCallbacks != null) {
            for (ISensorDataCallback callback : sensorDataCallbacks) {
                callback.onError(sensorType,errorMessage);
            }
        }
    }

    /**
     * 注册传感器数据回调接口。
     *
     * @param callback 传感器数据回调接口实例。
     */
    public void registerSensorDataCallback(
            ISensorDataCallback callback) {
        // contains uses equals, so registering the same callback twice still delivers each event
        // once; a null callback is ignored.
        if (callback != null && !sensorDataCallbacks.contains(callback)) {
            sensorDataCallbacks.add(callback);
        }
    }

    /**
     * Builds a 40-column row from the current source location and the latest sensor state. The
     * columns are: three formatted times, location type, longitude, latitude, accuracy, speed,
     * direction, accelerometer xyz, linear xyz, gyroscope xyz, gravity xyz, magnetic xyz, light,
     * proximity, the least and stair statuses, pressure, step counter, step detector, step flag,
     * peak, valley, provider flag, GPS count and four rotation components.
     */
    public void saveSensorData(String sensorNanos, float[] currentMag, float[] currentGra, float[] currentGyr, boolean isNewStepDetected) {
        JDLocation sourceLocation = LocationStrategyManager.getInstance().getSourceLocation();
        // Without a source location nothing is written and count does not advance.
        if (sourceLocation == null) {
            return;
        }
        behavior = "gps";

        count++;

        sb.setLength(0);
        JDLocation gpsLocation = LocationStrategyManager.getInstance().getGpsSourceLocation();
        int type = sourceLocation.getLocationType();
        double longitude = sourceLocation.getLongitude();
        double latitude = sourceLocation.getLatitude();
        float speed = sourceLocation.getSpeed();
        double direction = sourceLocation.getDirection();
        float accuracy = sourceLocation.getAccuracy();
        String time = sourceLocation.getTime();
        String cTime = sourceLocation.getcTime();
        String provider = sourceLocation.getProvider();
        int providerFlag = 0;
        // Maps the provider to a number: "single" gives 1, "rtk" gives 2 and any other string
        // gives 0.
        if (provider.equals("single")) {
            providerFlag = 1;
        } else if (provider.equals("rtk")) {
            providerFlag = 2;
        }
        int gpsCount = mGpsCount;
        int leastStatus = LocationStrategyManager.getInstance().getLeastStatus();
        int stairStatus = LocationStrategyManager.getInstance().getStairStatus();

        if (!behavior.isEmpty()) {
            // sensorNanos must hold a decimal long, or parsing throws NumberFormatException, which
            // the calling sendSensorData catches and prints; new Date reads the value as epoch
            // milliseconds.
            long nanos = Long.parseLong(sensorNanos);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
            Date date = new Date(nanos);
            String formattedDate = simpleDateFormat.format(date);

            long timeNanos = 0;
            // A null or empty location time falls back to the sensor timestamp, so all three time
            // columns parse and format.
            if ((time == null) || TextUtils.isEmpty(time)) {
                time = sensorNanos;
            }

            if ((cTime == null) || TextUtils.isEmpty(cTime)) {
                cTime = sensorNanos;
            }

            timeNanos = Long.parseLong(time);
            Date timeNanosDate = new Date(timeNanos);
            String formattedTimeNanosDate = simpleDateFormat.format(timeNanosDate);


            timeNanos = Long.parseLong(cTime);
            timeNanosDate = new Date(timeNanos);
            String formattedCTimeNanosDate = simpleDateFormat.format(timeNanosDate);

            int st = 0;
            float peak = 0;
            float valley = 0;
            // Peak and valley are read only when a step was detected; every other row has 0 for
            // the step flag, peak and valley.
            if (isNewStepDetected) {
                st = 1;
                peak = StepSensorAccelerationSystem.getInstance().getPeakOfWave();
                valley = StepSensorAccelerationSystem.getInstance().getValleyOfWave();
            }
            sb.append(formattedDate).append(",").append(formattedTimeNanosDate).append(",").append(formattedCTimeNanosDate).append(",").append(type).append(",").append(
                    longitude).append(",").append(latitude).append(",").append(accuracy).append(",").append(
                    speed).append(",").append(direction).append(",").append(currentGra[0]).append(",").append(currentGra[1]).append(
                    ",").append(currentGra[2]).append(",").append(flx).append(",").append(fly).append(",").append(
                    flz).append(",").append(currentGyr[0]).append(",").append(currentGyr[1]).append(",").append(currentGyr[2]).append(",").append(
                    fpx).append(",").append(fpy).append(",").append(fpz).append(",").append(
                    currentMag[0]).append(",").append(currentMag[1]).append(",").append(currentMag[2]).append(",").append(
                    lightValue).append(",").append(proximityValue).append(",").append(
                    leastStatus).append(",").append(stairStatus).append(",").append(pressureValue).append(",").append(stepValue).append(",").append(
                    stepDetectorValue).append(",").append(st).append(",").append(peak).append(",").append(valley).append(",").append(
                    providerFlag).append(",").append(gpsCount).append(",").append(
                    rotationVector[0]).append(",").append(rotationVector[1]).append(",").append(rotationVector[2]).append(",").append(rotationVector[3]);
            label_sdcard.add(sb.toString());
        }


        flushLabels();


        // 360000 is a multiple of 300, so that row is flushed before the reset; at 360001 count
        // restarts at 0, the next row is number 1, and the next flush comes at 300.
        if (count > 360000) {
            count = 0;
        }
    }

    /**
     * Applies the same change test, orientation update and hour window as the six-argument
     * variant. It differs in that its time comes from NaviUtils.getCurrentTime, it passes the step
     * detection result on, and it writes the 40-column row format.
     */
    public void sendSensorData(float[] currentMag, float[] currentGra, float[] currentGyr) {
        mag_d[0] = currentMag[0];
        mag_d[1] = currentMag[1];
        mag_d[2] = currentMag[2];
        gra_d[0] = currentGra[0];
        gra_d[1] = currentGra[1];
        gra_d[2] = currentGra[2];
        gyr_d[0] = currentGyr[0];
        gyr_d[1] = currentGyr[1];
        gyr_d[2] = currentGyr[2];
        String now_tim = NaviUtils.getCurrentTime();
        float tim_spa = NaviUtils.getTimeSpan(this.pre_tim, now_tim);
        // Continues only when at least one of the three vectors differs in content from the last
        // processed copy; repeated identical readings stop here.
        if (!Arrays.equals(currentMag, this.pre_mag) ||
                !Arrays.equals(currentGra, this.pre_gra) ||
                !Arrays.equals(currentGyr, this.pre_gyr)) {
            JDLocation sourceLocation = LocationStrategyManager.getInstance().getSourceLocation();
            if (sourceLocation != null) {
                int type = sourceLocation.getLocationType();
                try {
                    if (!Arrays.equals(currentMag, this.pre_mag) ||
                            !Arrays.equals(currentGra, this.pre_gra) ||
                            !Arrays.equals(currentGyr, this.pre_gyr)) {
                        // Magnitude of the accelerometer vector fed to step detection; at rest
                        // this is close to 9.8 m/s².
                        float curGraModulus = (float) Math.sqrt(Math.pow(currentGra[0], 2) + Math.pow(currentGra[1], 2) + Math.pow(currentGra[2], 2));
                        boolean isNewStep = false;
                        if (NetWorkManager.getInertialNavigationSwitch() == 1 || JDEBUG.DEBUG) {
                            isNewStep = StepSensorAccelerationSystem.getInstance().detectorNewStep(curGraModulus);
                        }
                        float[] values = new float[3];
                        float[] R = new float[9];
                        // Builds the rotation matrix from the accelerometer and magnetic vectors
                        // without an inclination matrix; when the call returns false, the step
                        // system keeps its previous orientation.
                        if (SensorManager.getRotationMatrix(R, null, currentGra, currentMag)) {
                            SensorManager.getOrientation(R, values);
                            // getOrientation gives azimuth, pitch and roll in radians, and each is
                            // converted to degrees, so 1.5708 becomes about 90.
                            values[0] = (float) Math.toDegrees(values[0]);
                            values[1] = (float) Math.toDegrees(values[1]);
                            values[2] = (float) Math.toDegrees(values[2]);
                            StepSensorAccelerationSystem.getInstance().setOrientation(values);
                        }
                        // The pre_* arrays are copied element by element, so they stay separate
                        // from mag, gra and gyr, which point at event arrays.
                        this.pre_mag[0] = currentMag[0];
                        this.pre_mag[1] = currentMag[1];
                        this.pre_mag[2] = currentMag[2];
                        this.pre_gra[0] = currentGra[0];
                        this.pre_gra[1] = currentGra[1];
                        this.pre_gra[2] = currentGra[2];
                        this.pre_gyr[0] = currentGyr[0];
                        this.pre_gyr[1] = currentGyr[1];
                        this.pre_gyr[2] = currentGyr[2];
                        pre_tim = now_tim;
                        Date myDate = new Date();
                        Calendar myCalendar = Calendar.getInstance();
                        myCalendar.setTime(myDate);
                        int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
                        // The hour window is half-open: with start 8 and end 20, hours 8 to 19 log
                        // and hour 20 does not; a start that is not below the end allows no hour
                        // unless DEBUG is set.
                        if ((hour >= NetWorkManager.getCollectStart() && hour < NetWorkManager.getCollectEnd()) || JDEBUG.DEBUG) {
                            if (NetWorkManager.getCollectSwitch() == 1 || JDEBUG.DEBUG) {
                                saveSensorData(now_tim, currentMag, currentGra, currentGyr, isNewStep);
                            } else {
                                // Outside collection the buffer is emptied, so rows from an
                                // earlier enabled period are dropped rather than flushed later.
                                clearLabels();
                            }
                        } else {
                            clearLabels();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    public void setFax(float fax) {
        this.fax = fax;
    }

    public void setFay(float fay) {
        this.fay = fay;
    }

    public void setFaz(float faz) {
        this.faz = faz;
    }

    public void setFgx(float fgx) {
        this.fgx = fgx;
    }

    public void setFgy(float fgy) {
        this.fgy = fgy;
    }

    public void setFgz(float fgz) {
        this.fgz = fgz;
    }

    public void setFlx(float flx) {
        this.flx = flx;
    }

    public void setFly(float fly) {
        this.fly = fly;
    }

    public void setFlz(float flz) {
        this.flz = flz;
    }

    public void setFpx(float fpx) {
        this.fpx = fpx;
    }

    public void setFpy(float fpy) {
        this.fpy = fpy;
    }

    public void setFpz(float fpz) {
        this.fpz = fpz;
    }

    public void setGpsCount(int gpsCount) {
        this.mGpsCount = gpsCount;
    }

    /**
     * Replaces the array reference; the next accelerometer event in onSensorChanged replaces it
     * again.
     */
    public void setGra(float[] gra) {
        this.gra = gra;
    }

    public void setGravity(float[] gravity) {
        this.gravity = gravity;
    }

    public void setGyr(float[] gyr) {
        this.gyr = gyr;
    }

    /**
     * Forwards the scene event to sensorChangeListener; without a listener the event is discarded.
     */
    public void setInOutEvent(JDSceneEvent event) {
        if (null != sensorChangeListener) {
            sensorChangeListener.onEvent(event);
        }
    }

    public void setLightValue(float lightValue) {
        this.lightValue = lightValue;
    }

    public void setMag(float[] mag) {
        this.mag = mag;
    }

    public void setMagnetismValue(float magnetismValue) {
        this.magnetismValue = magnetismValue;
    }

    public void setMagnetismValueX(float magnetismValueX) {
        this.magnetismValueX = magnetismValueX;
    }

    public void setMagnetismValueY(float magnetismValueY) {
        this.magnetismValueY = magnetismValueY;
    }

    public void setMagnetismValueZ(float magnetismValueZ) {
        this.magnetismValueZ = magnetismValueZ;
    }

    /**
     * Stores the value first, then notifies the change listener, and forwards the value to
     * LocUtils only when the pressure switch is 1.
     */
    public void setPressureValue(float pressureValue) {
        this.pressureValue = pressureValue;
        if (null != sensorChangeListener) {
            sensorChangeListener.onChanged(Sensor.TYPE_PRESSURE, pressureValue);
        }
        if(NetWorkManager.getPressureSwitch()==1){
            LocUtils.setPressureValue(pressureValue);
        }
    }

    public void setProximityValue(float proximityValue) {
        this.proximityValue = proximityValue;
    }

    public void setSensorChangeListener(ISensorChangeListener sensorChangeListener) {
        this.sensorChangeListener = sensorChangeListener;
    }

    /**
     * Unlike setStepValue, this both notifies the change listener and forwards to LocUtils,
     * whatever the switches are.
     */
    public void setStep(float step) {
        this.stepDetectorValue = step;
        if (null != sensorChangeListener) {
            sensorChangeListener.onChanged(Sensor.TYPE_STEP_DETECTOR, step);
        }
        LocUtils.setStepDetectorValue(step);
    }

    /**
     * Forwards the step-counter total to LocUtils and does not notify the change listener.
     */
    public void setStepValue(float stepValue) {
        this.stepValue = stepValue;
        LocUtils.setStepValue(stepValue);
    }

    /**
     * Clears the static instance first, so getInstance returns null afterwards, then fetches the
     * sensor manager again and removes the listener from every sensor it was registered for.
     * Callbacks in sensorDataCallbacks stay registered.
     */
    public void stopSensor() {
        sInstance = null;
        mSensorManager = (SensorManager) mContext
                .getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorListener);
        }
    }

    /**
     * 取消注册所有传感器数据回调接口。
     */
    public void unregisterAllSensorDataCallbacks() {
        sensorDataCallbacks.clear();
    }

    /**
     * 取消注册传感器数据回调接口。
     *
     * @param callback 传感器数据回调接口实例。
     */
    public void unregisterSensorDataCallback(
            ISensorDataCallback callback) {
        // Removal matches by equals; a callback that was never registered is ignored.
        if (callback != null) {
            sensorDataCallbacks.remove(callback);
        }
    }

    /**
     * Receives the permission result from isActivityOK, pressure values from setPressureValue,
     * step-detector values from setStep and scene events passed to setInOutEvent.
     */
    public interface ISensorChangeListener {
        void onActivityPermission(boolean permissionObtained);

        void onChanged(int sensorType, float eventValue);

        void onEvent(JDSceneEvent sceneEvent);
    }

    // 定义传感器数据回调接口
    public interface ISensorDataCallback {
        // 定义一个方法来接收传感器数据变化的通知
        void onSensorDataChanged(int sensorType,boolean valid ,float[] values);
        void onError(int sensorType, String errorMessage);
    }

    /**
     * Called from onSensorChanged on every event while inertial navigation or collection is
     * switched on or DEBUG is set; rows it logs use the 17-column format of the seven-argument
     * saveSensorData.
     */
    public void sendSensorData(float[] currentMag, float[] currentGra, float[] currentGyr,float[] lacc,float[] gravity,float[] rotationVector) {
        mag_d[0] = currentMag[0];
        mag_d[1] = currentMag[1];
        mag_d[2] = currentMag[2];
        gra_d[0] = currentGra[0];
        gra_d[1] = currentGra[1];
        gra_d[2] = currentGra[2];
        gyr_d[0] = currentGyr[0];
        gyr_d[1] = currentGyr[1];
        gyr_d[2] = currentGyr[2];
        // The millisecond clock value is kept as a long for the row and as a string for pre_tim.
        long currentTimeMillis = System.currentTimeMillis();
        String now_tim = currentTimeMillis+"";
        float tim_spa = NaviUtils.getTimeSpan(this.pre_tim, now_tim);
        if (!Arrays.equals(currentMag, this.pre_mag) ||
                !Arrays.equals(currentGra, this.pre_gra) ||
                !Arrays.equals(currentGyr, this.pre_gyr)) {
            JDLocation sourceLocation = LocationStrategyManager.getInstance().getSourceLocation();
            if (sourceLocation != null) {
                int type = sourceLocation.getLocationType();
                try {
                    if (!Arrays.equals(currentMag, this.pre_mag) ||
                            !Arrays.equals(currentGra, this.pre_gra) ||
                            !Arrays.equals(currentGyr, this.pre_gyr)) {
                        float curGraModulus = (float) Math.sqrt(Math.pow(currentGra[0], 2) + Math.pow(currentGra[1], 2) + Math.pow(currentGra[2], 2));
                        // The step detector receives each changed reading, but its result stays
                        // inside this block and this variant writes no step column.
                        if (NetWorkManager.getInertialNavigationSwitch() == 1 || JDEBUG.DEBUG) {
                           boolean isNewStep = StepSensorAccelerationSystem.getInstance().detectorNewStep(curGraModulus);
                        }
                        float[] values = new float[3];
                        float[] R = new float[9];
                        if (SensorManager.getRotationMatrix(R, null, currentGra, currentMag)) {
                            SensorManager.getOrientation(R, values);
                            values[0] = (float) Math.toDegrees(values[0]);
                            values[1] = (float) Math.toDegrees(values[1]);
                            values[2] = (float) Math.toDegrees(values[2]);
                            StepSensorAccelerationSystem.getInstance().setOrientation(values);
                        }
                        this.pre_mag[0] = currentMag[0];
                        this.pre_mag[1] = currentMag[1];
                        this.pre_mag[2] = currentMag[2];
                        this.pre_gra[0] = currentGra[0];
                        this.pre_gra[1] = currentGra[1];
                        this.pre_gra[2] = currentGra[2];
                        this.pre_gyr[0] = currentGyr[0];
                        this.pre_gyr[1] = currentGyr[1];
                        this.pre_gyr[2] = currentGyr[2];
                        pre_tim = now_tim;
                        Date myDate = new Date();
                        Calendar myCalendar = Calendar.getInstance();
                        myCalendar.setTime(myDate);
                        int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
                        // Same hour window and switch as the three-argument variant; because both
                        // formats share label_sdcard, clearing here also drops rows in the
                        // 40-column format.
                        if ((hour >= NetWorkManager.getCollectStart() && hour < NetWorkManager.getCollectEnd()) || JDEBUG.DEBUG) {
                            if (NetWorkManager.getCollectSwitch() == 1 || JDEBUG.DEBUG) {
                                saveSensorData(currentTimeMillis, currentMag, currentGra, currentGyr,lacc,gravity,rotationVector);
                            } else {
                                clearLabels();
                            }
                        } else {
                            clearLabels();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes a 17-column row: millisecond time, accelerometer xyz, gyroscope xyz, gravity xyz,
     * magnetic xyz and four rotation-vector components. It does not check the source location or
     * write location columns, and the lacc argument is not part of the row.
     */
    public void saveSensorData(long sensorNanos, float[] currentMag, float[] currentGra, float[] currentGyr, float[] lacc,float[] gravity,float[] rotationVector) {
        count++;
        sb.setLength(0);
        sb.append(sensorNanos)
                .append(",")
                .append(currentGra[0])
                .append(",")
                .append(currentGra[1])
                .append(",")
                .append(currentGra[2])
                .append(",")
                .append(currentGyr[0])
                .append(",")
                .append(currentGyr[1])
                .append(",")
                .append(currentGyr[2])
                .append(",")
                .append(gravity[0])
                .append(",")
                .append(gravity[1])
                .append(",")
                .append(gravity[2])
                .append(",")
                .append(currentMag[0])
                .append(",")
                .append(currentMag[1])
                .append(",")
                .append(currentMag[2])
                .append(",");
        // 追加四元数数据
        if (rotationVector != null && rotationVector.length >= 4) {
            // The listener's rotationVector always has four slots, so the zero fill applies only
            // to null or shorter arrays from other callers.
            sb.append(rotationVector[0])
                    .append(",")
                    .append(rotationVector[1])
                    .append(",")
                    .append(rotationVector[2])
                    .append(",")
                    .append(rotationVector[3]);
        } else {
            sb.append("0,0,0,0"); // 如果没有四元数数据，则补四个0
        }
        label_sdcard.add(sb.toString());

        // This uses the same flush rule as the other variant.
        flushLabels();


        // The same wrap rule as the other variant: count goes back to 0 only after the flush check
        // for the current row has run.
        if (count > 360000) {
            count = 0;
        }
    }
}
