/*
 * Classifies the surroundings as outdoor, semi-outdoor, indoor or unknown by adding points to
 * three confidence counters. The points come from GPS satellite count and average SNR, ambient
 * light, hour of day and the registered cell's signal history. Each GPS round enters through
 * initGpsData, or initPdaGpsData for PDA thresholds; the detection step picks the strictly highest
 * counter, resets the counters and publishes a JDSceneEvent with a nine-value feature array to the
 * SensorEventManager and any listener. Separately, a Handler polls cell info one second after
 * construction and then every 60 seconds on a pool thread, writing the cell history that detection
 * reads. stop() ends the polling.
 */
package com.jd.location.ilocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.jd.location.JDEBUG;
import com.jd.location.JDLocation;
import com.jd.location.JDSceneEvent;
import com.jd.location.JDSceneEventListener;
import com.jd.location.LocUtils;
import com.jd.location.NetWorkManager;
import com.jd.location.ShareDataManager;
import com.jd.location.ThreadPoolManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Apart from the three confidence counters, which each detection resets, the SNR, cell and
 * magnetic histories persist across calls, so results depend on how many rounds and polls came
 * before.
 */
public class IODector {
    //新的IO检测类，主要实现户内外检测
    /*——————————————————————————————————全局变量——————————————————————————————————————————————————————————*/
    public static String TAG = "IODector";
    /**
     * What tag GetCellHandler checks before polling; the constructor sends the first one and the
     * handler re-sends it after each poll.
     */
    public static final int MSG_GET_CELL = 582;
    private Context mContext;
    /**
     * Sliding window of the last 30 average SNR values, oldest at index 0 and newest at index 29;
     * entries stay 0 until 30 rounds have arrived.
     */
    private float[] GPSSnrValue = {(float) 0.0, (float) 0.0, (float) 0.0, (float) 0.0, (float) 0.0,
            (float) 0.0, (float) 0.0, (float) 0.0, (float) 0.0, (float) 0.0,
            (float) 0.0, (float) 0.0, (float) 0.0, (float) 0.0, (float) 0.0,
            (float) 0.0, (float) 0.0, (float) 0.0, (float) 0.0, (float) 0.0,
            (float) 0.0, (float) 0.0, (float) 0.0, (float) 0.0, (float) 0.0,
            (float) 0.0, (float) 0.0, (float) 0.0, (float) 0.0, (float) 0.0
    }; //最近30轮的GPSSnr值
    /**
     * Each entry is GPSSnrValue[i] minus GPSSnrValue[i+9], the value nine rounds later, so a
     * positive entry means SNR fell; e.g. 30 then 20 nine rounds on gives 10.
     */
    private float GPSSnrTrend[] = {(float) 0.0, (float) 0.0, (float) 0.0, (float) 0.0, (float) 0.0,
            (float) 0.0, (float) 0.0, (float) 0.0, (float) 0.0, (float) 0.0,
            (float) 0.0, (float) 0.0, (float) 0.0, (float) 0.0, (float) 0.0,
            (float) 0.0, (float) 0.0, (float) 0.0, (float) 0.0, (float) 0.0}; //相隔9轮的GPSSnr差值
    /**
     * Recomputed on each round once the window is full; before that it stays 0.
     */
    private float GPSSnrTrendMax = (float) 0.0;// GPSSnrTrend中的最大值
    /**
     * Keeps counting past 30; firstRound only flips when it equals exactly 30.
     */
    private int roundCount = 0;
    private boolean firstRound = true;// 是否是第一轮数据
    /**
     * dBm readings of the registered cell, newest at index 9; a cell change zeroes indexes 0 to 8,
     * so a nonzero index 0 means ten consecutive polls on one cell, about nine minutes at the
     * 60-second poll rate.
     */
    private float[] cellularSNR = {(float) 0.0, (float) 0.0, (float) 0.0, (float) 0.0, (float) 0.0,
            (float) 0.0, (float) 0.0, (float) 0.0, (float) 0.0, (float) 0.0
            };  //当前基站最近10次的信号强度值
    /**
     * Set by each poll from the registered cell and compared with previousCellID to detect a cell
     * change.
     */
    private int currentCellID = 0;
    private int previousCellID = 0;
    /**
     * Strength of the last registered cell read; kept from the previous poll when the registered
     * entry matches none of the handled radio types.
     */
    private float currentCellularSNR = (float) 0.0; //当前基站的信号强度值
    /**
     * Window of ten magnetic readings from SensorEventManager, shifted the same way as the SNR
     * window, newest at index 9.
     */
    private float[] magnetismStrength = {(float) 0.0, (float) 0.0, (float) 0.0, (float) 0.0, (float) 0.0,
                (float) 0.0, (float) 0.0, (float) 0.0, (float) 0.0, (float) 0.0
            }; //磁场强度值
    /**
     * Population variance of magnetismStrength; above 150 it adds 3 indoor points, and it is only
     * recomputed once index 0 is nonzero.
     */
    private float magnetismVariation = (float) 0.0;//10个磁场值间的方差
    //判断是否为户内、户外或半户外的置信度，满足条件自动加分
    private float indoorConfidence = (float) 0.0;// 默认为0 满足条件自动加分
    private float semioutdoorConfidence = (float) 0.0;// 默认为0 满足条件自动加分
    private float outdoorConfidence = (float) 0.0;// 默认为0 满足条件自动加分
    /**
     * setProperThreshold sets the three SNR thresholds to 28, 18 and 15; initPdaGpsData overwrites
     * upper and middle with 22 and 15 and leaves lower at 15.
     */
    private float gpsSnrUpperThreshold = (float) 0.0;
    private float gpsSnrMiddleThreshold = (float) 0.0;
    private float gpsSnrLowerThreshold = (float) 0.0;

    /**
     * Count thresholds default to 20, 15 and 10; the PDA path sets upper to 15 and middle to 8 and
     * leaves lower at 10.
     */
    private float gpsCountUpperThreshold = (float) 0.0;
    private float gpsCountMiddleThreshold = (float) 0.0;
    private float gpsCountLowerThreshold = (float) 0.0;

    /**
     * Replaced by a fresh instance on every satellite scoring pass so the hour read is the current
     * one in the default time zone.
     */
    private Calendar cal = Calendar.getInstance();

    /**
     * Inside IODetection and PdaIODetection, parameters with the same name shadow this field and
     * gpsAccu.
     */
    private float averageSnr = (float) 0.0;//平均GPS信号强度
    private float gpsAccu = (float) 0.0;//GPS精度
    /**
     * Copied from each registered-cell poll and passed by initPredictGpsData into predictInOut.
     */
    private float cellStrength = (float) 0.0;//基站信号强度
    private TelephonyManager telephonyManager;
    private SensorEventManager sensorEventManager;

    /**
     * Created with the no-argument Handler constructor, which binds to the Looper of the
     * constructing thread and throws if that thread has none, so IODector must be built on a
     * Looper thread.
     */
    public GetCellHandler getCellHandler = new GetCellHandler();
    /**
     * Optional; when null, events only reach sensorEventManager.
     */
    private JDSceneEventListener eventListener;

    //AGC测试信息
    private float agcMeanGps = (float)0.0;
    /**
     * Set by updateAgcDetail and copied into slots 7 and 8 of every event; they keep their last
     * value until the next update.
     */
    private float agcMeanBeidou = (float)0.0;

    public IODector(Context mContext, SensorEventManager sensorEventManager)
    {
        this.mContext = mContext;
        this.sensorEventManager = sensorEventManager;
        // getCellInfo checks this for null before querying cells.
        telephonyManager = (TelephonyManager) mContext.getSystemService(mContext.TELEPHONY_SERVICE);
        // Thresholds must be in place before the first detection, since every scoring branch
        // compares against them.
        setProperThreshold();
        // The first cell poll runs one second after construction; the handler then reschedules
        // itself every 60 seconds until stop().
        getCellHandler.sendEmptyMessageDelayed(MSG_GET_CELL,1000);
    }

    //初始化GPS数据
    public void initGpsData(float GPSSnr,int mbGpsCount,float mbGpsTravelIdx,float top3Snr,List<SatelliteInfo> satellites){
        // Shifts the window left by one so the oldest value drops out and index 29 is free for the
        // new round.
        for(int i=0; i<29; i++){
            GPSSnrValue[i] = GPSSnrValue[i+1];
        }
        GPSSnrValue[29] = GPSSnr;
        roundCount = roundCount + 1;
        // The trend array is only filled from the 30th round on, when every window slot holds a
        // real reading.
        if (roundCount ==30){
            firstRound = false;
        }
        if (firstRound == false){
            // Example: on round 30, GPSSnrTrend[19] is GPSSnrValue[19] minus GPSSnrValue[28].
            for(int i=0; i<20; i++){
                GPSSnrTrend[i] = GPSSnrValue[i] - GPSSnrValue[i+9];
            }
            GPSSnrTrendMax = GPSSnrTrend[0];
            for(int i=0; i<GPSSnrTrend.length; i++){
                if(GPSSnrTrend[i] > GPSSnrTrendMax) {
                    GPSSnrTrendMax = GPSSnrTrend[i];
                }
            }
        }
        // The travel index arrives in IODetection's gpsAccu parameter and is what the light rule
        // compares with 0.2 and 0.4.
        IODetection(mbGpsCount,GPSSnr,mbGpsTravelIdx,top3Snr,satellites);
    }
    //利用传感器信息和GPS信息融合进行IO判断，并通知户内外识别结果
    private void IODetection(int mbGpsCount,float averageSnr, float gpsAccu, float top3Snr,List<SatelliteInfo> satellites)
    {
        //现阶段主要根据不同户外环境下的GPS信号差异实现基于GPS信号质量的户内外场景判断
        LocUtils.logd(TAG, "IODetection -> count:" + mbGpsCount+",allSnr:"+averageSnr+",top3Snr:"+top3Snr+",ratio:"+gpsAccu
                +", ploy:" + NetWorkManager.getInOutNewPloySwitch());
        // A switch value of 0 selects the fused scoring with light, hour and cell history; any
        // other value selects the single satellite rule of getConfidenceLevelFromSatellitesV1.
        if (NetWorkManager.getInOutNewPloySwitch() == 0) {
            getConfidenceLevelFromSatellites(mbGpsCount, averageSnr, gpsAccu);
            getConfidenceLevelFromCellular();
        } else {
            getConfidenceLevelFromSatellitesV1(mbGpsCount, averageSnr, gpsAccu);
        }

        // 卫星仰角统计
        float[] elevationStats = calculateElevationStatistics(satellites);
        // The counts were stored as floats in the statistics array and are cast back to int here.
        int elevation_0_30 = (int) elevationStats[0];
        int elevation_30_60 = (int) elevationStats[1];
        int elevation_60_90 = (int) elevationStats[2];
        float avgElevation = elevationStats[3];

        JDSceneEvent jdSceneEvent = new JDSceneEvent();
        long timetamp = System.currentTimeMillis();

        LocUtils.logd(TAG, "IODetection -> outdoorConfidence:" + outdoorConfidence+",indoorConfidence:"+indoorConfidence
                    +",semioutdoorConfidence:"+semioutdoorConfidence);
        // Each branch needs strictly greater than both other counters, so ties and an all-zero
        // round fall to unknown (type 4); e.g. outdoor 10 and indoor 10 gives unknown. The V1 path
        // adds 10 to exactly one of outdoor or indoor, so it only yields outdoor or indoor.
        if (outdoorConfidence > indoorConfidence && outdoorConfidence > semioutdoorConfidence) {
            LocUtils.logd(TAG, "IODetection -> outdoor");
            jdSceneEvent.setEventType(1);
            jdSceneEvent.setEventName("outdoor");
            jdSceneEvent.setEventTime("" + timetamp);
        }
        else if (semioutdoorConfidence > indoorConfidence && semioutdoorConfidence > outdoorConfidence) {
            LocUtils.logd(TAG, "IODetection -> semi");
            jdSceneEvent.setEventType(2);
            jdSceneEvent.setEventName("semi");
            jdSceneEvent.setEventTime("" + timetamp);
        }
        else if (indoorConfidence > outdoorConfidence && indoorConfidence > semioutdoorConfidence) {
            LocUtils.logd(TAG, "IODetection -> indoor");
            jdSceneEvent.setEventType(3);
            jdSceneEvent.setEventName("indoor");
            jdSceneEvent.setEventTime("" + timetamp);
        }else{
            LocUtils.logd(TAG, "IODetection -> unknown");
            jdSceneEvent.setEventType(4);
            jdSceneEvent.setEventName("unknown");
            jdSceneEvent.setEventTime("" + timetamp);
        }
        // Without this reset, points from earlier rounds would keep adding up and bias every later
        // event.
        indoorConfidence = (float) 0.0;
        semioutdoorConfidence =(float) 0.0;
        outdoorConfidence = (float)0.0;

        //将各种识别计算过程中的特征数据进行保存，用于秒级多次特征的平均等分析
        float[] jdLINeedRsv = new float[9];
        // Feature layout: [0] satellite count, [1] average SNR, [2] top-three SNR, [3] to [5]
        // counts per elevation band, [6] mean elevation, [7] and [8] AGC means.
        jdLINeedRsv[0] = (float)mbGpsCount;
        jdLINeedRsv[1] = averageSnr;
        jdLINeedRsv[2] = top3Snr;
        // 卫星仰角统计信息
        jdLINeedRsv[3] = elevation_0_30;
        jdLINeedRsv[4] = elevation_30_60;
        jdLINeedRsv[5] = elevation_60_90;
        jdLINeedRsv[6] = avgElevation;
        //AG测试数据填入
        jdLINeedRsv[7] = agcMeanGps;
        jdLINeedRsv[8] = agcMeanBeidou;
        jdSceneEvent.setResults(jdLINeedRsv);
        LocUtils.logd(TAG, "IODetection -> event feature:" + Arrays.toString(jdSceneEvent.getResults()));
        // sensorEventManager receives the event first and the listener second, both on the
        // caller's thread.
        if(sensorEventManager != null){
            sensorEventManager.setInOutEvent(jdSceneEvent);
        }
        if(eventListener != null){
            eventListener.onSceneEvent(jdSceneEvent);
        }

    }


    /**
     * 计算卫星仰角分布统计
     *
     * @param satelliteList GPS状态中的卫星信号状态
     * @return [低仰角数量, 中仰角数量, 高仰角数量, 平均高度角]
     */
    private float[] calculateElevationStatistics(List<SatelliteInfo> satelliteList) {
        // Stays all zeros for a null or empty list, which is what the PDA overload without
        // satellites produces.
        float[] result = new float[]{0f, 0f, 0f, 0f}; // [0-30度, 30-60度, 60-90度, 平均高度角]
        
        if (satelliteList == null || satelliteList.isEmpty()) {
            return result;
        }
        
        int elevation_0_30 = 0;    // 0-30度：低仰角
        int elevation_30_60 = 0;   // 30-60度：中仰角
        int elevation_60_90 = 0;   // 60-90度：高仰角
        float totalElevation = 0f; // 总仰角，用于计算平均值
        int validSatelliteCount = 0; // 有效卫星数量
        
        for (SatelliteInfo satellite : satelliteList) {
            if (satellite != null) {
                float elevation = satellite.getElevation();
                // Elevations of exactly 0 or 90 and negative values are excluded from the counts
                // and the mean. Example: 10, 45, 70 and 0 give bands 1, 1, 1 and a mean of 125 / 3
                // ≈ 41.7.
                if (elevation > 0 && elevation < 90) {
                    // 有效仰角范围
                    totalElevation += elevation;
                    validSatelliteCount++;
                    
                    // Band edges are half-open: 30 falls in the middle band and 60 in the high
                    // band.
                    if (elevation < 30) {
                        elevation_0_30++;  // 低仰角统计
                    } else if (elevation < 60) {
                        elevation_30_60++; // 中仰角统计
                    } else {
                        elevation_60_90++; // 高仰角统计
                    }
                }
            }
        }
        
        // 计算平均高度角
        float averageElevation = validSatelliteCount > 0 ? totalElevation / validSatelliteCount : 0f;
        
        // String.format uses the default locale, so the decimal separator in this log can vary.
        LocUtils.logd(TAG, "卫星高度角统计 -> 0-30度:" + elevation_0_30 + ", 30-60度:" + elevation_30_60 +
                ", 60-90度:" + elevation_60_90 + ", 平均高度角:" + String.format("%.1f", averageElevation) + "°");
        
        result[0] = elevation_0_30;
        result[1] = elevation_30_60;
        result[2] = elevation_60_90;
        result[3] = averageElevation;
        
        return result;
    }
    
    /**
     * PDA设备专用IO检测方法（不带卫星列表）
     */
    private void PdaIODetection(int mbGpsCount,float averageSnr, float gpsAccu, float top3Snr)
    {
        // Passes a null list, so feature slots 3 to 6 are zero.
        PdaIODetection(mbGpsCount,averageSnr,gpsAccu,top3Snr,null);
    }

    /**
     * PDA设备专用IO检测方法
     * 根据提供的GPS数据进行户内外检测并触发相应事件
     * @param mbGpsCount
     * @param averageSnr
     * @param gpsAccu
     * @param top3Snr
     * @param satellites
     */
    private void PdaIODetection(int mbGpsCount,float averageSnr, float gpsAccu, float top3Snr,List<SatelliteInfo> satellites)
    {
        // 计算卫星仰角统计
        float[] elevationStats = calculateElevationStatistics(satellites);
        int elevation_0_30 = (int) elevationStats[0];
        int elevation_30_60 = (int) elevationStats[1];
        int elevation_60_90 = (int) elevationStats[2];
        float avgElevation = elevationStats[3];

        // 根据PDA设备的GPS信号特征进行户内外检测
        if (averageSnr > gpsSnrUpperThreshold) {
            // 高信号质量，判定为户外
            outdoorConfidence = outdoorConfidence + 10;
        } else if (averageSnr > gpsSnrMiddleThreshold) {
            // 中等信号质量，进一步结合卫星数量判断
            indoorConfidence = indoorConfidence + 8;
            // With PDA thresholds, an SNR above 15 and up to 22 gives 8 indoor points; a count
            // above 15 then adds 10 outdoor points (outdoor wins 10 to 8), a count below 8 makes
            // indoor 18, and 8 to 15 leaves indoor at 8.
            if (mbGpsCount > gpsCountUpperThreshold) {
                outdoorConfidence = outdoorConfidence + 10;
            } else if (mbGpsCount < gpsCountMiddleThreshold) {
                indoorConfidence = indoorConfidence + 10;
            }
        } else {
            // 信号较弱，倾向于户内判断
            indoorConfidence = indoorConfidence + 10;
        }

        JDSceneEvent jdSceneEvent = new JDSceneEvent();
        long timetamp = System.currentTimeMillis();

        LocUtils.logd(TAG, "IODetection -> outdoorConfidence:" + outdoorConfidence+",indoorConfidence:"+indoorConfidence);
        // Every scoring branch above adds points, so at least one counter is nonzero; whenever
        // outdoor is not strictly greater, the result is indoor, and this path never reports semi
        // or unknown.
        if (outdoorConfidence > indoorConfidence) {
            LocUtils.logd(TAG, "IODetection -> outdoor");
            jdSceneEvent.setEventType(1);
            jdSceneEvent.setEventName("outdoor");
            jdSceneEvent.setEventTime("" + timetamp);
        } else {
            LocUtils.logd(TAG, "IODetection -> indoor");
            jdSceneEvent.setEventType(3);
            jdSceneEvent.setEventName("indoor");
            jdSceneEvent.setEventTime("" + timetamp);
        }

        // 重置置信度计数器
        indoorConfidence = (float) 0.0;
        outdoorConfidence = (float) 0.0;

        // 将各种识别计算过程中的特征数据进行保存，用于秒级多次特征的平均等分析
        float[] jdLINeedRsv = new float[9];
        // Same feature layout as IODetection, so consumers can read both kinds of event alike.
        jdLINeedRsv[0] = (float) mbGpsCount;
        jdLINeedRsv[1] = averageSnr;
        jdLINeedRsv[2] = top3Snr;
        // 卫星仰角统计信息
        jdLINeedRsv[3] = elevation_0_30;
        jdLINeedRsv[4] = elevation_30_60;
        jdLINeedRsv[5] = elevation_60_90;
        jdLINeedRsv[6] = avgElevation;
        // AG测试数据填入
        jdLINeedRsv[7] = agcMeanGps;
        jdLINeedRsv[8] = agcMeanBeidou;
        jdSceneEvent.setResults(jdLINeedRsv);

        // 触发事件通知
        if (sensorEventManager != null) {
            // Same delivery order as IODetection: manager first, then the listener.
            sensorEventManager.setInOutEvent(jdSceneEvent);
        }
        if (eventListener != null) {
            eventListener.onSceneEvent(jdSceneEvent);
        }
    }
    /**
     * 户内外预测（不带卫星列表）
     * @param GPSSnr
     * @param gpsAccuracy
     * @param cellStrength
     * @param mbGpsTravelIdx
     */
    private void predictInOut(float GPSSnr,float gpsAccuracy,float cellStrength,float mbGpsTravelIdx) {

        // Passes a null satellite list.
        predictInOut(GPSSnr,gpsAccuracy,cellStrength,mbGpsTravelIdx,null);
    }
    private void predictInOut(float GPSSnr,float gpsAccuracy,float cellStrength,float mbGpsTravelIdx,List<SatelliteInfo> satellites) {
    }



    /**
     * 根据基站信号强度判断户内外
     */
    private void getConfidenceLevelFromCellular() {
        // Strength is in dBm from getDbm; a newest reading below -105 adds 20 indoor points, while
        // a 0 (no reading yet) does not trigger it.
        if(cellularSNR[9] < (float) -105.0){
            indoorConfidence = indoorConfidence + 20;
        }
        //依据前后基站的强度信息判断

        if(cellularSNR[0] != (float) 0.0){
            // Compares the newest and oldest of ten same-cell readings; e.g. -100 rising to -88 is
            // +12 and adds 6 outdoor points, and a drop of more than 10 adds 6 indoor points.
            if(cellularSNR[9] - cellularSNR[0] > 10){
                //应该为户外
                outdoorConfidence = outdoorConfidence + 6;
            } else if( cellularSNR[9] - cellularSNR[0] < -10 ){
                //应该为户内
                indoorConfidence = indoorConfidence + 6;
            }
        }

        LocUtils.logd(TAG,"IODetection 333-> outdoorConfidence:" + outdoorConfidence+",indoorConfidence:"+indoorConfidence
                    +",semioutdoorConfidence:"+semioutdoorConfidence);
    }

    /**
     * 根据电子磁场判断是否为户内外，包括手机设备
     */
    private void getConfidenceLevelFromMagneticField() {
        // Shifts in one new magnetic reading per call, the same way as the SNR window.
        float magnetismCurrentValue = sensorEventManager.getMagnetismValue();
        for(int i=0;i<9 ;i++){
            magnetismStrength[i] = magnetismStrength[i+1];
        }
        magnetismStrength[9] = magnetismCurrentValue;
        // Variance only starts once ten readings have filled the window.
        if(magnetismStrength[0] != (float) 0.0){
            magnetismVariation = varianceImperative(magnetismStrength);
            if(magnetismVariation > (float) 150.0){
                indoorConfidence = indoorConfidence + 3;
            }
        }
    }

    /**
     * 根据GPS卫星数量和信号强度进行检测
     * @param mbGpsCount
     * @param averageSnr
     */
    private void getConfidenceLevelFromSatellites(int mbGpsCount, float averageSnr, float gpsAccu) {


        //利用传感器和GPS信号特征进行融合判断
        float currentlux = sensorEventManager.getLightValue();
        // With default thresholds, more than 15 satellites scores outdoor regardless of SNR.
        // Otherwise SNR picks the band: e.g. 12 satellites at SNR 30 gives outdoor 9, and 8
        // satellites at SNR 30 gives semi 8 because 30 exceeds the lower SNR threshold of 15.
        if((float)mbGpsCount > gpsCountMiddleThreshold){
            outdoorConfidence = outdoorConfidence + 10;
        }
        else{
            if(averageSnr > gpsSnrUpperThreshold){
                if((float)mbGpsCount > gpsCountLowerThreshold){
                    outdoorConfidence = outdoorConfidence + 9;
                }
                else if(averageSnr > gpsSnrLowerThreshold){
                    semioutdoorConfidence = semioutdoorConfidence + 8;
                }
                else{
                    indoorConfidence = indoorConfidence + 9;
                }
            }
            else if(averageSnr > gpsSnrMiddleThreshold){
                if((float)mbGpsCount > gpsCountLowerThreshold){
                    semioutdoorConfidence = semioutdoorConfidence + 8;
                }else{
                    indoorConfidence = indoorConfidence + 8;
                }
            }
            else{
                // In the weakest SNR band, indoor gets 10 when the count is below the upper count
                // threshold or SNR is below the lower one; otherwise nothing is added.
                if((float)mbGpsCount < gpsCountUpperThreshold || averageSnr < gpsSnrLowerThreshold){
                    indoorConfidence = indoorConfidence + 10;
                }
            }
        }
        LocUtils.logd(TAG,"IODetection 111-> outdoorConfidence:" + outdoorConfidence+",indoorConfidence:"+indoorConfidence
                +",semioutdoorConfidence:"+semioutdoorConfidence);
        // HOUR_OF_DAY is 0 to 23 in the default time zone, so the daytime rules below use local
        // time.
        cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);  //HOUR 按12小时计时，HOUR_OF_DAY按24小时计时

        LocUtils.logd(TAG, "IODetection -> hour:" + hour);

        //利用GPS信号和光强进行判断
        if(mbGpsCount != 0 && (hour >= 8 && hour <= 17)){
            if(gpsAccu < 0.2 && (currentlux != (float) 0.0 && currentlux < (float) 700.0)){
                indoorConfidence = indoorConfidence + 20;
            }else if(gpsAccu > 0.4 && currentlux > (float) 3000.0){
                outdoorConfidence = outdoorConfidence + 20;
            }
        }
        //顺带利用light传感器信息进行预测
        if(mbGpsCount ==0 && (hour >= 8 && hour <= 17) && currentlux > (float) 3000.0){
            outdoorConfidence = outdoorConfidence + 30;
        }
        LocUtils.logd(TAG,"IODetection 222-> outdoorConfidence:" + outdoorConfidence+",indoorConfidence:"+indoorConfidence
                +",semioutdoorConfidence:"+semioutdoorConfidence);

    }

    /**
     * 纯粹基于卫星信息判断户内外
     * @param mbGpsCount
     * @param averageSnr
     * @param gpsAccu
     */
    private void getConfidenceLevelFromSatellitesV1(int mbGpsCount, float averageSnr, float gpsAccu) {
        //simple version IO detection
        if((float)mbGpsCount > gpsCountMiddleThreshold && averageSnr > gpsSnrUpperThreshold){
            // Outdoor needs both more satellites than the middle count threshold and SNR above the
            // upper SNR threshold; failing either gives indoor.
            outdoorConfidence = outdoorConfidence + 10;
        } else {
            indoorConfidence = indoorConfidence + 10;
        }
        LocUtils.logd(TAG,"IODetection 111-> outdoorConfidence:" + outdoorConfidence+",indoorConfidence:"+indoorConfidence
                +",semioutdoorConfidence:"+semioutdoorConfidence);
    }

    //结合最近定位精度和基站信号强度进行预测
    public void initPredictGpsData(float GPSSnr,float gpsAccuracy,List<SatelliteInfo> satellites){
        // Any exception thrown here, such as a NullPointerException if no last location is
        // returned, is printed and this round is skipped.
        try {
            JDLocation lastLocation = LocationStrategyManager.getInstance().getLastLocation();
            if (NetWorkManager.getInOutNewModelSwitch() == 1 || JDEBUG.DEBUG) {
                // The last fix's accuracy goes in the gpsAccuracy slot, the polled cell strength
                // third, and this method's own gpsAccuracy argument lands in the mbGpsTravelIdx
                // slot.
                predictInOut(GPSSnr, lastLocation.getAccuracy(), cellStrength, gpsAccuracy, satellites);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //PDA设备GPS数据初始化
    public void initPdaGpsData(float GPSSnr,int mbGpsCount,float mbGpsTravelIdx,float top3Snr){
        // Passes a null satellite list.
        initPdaGpsData(GPSSnr,mbGpsCount,mbGpsTravelIdx,top3Snr,null);
    }
    public void initPdaGpsData(float GPSSnr,int mbGpsCount,float mbGpsTravelIdx,float top3Snr,List<SatelliteInfo> satellites){
        //设定PDA设备的门限值
        gpsSnrUpperThreshold = (float) 22.0 ;
        // These writes persist, so after a PDA round initGpsData also scores with the PDA values
        // until setProperThreshold runs again.
        gpsSnrMiddleThreshold = (float) 15.0 ;
        gpsCountUpperThreshold = (float)15.0;
        gpsCountMiddleThreshold = (float)8.0;

        // The travel index arrives as gpsAccu, which the PDA scoring does not read.
        PdaIODetection(mbGpsCount,GPSSnr,mbGpsTravelIdx,top3Snr,satellites);
    }

    /**
     * Runs on the Looper of the constructing thread and keeps the 60-second cell polling loop
     * going.
     */
    public class GetCellHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_GET_CELL) {

                // The cell query runs on a pool thread, so the handler's thread is not blocked; it
                // writes the cell fields that detection reads.
                ThreadPoolManager.getInstance().executeSingle(new Runnable() {
                    @Override
                    public void run() {
                        //获取蜂窝信息
                        getCellInfo();
                    }
                });
                // Clears any pending poll before scheduling the next, so only one poll stays
                // queued.
                getCellHandler.removeMessages(MSG_GET_CELL);
                getCellHandler.sendEmptyMessageDelayed(MSG_GET_CELL,60 * 1000);
            }
        }
    }

    /**
     * Reads only the first registered cell in the list and pushes its strength into cellularSNR,
     * resetting the history when the cell id changes.
     */
    private void getCellInfo() {
            List<CellInfo> cellInfoList = null;
            // getAllCellInfo needs API 17; on older releases the list stays null and nothing is
            // updated.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Returns without touching the history when fine location permission is not
                // granted.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                if(telephonyManager != null){
                    cellInfoList = telephonyManager.getAllCellInfo();
                }
            }


            if (cellInfoList != null && !cellInfoList.isEmpty()) {
                for (int i = 0; i < cellInfoList.size(); i++) {
                    CellInfo info = cellInfoList.get(i);
                    // A null entry ends the whole scan, not just that entry.
                    if (info == null) {
                        return;
                    }
                    // 非注册基站忽略
                    if (!info.isRegistered()) {
                        // Neighbour cells are skipped; only the serving cell feeds the history.
                        continue;
                    }

                    // Each radio type exposes its id differently (getCid, getCi, getBasestationId,
                    // getNci), but all of them supply a dBm strength.
                    if (info instanceof CellInfoWcdma) {
                        CellInfoWcdma infoWcdma = (CellInfoWcdma) info;
                        CellSignalStrengthWcdma cssWcdma = ((CellInfoWcdma) info).getCellSignalStrength();
                        CellIdentityWcdma cSlWcdma = infoWcdma.getCellIdentity();
                        currentCellID = cSlWcdma.getCid();
                        currentCellularSNR = cssWcdma.getDbm();
                    } else if (info instanceof CellInfoGsm) {
                        CellInfoGsm infoGsm = (CellInfoGsm) info;
                        CellSignalStrengthGsm cssGsm = ((CellInfoGsm) info).getCellSignalStrength();
                        CellIdentityGsm cSlGsm = infoGsm.getCellIdentity();
                        currentCellID = cSlGsm.getCid();
                        currentCellularSNR = cssGsm.getDbm();
                    } else if (info instanceof CellInfoLte) {
                        CellInfoLte infoLte = (CellInfoLte) info;
                        CellSignalStrengthLte cssLte = ((CellInfoLte) info).getCellSignalStrength();
                        CellIdentityLte cSlLte = infoLte.getCellIdentity();
                        currentCellID = cSlLte.getCi();
                        currentCellularSNR = cssLte.getDbm();
                    } else if(info instanceof CellInfoCdma) {
                        CellInfoCdma infoCdma = (CellInfoCdma) info;
                        CellSignalStrengthCdma cssCdma = ((CellInfoCdma) info).getCellSignalStrength();
                        CellIdentityCdma cSlCdma = infoCdma.getCellIdentity();
                        currentCellID = cSlCdma.getBasestationId();
                        currentCellularSNR = cssCdma.getDbm();
                    }
                    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                            && info instanceof CellInfoNr){
                        // The NR branch only runs on Android Q or later, where CellInfoNr exists.
                        CellInfoNr nr = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? (CellInfoNr) info
                                : null;
                        if (nr != null)
                        {
                            CellSignalStrength signal = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? nr.getCellSignalStrength()
                                    : null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                            {
                                CellIdentityNr nrCid = CellIdentityNr.class.cast(nr.getCellIdentity());
                                // getNci returns a long; casting to int keeps only the low 32
                                // bits, and that truncated value is what gets compared across
                                // polls.
                                currentCellID =  (int)nrCid.getNci();
                            }
                            currentCellularSNR = signal
                                    .getDbm();
                        }
                    }
                    // Same cell: shift the window and append. New cell: zero the older slots, so
                    // the rise or fall check waits for ten fresh readings.
                    if (currentCellID == previousCellID) {
                        for (int j = 0; j < 9; j++) {
                            cellularSNR[j] = cellularSNR[j + 1];
                        }
                        cellularSNR[9] = currentCellularSNR;
                        previousCellID = currentCellID;
                    } else {
                        for (int j = 0; j < 9; j++) {
                            cellularSNR[j] = (float) 0.0;
                        }
                        cellularSNR[9] = currentCellularSNR;
                        previousCellID = currentCellID;
                    }
                    cellStrength =currentCellularSNR;
                    // Stops after the first registered cell, so at most one cell contributes per
                    // poll.
                    break;
                }
        }
    }

    /**
     * Removes every pending message, which ends the rescheduling loop; a poll already handed to
     * the pool can still finish.
     */
    public void stop(){
        if(getCellHandler != null){
            getCellHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 求一维数组方差
     * @param dataset 数组
     */
    public float varianceImperative(float[] dataset){
        // Population variance, dividing by n. Example: {1, 2, 3} has mean 2 and squared deviations
        // 1 + 0 + 1 = 2, so the result is 2 / 3 ≈ 0.667. An empty array yields NaN and a null
        // array throws.
        double var = 0;
        double sum = 0;
        double ave;
        int setLength = dataset.length;
        for(float setEach : dataset){
            sum += (double) setEach ;
        }

        ave = sum/setLength;
        for(float setEach : dataset){
            var += (setEach - ave) * (setEach - ave);
        }
        return (float) var / setLength;
    }

    //设置适当的阈值
    public void setProperThreshold(){
        // Screen size comes from ShareDataManager and is logged; both width branches below assign
        // 28, 18 and 15.
        int screenWidth = ShareDataManager.getInstance().getScreenWidth();
        int screenHeight = ShareDataManager.getInstance().getScreenHeight();

        LocUtils.logd(TAG, "screenWith:"+screenWidth+", screenHeight:"+screenHeight);

        if (screenWidth < 1200){
            gpsSnrUpperThreshold = (float) 28.0;
            gpsSnrMiddleThreshold = (float) 18.0;
            gpsSnrLowerThreshold = (float) 15.0;
        }
        else{
            gpsSnrUpperThreshold = (float) 28.0;
            gpsSnrMiddleThreshold = (float) 18.0;
            gpsSnrLowerThreshold = (float) 15.0;
        }
        gpsCountUpperThreshold = (float)20.0;
        gpsCountMiddleThreshold = (float)15.0;
        gpsCountLowerThreshold = (float)10.0;
    }

    /** 添加户内外识别结果接口
     *
     * @param sceneEventListener
     */
    public void setJdSceneEventListener(JDSceneEventListener sceneEventListener){
        // Replaces any earlier listener; passing null stops listener delivery.
        this.eventListener = sceneEventListener;
    }

    /**
     * Stored values appear in slots 7 and 8 of every event from the next detection onward.
     */
    public void updateAgcDetail(float agc_mean_gps, float agc_mean_beidou) {
        this.agcMeanGps = agc_mean_gps;
        this.agcMeanBeidou = agc_mean_beidou;
    }
}
