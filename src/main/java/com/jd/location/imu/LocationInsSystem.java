/*
 * Keeps a step-by-step dead-reckoned track and merges it with incoming location fixes into a fused
 * location. Step events from the StepSensorAccelerationSystem singleton reach onOneStep through
 * stepCallback; each step moves mInsLocation by one step length along a heading and adds to the
 * shared Status counters. predictCurrentPosition takes each fix and judges whether the track or
 * the fix has drifted. It then either resets the track to the fix or publishes the track, and
 * getFusionLocation returns the result. receiveSensor drives a separate attitude and velocity
 * chain through InsStrapDownIMU.
 */
package com.jd.location.imu;

import android.content.Context;
import android.text.TextUtils;

import com.jd.location.JDLocation;
import com.jd.location.JDSensorData;
import com.jd.location.LocUtils;
import com.jd.location.MapUtils;
import com.jd.location.NetWorkManager;
import com.jd.location.ilocation.LocationStrategyManager;
import com.jd.location.ilocation.NaviUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LocationInsSystem {
    public static final String TAG = "LocationInsSystem";
    private InsStrapDownIMU mStrapDownIMU = new InsStrapDownIMU();

    /**
     * State carried from one InertialNavigationSystem call to the next. mQuaternion and mCnbUpdate
     * are replaced by the arrays that the strapdown routines return.
     */
    private double[][] mCnbUpdate = new double[3][3];
    private double[] mQuaternion = new double[4];
    private double[] mVelUpdate = new double[3];
    private double[] mPosUpdate = {0, 0, 0};
    /**
     * Scale factors applied to velocity entries 3 and 4 when the position array is built. Nothing
     * here changes them from 1.
     */
    private double posX = 1;
    private double posY = 1;
    /**
     * mLastGpsLocation is the last fix accepted as a reset point and the base for step-length
     * calibration. mInsLocation is the dead-reckoned track. newInsLocation is scratch space reused
     * for each step.
     */
    private JDLocation mLastGpsLocation = new JDLocation();
    private JDLocation mCurGpsLocation = new JDLocation();
    private JDLocation mInsLocation = new JDLocation();
    private JDLocation newInsLocation = new JDLocation();
    private JDLocation mFusionLocation = new JDLocation();
    /**
     * Location type of the fused result, taken from the fix and set to 4 when the track is
     * published.
     */
    private int mFusionSource = 0;
    /**
     * The difference between stepCount and mLastStepCount is the number of steps taken between two
     * trusted fixes.
     */
    private int stepCount = 0;
    private int mLastStepCount = 0;
    /**
     * Sliding window of the latest 100 step wave lengths, newest at the last index. Slots read 0
     * until that many steps have arrived.
     */
    private float[] stepLengthHistory = new float[100];

    private KalmanFilter mKalmanFilter = null;
    public SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private StepSensorAcceleration stepSensorAcceleration;
    /**
     * When true, timestamps come from StepSensorAccelerationSystem.getTimeOfNow instead of
     * System.currentTimeMillis.
     */
    public static boolean Test = false;
    private StepSensorBase.StepCallback stepCallback = new StepSensorBase.StepCallback() {
        @Override
        public void onStep(int count, float topWave, float lowWave) {
            // Steps are ignored unless the switch returns 1, so the track and step counters stay
            // still while it is off.
            if (1 == NetWorkManager.getInertialNavigationSwitch()) {
                onOneStep(topWave, lowWave);
            }
        }
    };


    /**
     * Connects stepCallback to the shared step detector, so detected steps call onOneStep from
     * then on.
     */
    public LocationInsSystem(Context context) {
        //初始化step
        StepSensorAccelerationSystem stepSensorAccelerationSystem = StepSensorAccelerationSystem.getInstance();
        stepSensorAccelerationSystem.setStepCallback(stepCallback);
        //初始化卡尔曼滤波器
        mKalmanFilter = new KalmanFilter(0, 0, 0);
    }

    public void registerStep() {

    }

    public void unRegisterStep() {
        
    }

    /**
     * The velocity is copied in place into the first three slots. Position is rebuilt from entries
     * 3 to 5, with 3 and 4 scaled by posX and posY, so SpeedUpdate's result needs at least six
     * entries. The quaternion and matrix references are replaced, not copied.
     */
    private void ImuOutput(double[] mQuaternion, double[][] mCbnUpdate, double[] mVelUpdate){
        this.mVelUpdate[0] = mVelUpdate[0];
        this.mVelUpdate[1] = mVelUpdate[1];
        this.mVelUpdate[2] = mVelUpdate[2];

        double[] mPosUpdate = {0,0,0};
        mPosUpdate[0] = mVelUpdate[3] * getPosX();
        mPosUpdate[1] = mVelUpdate[4] * getPosY();
        mPosUpdate[2] = mVelUpdate[5];
        setPosUpdate(mPosUpdate);
        this.mQuaternion = mQuaternion;
        this.mCnbUpdate = mCbnUpdate;
    }

    /**
     * The quaternion is updated from the three sensor vectors and the previous quaternion, then
     * turned into an attitude matrix. That matrix, with the last position and velocity, gives the
     * new velocity, and ImuOutput stores all of it for the next call.
     */
    private void InertialNavigationSystem(JDSensorData.IMU sensor){
        double[] mag = sensor.getMag();
        double[] gra = sensor.getGra();
        double[] gyr = sensor.getGyr();

        double worldForce = Math.abs(Math.pow(mag[0],2) + Math.pow(mag[1],2) + Math.pow(mag[2],2));
        double aForce = Math.abs(Math.pow(gra[0],2) + Math.pow(gra[1],2) + Math.pow(gra[2],2));
        double gyrForce = Math.abs(Math.pow(gyr[0],2) + Math.pow(gyr[1],2) + Math.pow(gyr[2],2));

        double[] mQuat = mStrapDownIMU.MadgwickAHRS(gra,gyr,mag,mQuaternion);
        double[][] mCbnUpdate = mStrapDownIMU.AttitudeUpdate(mQuat);
        double[] mVelUpdate = mStrapDownIMU.SpeedUpdate(mCbnUpdate, getPosUpdate(),
                this.mVelUpdate,gra);
        ImuOutput(mQuat,mCbnUpdate,mVelUpdate);
    }


    private double[] getPosUpdate() {
        return mPosUpdate;
    }

    private double getPosX(){
        return posX;
    }

    private double getPosY(){
        return posY;
    }

    private  void setPosUpdate(double[] posUpdate){
        this.mPosUpdate = posUpdate;
    }

    /**
     * Forwards to the shared detector, which may call back into onOneStep through stepCallback.
     */
    public void detectorNewStep(float stepValue) {
        StepSensorAccelerationSystem stepSensorAccelerationSystem = StepSensorAccelerationSystem.getInstance();
        stepSensorAccelerationSystem.detectorNewStep(stepValue);
    }

    public JDLocation getFusionLocation(){
        return mFusionLocation;
    }

    /**
     * 当检测到一个新步时，执行步行推算（每移动一步）
     * 被检测步行传感系统回调，
     */
    public void onOneStep(float topWave, float lowWave) {
        LocUtils.logd(TAG, "topWave: " + topWave +",lowWave:" + lowWave);

        //每来一步则步数增加1
        stepCount++;
        //存储步长历史，用于GPS到达时缩放系数K值的计算
        float stepWaveLength = StepLengthUtil.countOneStepWaveLength(topWave, lowWave);
        // Shifts the window left by one and drops index 0. The newest length lands at index 99,
        // where the calibration loop in predictCurrentPosition starts reading backwards.
        for (int iii = 0; iii < stepLengthHistory.length - 1; iii++) {
            stepLengthHistory[iii] = stepLengthHistory[iii + 1];
        }
        stepLengthHistory[stepLengthHistory.length - 1] = stepWaveLength;

        //通过波峰、波谷计算步长 ；通过上次gps方向或本机方位传感器计算方向。
        float stepDist = StepLengthUtil.countOneStepLength(topWave, lowWave);
        double direction;
        float[] orientation = StepSensorAccelerationSystem.getInstance().getOrientation();
        // For the first 20 steps after a reset, the heading is taken from the last accepted fix.
        // After that, the first orientation value is used.
        if (Status.gpsInsCount < 20) {
            if (null != mLastGpsLocation) {
                direction = mLastGpsLocation.getDirection();
            } else {
                direction = orientation[0];
            }
        } else {
            direction = orientation[0];
        }
        LocUtils.logd(TAG, "direction:" + direction);
        //更新位置
        double stepLength = stepDist;
        double lng = mInsLocation.getLongitude();
        double lat = mInsLocation.getLatitude();

        double[] currentLatlngpredict = Gps.getNewLocation(lng, lat, stepLength, direction);

        newInsLocation.setLongitude(currentLatlngpredict[0]);
        newInsLocation.setLatitude(currentLatlngpredict[1]);
        newInsLocation.setDirection(direction);
        newInsLocation.setProvider("ins");
        // The timestamp is a millisecond string, because later code parses it back with
        // Long.parseLong.
        String newInstime = Test ? StepSensorAccelerationSystem.getInstance().getTimeOfNow() + "" : System.currentTimeMillis() + "";
        newInsLocation.setcTime(newInstime);
        newInsLocation.setTime(newInstime);
        float insSpeed = 0.0f;
        String oldInsTime = mInsLocation.getcTime();
        double gpsInsDist = 0;
        double curInsDeltaT = 0;
        // Elapsed time is computed only once the track has a timestamp. Example: 1000 and 1600 ms
        // give 0.6 s.
        if(null != oldInsTime){
            String log = "curTime:" + formatter.format(new Date(Long.parseLong(newInsLocation.getcTime()))) + "," +
                    "insTime:" + formatter.format(new Date(Long.parseLong(mInsLocation.getcTime())));
            LocUtils.logd(TAG, log);
            curInsDeltaT = (Long.parseLong(newInsLocation.getcTime()) - Long.parseLong(mInsLocation.getcTime())) / 1000f;
        }
        // Speed is step distance over elapsed seconds, so 0.7 over 0.6 gives about 1.17. With zero
        // or negative elapsed time, the speed stays 0.
        if (curInsDeltaT > 0) {
            gpsInsDist = Gps.getDistance(newInsLocation.getLatitude(), newInsLocation.getLongitude(), mInsLocation.getLatitude(), mInsLocation.getLongitude());
            insSpeed = (float)(gpsInsDist / curInsDeltaT);
        }

        LocUtils.logd(TAG,"ins speed: " + insSpeed + ",gpsInsDistance:" + gpsInsDist + ",curInsDeltaT:" + curInsDeltaT);
        // A speed above the threshold is replaced by the previous track speed, not clamped to the
        // threshold.
        if (insSpeed > Status.gpsStepSpeedThreshold) {
            insSpeed = mInsLocation.getSpeed();
        }
        LocUtils.logd(TAG, "ins speed final: " + insSpeed);
        newInsLocation.setSpeed(insSpeed);
        // The result is assigned back to mInsLocation in case the copy returns a different object
        // from its target.
        mInsLocation = NaviUtils.copyJDLocation(newInsLocation, mInsLocation);
        //计算融合的参数
        Status.gpsInsDist += stepLength;
        Status.gpsInsCount++;

        LocUtils.logd(TAG, "gpsInsCount: " + Status.gpsInsCount + ",gpsInsDist:" + Status.gpsInsDist +",distance:" + stepDist);
        String str = mInsLocation.toFileStr("ins");
        LocationStrategyManager.getInstance().saveTestData(str, "ins");
    }

    /**
     * 被定位系统回调，当底层定位更新时调用，进行ins与定位结果的融合。
     * @param location
     *          底层定位结果
     */
    public void predictCurrentPosition(final JDLocation location) {
        LocUtils.logd(TAG, "predictCurrentPosition:" + location.toString());
        boolean isInsFloat = false;
        // The fix is the default fused result, and the branches below may replace it.
        mFusionLocation = NaviUtils.copyJDLocation(location, mFusionLocation);
        mFusionSource = location.getLocationType();
        //通过两套指标评估ins的漂移程度。
        boolean isInsOut = MapUtils.outofChina(mInsLocation.getLatitude(), mInsLocation.getLongitude());
        // The track counts as not drifted only while it has at most 150 steps and at most 100 in
        // summed step length since the last reset, and MapUtils.outofChina is false for it.
        if (Status.gpsInsCount <= 150 && Status.gpsInsDist <= 100 && !isInsOut) {
            //isInsFloat = false表示确定ins不漂
            isInsFloat = false;
        } else {
            //isInsFloat = true表示确认ins已经飘了
            isInsFloat = true;
        }
        LocUtils.logd(TAG, "isInsFloat:" + isInsFloat + ",isInsOut:" + isInsOut);

        String provider = location.getProvider();
        boolean rtkLoc = false;
        // These providers are handled like type 3 fixes, both here and in the accuracy handling at
        // the end.
        if (provider.equals("rtk") || provider.equals("single") ||
                provider.equals("beidou_rtk") || provider.equals("beidou_single")) {
            //rtk及单点定位结果按gps处理
            rtkLoc = true;
        }
        if (location.getLocationType() == 3 || rtkLoc) {
            //GPS定位情况
            Status.gpsCount++;
            mCurGpsLocation = NaviUtils.copyJDLocation(location, mCurGpsLocation);
            //首先对gps卡曼之前进行gps判定，评估gps点有无可能产生飘移。
            boolean isGpsValid = Gps.isGpsValid(mCurGpsLocation);
            boolean isGpsFloat = Gps.isGpsFloat(mInsLocation, mCurGpsLocation);
            String log = "isGpsValid:" + isGpsValid + ", isGpsFloat:" + isGpsFloat + ", gpsCount:" + Status.gpsCount;
            LocUtils.logd(TAG, log);
            if (isGpsValid && !isGpsFloat) {
                //1.GPS可信
                //GPS准确的情况下，会对步长进行矫正。步长矫正的K从0.05-0.25。
                int stepAdd = stepCount - mLastStepCount;
                LocUtils.logd(TAG, "stepCount:" + stepCount + ",mLastStepCount:" + mLastStepCount);
                mLastStepCount = stepCount;
                // Calibration waits until a previous fix with nonzero coordinates exists.
                if (mLastGpsLocation != null && mLastGpsLocation.getLongitude() != 0 && mLastGpsLocation.getLatitude() != 0) {

                    String logStr = "mLastGpsLocation:" + mLastGpsLocation.getLongitude() + "," + mLastGpsLocation.getLatitude() + "," +
                            "gpsLocation:" + mCurGpsLocation.getLongitude() + "," + mCurGpsLocation.getLatitude();
                    LocUtils.logd(TAG, logStr);
                    double gpsDistance = Gps.getDistance(mLastGpsLocation.getLatitude(), mLastGpsLocation.getLongitude(), mCurGpsLocation.getLatitude(), mCurGpsLocation.getLongitude());
                    double curDeltaT = (Long.parseLong(mCurGpsLocation.getcTime()) - Long.parseLong(mLastGpsLocation.getcTime())) / 1000f;
                    LocUtils.logd(TAG, "gpsDistance:" + gpsDistance + ",curDeltaT:" + curDeltaT + ",stepAdd:" + stepAdd);
                    // Runs only if the fixes are at least 1 apart and at most 10 s apart, and
                    // fewer than 100 steps passed, so the window covers every step. Example: 5
                    // steps summing 40 with a fix distance of 6 give 0.15, which is kept. Zero
                    // steps leave tempK at 0, so K stays unchanged.
                    if (gpsDistance >= 1 && curDeltaT <= 10 && stepAdd < stepLengthHistory.length) {
                        float sum = 0;
                        float tempK = 0;
                        for (int iii = 0; iii < stepAdd; iii++) {
                            sum += stepLengthHistory[stepLengthHistory.length - 1 - iii];
                        }
                        if (sum != 0) {
                            tempK = (float)gpsDistance / sum;
                        }
                        if (tempK > 0.05 && tempK < 0.25) {
                            StepLengthUtil.K = tempK;
                        }
                        LocUtils.logd(TAG, "stepAdd:" + stepAdd + ",gpsDistance:" + gpsDistance + "tempK:" + tempK + ",K:" + StepLengthUtil.K);
                    }
                }
                LocUtils.logd(TAG, "ins location 111111");
                //gps可信,重置ins定位和融合定位节点为gps点
                mInsLocation = NaviUtils.copyJDLocation(mCurGpsLocation, mInsLocation);
                mLastGpsLocation = NaviUtils.copyJDLocation(mCurGpsLocation, mLastGpsLocation);
                mFusionLocation = NaviUtils.copyJDLocation(mCurGpsLocation, mFusionLocation);
                Status.gpsInsDist = 0;
                Status.gpsInsCount = 0;
            } else {
                //2.GPS不可信
                boolean isGpsHeat = Status.gpsCount <= 3;
                if (isInsFloat) {
                    LocUtils.logd(TAG, "ins location 222222");
                    //GPS和INS点都可能会飘,更新融合位置节点
                    if (!isGpsHeat) {
                        //只要gps点不在热身,ins就可以重置
                        LocUtils.logd(TAG, "ins location 222222-1");
                        mInsLocation = NaviUtils.copyJDLocation(mCurGpsLocation, mInsLocation);
                        mLastGpsLocation = NaviUtils.copyJDLocation(mCurGpsLocation, mLastGpsLocation);
                        mFusionLocation = NaviUtils.copyJDLocation(mCurGpsLocation, mFusionLocation);
                        Status.gpsInsDist = 0;
                        Status.gpsInsCount = 0;
                    } else{
                        LocUtils.logd(TAG, "ins location 222222-2");
                        mFusionLocation = NaviUtils.copyJDLocation(mCurGpsLocation, mFusionLocation);
                    }
                } else {
                    //GPS不可信，INS可信:走ins
                    LocUtils.logd(TAG, "ins location 333333");
                    String insTime = Test ? StepSensorAccelerationSystem.getInstance().getTimeOfNow() + "" : System.currentTimeMillis() + "";
                    // Restamping the track gives the fused copy the current time, and the next
                    // step's speed is measured from this moment.
                    mInsLocation.setcTime(insTime);
                    //设置融合后位置为ins位置
                    mFusionLocation = NaviUtils.copyJDLocation(mInsLocation, mFusionLocation);
                    mFusionSource = 4;
                }
            }
        } else {
            //网络定位
            Status.gpsCount = 0;
            if (isInsFloat) {
                //ins已飘，使用网络定位并重置ins
                LocUtils.logd(TAG, "ins location 444444");
                mFusionLocation = NaviUtils.copyJDLocation(location, mFusionLocation);
                // The track coordinates are zeroed and the drift counters restart, while
                // mLastGpsLocation stays as it was.
                mInsLocation.setLatitude(0);
                mInsLocation.setLongitude(0);
                Status.gpsInsDist = 0;
                Status.gpsInsCount = 0;
            } else {
                //ins可信:走ins
                LocUtils.logd(TAG, "ins location 555555");
                String insTime = Test ? StepSensorAccelerationSystem.getInstance().getTimeOfNow() + "" : System.currentTimeMillis() + "";
                mInsLocation.setcTime(insTime);
                mFusionLocation = NaviUtils.copyJDLocation(mInsLocation, mFusionLocation);
                mFusionSource = 4;
            }
        }
        String logTemp;
        // Only picks the label for the saved test line: 1 and 2 give network, 3 gives gps, 4 gives
        // ins and anything else gives all.
        switch (mFusionSource) {
            case 1:
            case 2:
                logTemp = "network";
                break;
            case 3:
                logTemp = "gps";
                break;
            case 4:
                logTemp = "ins";
                break;
            default:
                logTemp = "all";
        }
        // Gps.isGPSBelongToTrack is called only while building the log text, before insAccu is
        // read. Track results then take Gps.insAccu as their accuracy, type 5 and provider ins.
        if (mFusionSource == 3 || mFusionSource == 4 || rtkLoc) {
            String str = "isGPSBelongToTrack cTime:" + formatter.format(new Date(Long.parseLong(mFusionLocation.getcTime())));
            LocUtils.logd(TAG, str);
            LocUtils.logd(TAG, "isGPSBelongToTrack:" + Gps.isGPSBelongToTrack(mFusionLocation, mKalmanFilter) + ",insAccu:" + Gps.insAccu);

            if (mFusionSource == 4) {
                mFusionLocation.setAccuracy((float) Gps.insAccu);
                mFusionLocation.setLocationType(5);
                mFusionLocation.setProvider("ins");
            }
        }

        // Fills an empty timestamp with the current time, so the saved line always carries one.
        if (TextUtils.isEmpty(mFusionLocation.getcTime())) {
            String curTime = System.currentTimeMillis() + "";
            mFusionLocation.setcTime(curTime);
            mFusionLocation.setTime(curTime);
        }
        LocationStrategyManager.getInstance().saveTestData(mFusionLocation.toFileStr(logTemp), "predict");
    }

    /**
     * Each array needs at least three entries. a is stored as mag, m as gra and g as gyr, and a
     * fresh IMU object is built for every call.
     */
    public void receiveSensor(float[] a, float[] m, float[] g){
        JDSensorData generator = new JDSensorData();
        JDSensorData.IMU sensor = generator.new IMU();
        double[] mag = {a[0], a[1], a[2]};
        double[] gra = {m[0], m[1], m[2]};
        double[] gyr = {g[0], g[1], g[2]};
        sensor.setMag(mag);
        sensor.setGra(gra);
        sensor.setGyr(gyr);
        InertialNavigationSystem(sensor);
    }
}
