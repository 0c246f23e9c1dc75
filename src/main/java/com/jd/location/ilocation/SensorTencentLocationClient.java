/*
 * Turns batches of NMEA satellite-in-view sentences into satellite counts, signal averages and a
 * top-three list, and wires one SensorEventManager to IODector, VerticalFloorLib and the
 * TFLiteUpDownModels singleton. The constructor creates the sensor manager first and hands that
 * same instance to IODector and VerticalFloorLib, while sensorChangeListener routes pressure,
 * step, permission and scene events from the manager into VerticalFloorLib. Each checkGpsStatus
 * call parses the sentences, recomputes the statistics, replaces gpsSateStat, refreshes
 * top3Satellites under satelliteLock and feeds the results to the sensor manager and IODector.
 * start and stop switch the sensors and the model on and off, and setSceneEventListener shares one
 * listener with all three consumers.
 */
package com.jd.location.ilocation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.text.TextUtils;

import com.jd.location.JDEBUG;
import com.jd.location.JDLocation;
import com.jd.location.JDLocationListener;
import com.jd.location.JDLocationTarget;
import com.jd.location.JDSceneEvent;
import com.jd.location.JDSceneEventListener;
import com.jd.location.LocUtils;
import com.jd.location.NetWorkManager;
import com.jd.location.tflite.TFLiteUpDownModels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SensorTencentLocationClient implements JDLocationTarget {
    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 定位监听
     */
    private JDLocationListener mJdLocationListener = null;

    private JDSceneEventListener mJdSceneEventListener = null;
    private int mInterval = JDLocationTarget.INTERVAL;
    private LocationManager mLocationManager;
    private static final String TAG = "SensorLocationClient";
    /**
     * gps控制监听
     */
    private IGpsLocListener mGpsLocListener = null;

    /**
     * Android API 24+ GnssStatus 回调
     */
    private GnssStatus.Callback mGpsGnssStatus = null;

    /**
     * Android API < 24 GpsStatus 监听器
     */
    private GpsStatus.Listener mGpsStatusListener = null;
    private boolean gpsFirst = true;
    //gps star info 
    private GpsSateStat gpsSateStat = new GpsSateStat();

    // 存储top3卫星
    private List<SatelliteInfo> top3Satellites = new ArrayList<>();
    /**
     * Guards top3Satellites: updateTop3Satellites rewrites the list and every top-three getter
     * reads it under this lock, so a reader never sees the list half cleared.
     */
    private final Object satelliteLock = new Object();

    /**
     * body sensor
     */
    private SensorEventManager sensorEventManager;
    /*
     * Inside and outside detection
     * */
    private IODector ioDector;
    /*
     * up and down stair lib
     * */
    private VerticalFloorLib verticalFloorLib;
    /**
     * sensorChangeListener is an instance field initializer, so it is already assigned when it is
     * registered below, even though it is declared after this constructor. The sensor manager must
     * exist before IODector and VerticalFloorLib because both receive that same instance.
     */
    public SensorTencentLocationClient(Context context) {
        mContext = context;
        sensorEventManager = new SensorEventManager(mContext);
        sensorEventManager.setSensorChangeListener(sensorChangeListener);


        ioDector = new IODector(mContext,sensorEventManager);

        verticalFloorLib = new VerticalFloorLib(mContext,sensorEventManager);
        // The model singleton is initialised with this context here, and start later calls predict
        // on it.
        TFLiteUpDownModels.getInstance().init(mContext);
    }

    /**
     * 根据卫星状态更新卫星星座状态
     */
    public void checkGpsStatus(String[] lines,JDLocation jdLocation) {
        // Keyed by system identifier plus PRN, so a satellite reported more than once in the batch
        // keeps only its last parsed entry.
        Map<String, SatelliteInfo> satelliteMap = new HashMap<>();
        
        // Only GSV sentences from the listed talker identifiers are read; every other line, such
        // as a position sentence, is ignored.
        for (String line : lines) {
            if (line.startsWith("$GPGSV") 
                ||line.startsWith("$GLGSV") 
                ||line.startsWith("$GAGSV") 
                ||line.startsWith("$GBGSV") 
                ||line.startsWith("$GQGSV")
                ||line.startsWith("$GNGSV")) {
                // A malformed sentence, for example one with a non-numeric satellites-in-view
                // field, throws into the outer catch and is dropped as a whole, while later
                // sentences are still read.
                try {
                    // 提取导航系统标识符 (GP, GL, GA, GB等)
                    String systemId = line.substring(1, 3);  // 获取 $ 后面的两个字符
                       
                    // 移除校验和部分
                    if (line.contains("*")) {
                        // Cutting at the asterisk removes the checksum so it cannot stick to the
                        // last SNR field and spoil its parse.
                        line = line.substring(0, line.indexOf("*"));
                    }
                    // The limit of -1 keeps trailing empty fields. For
                    // $GPGSV,3,1,11,05,62,120,40,12,30,200, the split gives 12 parts, and
                    // satellite 12 forms the group at index 8 with an empty SNR and is stored with
                    // SNR 0; a plain split would give 11 parts and the loop would drop that
                    // satellite.
                    String[] parts = line.split(",", -1);
                    
                    // Parts 0 to 3 are the sentence tag, message count, message number and
                    // satellites-in-view count, so satellite groups start at index 4 and only
                    // complete groups of four are read.
                    if (parts.length >= 4) {
                        // 校验总卫星数字段，格式错误时跳过整条语句
                        if (!TextUtils.isEmpty(parts[3])) {
                            Integer.parseInt(parts[3]);
                        }
                        
                        // 每颗卫星占4个字段
                        for (int i = 4; i + 3 < parts.length; i += 4) { 
                            String prnStr = parts[i];     // 卫星ID
                            String eleStr = parts[i + 1]; // 仰角
                            String azStr = parts[i + 2];  // 方位角
                            String snrStr = parts[i + 3]; // 信噪比
                            
                            // 跳过完全为空的字段组
                            if (TextUtils.isEmpty(prnStr)) {
                                continue;
                            }
                            
                            // A bad number inside one group skips only that satellite; the rest of
                            // the sentence is still read.
                            try {
                                // 转换为数值
                                int prn = Integer.parseInt(prnStr);
                                // PRN 0 is skipped and never enters the map.
                                if(prn == 0){
                                    continue;
                                }
                                Integer elevation = !TextUtils.isEmpty(eleStr) ? Integer.parseInt(eleStr) : null;
                                Integer snr = !TextUtils.isEmpty(snrStr) ? Integer.parseInt(snrStr) : null;
                                // A missing elevation or SNR becomes 0, so such a satellite is
                                // stored but is not counted as used later, because only a positive
                                // SNR counts.
                                float elevationFloat = elevation != null ? elevation.floatValue() : 0.0f;
                                float snrFloat = snr != null ? snr.floatValue() : 0.0f;
                                
                                SatelliteInfo satelliteInfo = new SatelliteInfo(
                                    systemId,      // 系统标识符 (GP, GL, GA等)
                                    prn,           // 卫星ID
                                    elevationFloat,// 卫星仰角 (度)
                                    snrFloat       // 信噪比 (dB)
                                );
                                
                                // 使用系统标识符和卫星ID作为键，确保唯一性
                                String key = systemId + "_" + prn;
                                satelliteMap.put(key, satelliteInfo);
                                
                            } catch (NumberFormatException e) {
                                // 跳过无法解析的卫星字段
                            }
                        }
                    }
                } catch (Exception e) {
                    // 忽略无法解析的语句
                }
            }
        }
        
        // Only satellites with SNR above 0 count as used and enter the average SNR and the
        // high-elevation tally.
        int usedSatellites = 0;
        float totalSNR = 0.0f;
        int snrSatellitesCount = 0;
        int gpsSatellitesCount = 0;
        float gpsAverageSNR = 0.0f;
        int highElevationSatellites = 0; 
        for (SatelliteInfo sat : satelliteMap.values()) {
            if (sat.getSnr() > 0) {
                usedSatellites++;
                totalSNR += sat.getSnr();
                snrSatellitesCount++;
                
                // GPS卫星统计
                if ("GP".equals(sat.getSystemType())) {
                    gpsSatellitesCount++;
                    gpsAverageSNR += sat.getSnr();
                }
                // High elevation means 60 to 90 degrees inclusive, and only satellites that are
                // counted as used are checked.
                if (sat.getElevation() >= 60.0f && sat.getElevation() <= 90.0f) {
                    highElevationSatellites++;
                }
            }
            
        }

        //统计所有信噪比大于0的卫星的平均值
        float averageSNR = snrSatellitesCount > 0 ? totalSNR / snrSatellitesCount : 0;

        if(satelliteMap.size() == 0){
            averageSNR = 0;
        }
        // Holds every parsed satellite, including those with SNR 0. updateTop3Satellites sorts
        // this list in place, so IODector later receives it ordered by SNR from highest to lowest.
        ArrayList<SatelliteInfo> currentSatellites = new ArrayList<>(satelliteMap.values());
        updateTop3Satellites(currentSatellites);

        // The sensor manager receives the count of satellites with positive SNR, not the total
        // parsed.
        sensorEventManager.setGpsCount(usedSatellites);

        LocUtils.logd(TAG, "gpsAdapter:" +
                "gpsCount:" + usedSatellites);

        float top3AverageSnr = getTop3AverageSnr();
        LocUtils.logd(TAG, "Original avgSnrGps: " + averageSNR + ", Top3 avgSnr: " + top3AverageSnr);
        
        // A new GpsSateStat is built on each call instead of changing the old one, so a reference
        // obtained earlier from getGpsSateStat keeps the previous values.
        gpsSateStat = new GpsSateStat();
        gpsSateStat.setTime(System.currentTimeMillis());
        gpsSateStat.setSateCount(usedSatellites);
        gpsSateStat.setSnr(averageSNR);
        
        // Example: 8 used satellites with 2 of them at 60 degrees or above give a ratio of 0.25;
        // with no used satellites the ratio is 0.
        double highElevationRatio = usedSatellites > 0 ? 
            (double)highElevationSatellites / usedSatellites : 0.0;
        gpsSateStat.setHighElevationRatio(highElevationRatio);
        
        // IODector receives the average SNR, the used count, the top-three average and the sorted
        // satellite list, all from this same batch.
        ioDector.initPdaGpsData(averageSNR,usedSatellites,-1,top3AverageSnr,currentSatellites);

        // Light and proximity reads run only when the collect switch is 1 or debugging is on, and
        // any exception is printed instead of interrupting the GPS update.
        if (NetWorkManager.getCollectSwitch() == 1 || JDEBUG.DEBUG) {
            try {
                sensorEventManager.getLightValue();
                sensorEventManager.getProximityValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 定义传感器数据监听器
    public SensorEventManager.ISensorChangeListener sensorChangeListener = 
        new SensorEventManager.ISensorChangeListener() {
            @Override
            public void onChanged(int model, float value) {
                // Pressure readings go to floor detection and step-detector events go to step
                // counting; other sensor types are ignored here.
                if(model == Sensor.TYPE_PRESSURE){
                    verticalFloorLib.startFloor(value);
                }else if(model == Sensor.TYPE_STEP_DETECTOR){
                    verticalFloorLib.setStep(value);
                }
            }
            @Override
            public void onActivityPermission(boolean active){
                // Activity permission state and scene events from the sensor manager are passed
                // unchanged to VerticalFloorLib.
                verticalFloorLib.setActivityPermission(active);
            } 
            @Override
            public void onEvent(JDSceneEvent event){
                verticalFloorLib.setInOutEvent(event);
            }
    };

    @Override
    public void setInterval(int interval) {
        mInterval = interval;
    }

    @Override
    public void setLoctionListener(JDLocationListener listener) {
        mJdLocationListener = listener;
    }

    public interface IGpsLocListener {
        public void onGpsStatus(boolean statusFlag);
    }

    public void setGpsLocListener(IGpsLocListener listener) {
        mGpsLocListener = listener;
    }

    /**
     * One listener is shared by IODector, VerticalFloorLib and the model singleton, and a null
     * listener is passed to all three in the same way.
     */
    public void setSceneEventListener(JDSceneEventListener listener){
    	mJdSceneEventListener = listener;
        if (ioDector != null) {
            ioDector.setJdSceneEventListener(mJdSceneEventListener);
        }
        if (verticalFloorLib != null) {
            verticalFloorLib.setJdSceneEventListener(mJdSceneEventListener);
        }
        TFLiteUpDownModels.getInstance().setJdSceneEventListener(mJdSceneEventListener);
    }

    /**
     * 开始定位服务
     */
    @SuppressLint("MissingPermission")
    @Override
    public void start() {
        LocUtils.logd(TAG,"system location start!");
        LocUtils.logd("system location start!");
        LocUtils.logd(TAG,"eventCmd:"+NetWorkManager.getEventCmdReq());
        
        // Sensors are initialised only when the event command flag equals 1, but model prediction
        // starts on every call.
        if(NetWorkManager.getEventCmdReq() == 1){
            sensorEventManager.initSensor();
        }
        TFLiteUpDownModels.getInstance().predict();
    }

    /**
     * 关闭请求定位服务
     */
    @Override
    public void stop() {
        LocUtils.logd(TAG,"system location stop!");
        LocUtils.logd("system location stop!");
        // Stopping acts on both the sensors and the model every time, even if start skipped sensor
        // initialisation.
        sensorEventManager.stopSensor();
        TFLiteUpDownModels.getInstance().stop();
    }


    public List<String> getLabels() {
        // Returns a fresh empty list when the sensor manager is absent, so callers get a list
        // instead of null on that path.
        if(sensorEventManager == null) {
            return new ArrayList<>();
        }
        return sensorEventManager.getLabel_sdcard();
    }

    public void setBehavior(String behavior) {
        if(sensorEventManager != null) {
            sensorEventManager.setBehavior(behavior);
        }
    }

    public void clearLabels() {
        if(sensorEventManager != null) {
            sensorEventManager.clearLabels();
        }
    }
    public GpsSateStat getGpsSateStat(){
        return gpsSateStat;
    }

    /**
     * 更新top3卫星列表
     */
    private void updateTop3Satellites(List<SatelliteInfo> allSatellites) {
        // The whole sort and rebuild runs under the lock, so readers see either the old three or
        // the new three.
        synchronized (satelliteLock) {
            // 按SNR降序排序
            Collections.sort(allSatellites, new Comparator<SatelliteInfo>() {
                @Override
                public int compare(SatelliteInfo s1, SatelliteInfo s2) {
                    // The arguments are swapped so the list sorts by SNR from highest to lowest.
                    return Float.compare(s2.getSnr(), s1.getSnr());
                }
            });
            
            // 清空并添加前3个
            top3Satellites.clear();
            // Fewer than three satellites give a shorter list, and an empty batch leaves the list
            // empty.
            int count = Math.min(3, allSatellites.size());
            for (int i = 0; i < count; i++) {
                top3Satellites.add(allSatellites.get(i));
            }
            
            LocUtils.logd(TAG, "Top3 SNR Satellites updated:");
            for (int i = 0; i < top3Satellites.size(); i++) {
                LocUtils.logd(TAG, "  " + (i + 1) + ": " + top3Satellites.get(i));
            }
        }
    }
    
    /**
     * 获取top3卫星的平均SNR
     */
    public float getTop3AverageSnr() {
        synchronized (satelliteLock) {
            // With no stored satellites the average is 0 instead of a division by zero.
            if (top3Satellites.isEmpty()) {
                return 0.0f;
            }
            
            float totalSnr = 0.0f;
            for (SatelliteInfo sat : top3Satellites) {
                totalSnr += sat.getSnr();
            }
            // Example: SNRs of 45, 40 and 38 give 41.0. Satellites stored with SNR 0 also count in
            // this mean when fewer than three have a positive SNR.
            return totalSnr / top3Satellites.size();
        }
    }
    
    /**
     * 获取top3卫星列表
     */
    public List<SatelliteInfo> getTop3Satellites() {
        synchronized (satelliteLock) {
            // A copy is returned so callers can iterate over it without holding the lock while
            // updates continue.
            return new ArrayList<>(top3Satellites);
        }
    }
    
    /**
     * 获取top3卫星信息字符串
     */
    public String getTop3SatellitesInfo() {
        // Works on the copied snapshot, so the formatting below runs outside the lock.
        List<SatelliteInfo> top3 = getTop3Satellites();
        if (top3.isEmpty()) {
            return "No satellite data available";
        }
        
        StringBuilder sb = new StringBuilder();
        sb.append("Top3 SNR Satellites:\n");
        for (int i = 0; i < top3.size(); i++) {
            SatelliteInfo sat = top3.get(i);
            // Each line shows the rank, talker identifier and PRN, with SNR and elevation to one
            // decimal place.
            sb.append(String.format("  %d. System: %s, ID: %d, SNR: %.1f dB, Elevation: %.1f°\n",
                i + 1, sat.getSystemType(), sat.getSatId(), sat.getSnr(), sat.getElevation()));
        }
        return sb.toString();
    }
}
