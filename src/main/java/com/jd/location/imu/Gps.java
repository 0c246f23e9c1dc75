/*
 * Screens GPS fixes: great-circle distances, projection along a bearing, validity and drift tests,
 * and a check that a new fix fits the recent track. The track check keeps static state shared by
 * all callers: a queue of past fixes and a count of filled slots. Until the queue is full, fixes
 * no more than gpsMaxGapTime seconds apart are appended. Once it is full, each call rebuilds a
 * KalmanFilter from the queue, predicts the position at the new fix's time, and accepts the fix
 * only if the prediction lies within Status.weakGps metres. Gaps are measured from the newest
 * stored fix, so call order matters.
 */
package com.jd.location.imu;

import com.jd.location.JDLocation;
import com.jd.location.LocUtils;
import com.jd.location.MapUtils;
import com.jd.location.ilocation.LocationStrategyManager;
import com.jd.location.ilocation.NaviUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Gps {

    /**
     * Kilometres; getDistance converts its result to metres only after rounding.
     */
    private static final double EARTH_RADIUS = 6378.137;// 地球半径，单位KM
    private static double semiMajorAxis = 6378245.0; //地球长半轴
    /**
     * Seconds allowed between a new fix and the newest stored one while the queue is filling.
     */
    private static int gpsMaxGapTime = 20; //GPS最后有效数据与当前时间的最大允许间隔
    // 增加预测GPS队列
    private static final int gpsTrackLen = 7; //大小必须大于1
    /**
     * Oldest fix at index 0, newest at the end; the Kalman replay reads them in this order, so
     * shifts must keep it.
     */
    private static JDLocation[] locationQueue = new JDLocation[gpsTrackLen];
    /**
     * Filled slots: 0 makes the next fix re-seed the queue, and gpsTrackLen turns on the Kalman
     * check; setting it to 0 is how a track is discarded.
     */
    private static int countGps = 0;
    /**
     * Set on each Kalman check to half the prediction error in metres, so a 30 m miss gives 15.
     */
    public static double insAccu= 19.000000;

    /**
     * Formats fix times for the test-data line written in isGPSBelongToTrack.
     */
    public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static double eccentricitySquared = 0.00669342162296594323;   //地球第一偏心率平方
    private static double pi = 3.14159265358979324;    // 圆周率
    /**
     * 计算轨迹预测所需要的参数
     * @param location
     * @return
     */
    public  static double[] calcState(JDLocation location) {
        LocUtils.logd("Gps","direction:" +location.getDirection()+","+"speed:"+location.getSpeed());
        // Returns [longitude, latitude, speed·sin, speed·cos] after converting the bearing from
        // degrees; direction 90 at speed 10 gives state[2] = 10 and state[3] ≈ 0.
        double direction = location.getDirection() / 180.0 * Math.PI;   //方位角直角坐标角
        double speedX = location.getSpeed() * Math.cos(direction);
        double speedY = location.getSpeed() * Math.sin(direction);
        double[] state=new double[4];
        state[0]=location.getLongitude();
        state[1]=location.getLatitude();
        state[2]=speedY;
        state[3]=speedX;
        return state;
    }

    /**
     *通过经纬度计算距离
     * @param lat1
     * @param lng1
     * @param lat2
     * @param lng2
     * @return 距离，单位米
     */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        // NaN, out-of-range or exactly zero coordinates all return 0, the same value as two
        // identical points.
        if (Double.isNaN(lat1) || Double.isNaN(lng1) || Double.isNaN(lat2) || Double.isNaN(lng2)) {
            LocUtils.logd("Gps", "坐标错误 1");
            return 0d;
        }
        if (lat1 > 90 || lat1 < -90 || lng1 > 180 || lng1 < -180) {
            LocUtils.logd("Gps", "坐标错误 2");
            return 0d;
        }
        if (lat2 > 90 || lat2 < -90 || lng2 > 180 || lng2 < -180) {
            LocUtils.logd("Gps", "坐标错误 3 "+lng1+","+lat1+","+lng2+","+lat2);
            return 0d;
        }

        if ((lat1 == 0) || (lat2 == 0) || (lng1 == 0) || (lng2 == 0)) {
            LocUtils.logd("Gps", "坐标错误 4 "+lng1+","+lat1+","+lng2+","+lat2+","+ NaviUtils.getCurrentDate());
            return 0d;
        }

        double radLat1 = toRadians(lat1);
        double radLat2 = toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = toRadians(lng1) - toRadians(lng2);
        double distance = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) +
                Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));
        distance = distance * EARTH_RADIUS;
        // Rounds the kilometre value half-up to six decimals before scaling, so 0.0012345678 km
        // becomes 0.001235 km and then 1.235 m.
        BigDecimal bi = new BigDecimal(distance);
        distance = bi.setScale(6,bi.ROUND_HALF_UP).doubleValue();
        distance=distance*1000;
        return distance;
    }
    private static double toRadians(double degree) {
        return degree * Math.PI / 180;
    }


    /**
     * 根据起点经纬度、距离(米)和方位角(度)计算新的经纬度
     * @return [经度, 纬度]
     */
    public static double[] getNewLocation(double lng1, double lat1, double range, double angle) {
        // Destination on a 6378137 m sphere: range is in metres, angle is a bearing in degrees,
        // and the longitude is not wrapped. From (0, 0), range 111319.49 and angle 0 give about
        // [0, 1].
        lat1 = lat1 / 180 * Math.PI;  //纬度转换成弧度
        angle = angle / 180 * Math.PI; //方位角转换成直角坐标角
        double lat2 = Math.asin((Math.sin(lat1) * Math.cos(range/6378137.0)) +
                (Math.cos(lat1) * Math.sin(range/6378137.0) * Math.cos(angle)));
        double lng2 = (lng1 / 180 * Math.PI) + Math.atan2((Math.sin(angle)*Math.sin(range/6378137.0)*Math.cos(lat1)),
                Math.cos(range/6378137.0) - Math.sin(lat1) * Math.sin(lat2));
        lng2 = lng2 / Math.PI * 180;
        lat2 = lat2 / Math.PI * 180;
        double[] location = new double[2];
        location[0] = lng2;
        location[1] = lat2;
        return location;
    }


    /**
     * GPS与卡尔曼测试预测匹配度
     * @param location
     * @param kalmanFilter
     * @return
     */
    public static boolean isGPSBelongToTrack(JDLocation location, KalmanFilter kalmanFilter) {
        // Full queue: the filter is rebuilt on every call. It is seeded with the oldest fix, then
        // each later fix sets the transition for its gap before its measurement is applied.
        if (countGps >= gpsTrackLen) {
            double[] state = calcState(locationQueue[0]);      //将gps值转换为[x,y,vx,vy]形式数组
            kalmanFilter.initState(state[0], state[1], state[2], state[3]);  //初始化卡尔曼轨迹预测的状态矩阵
            for (int i = 1; i < locationQueue.length; i++) {
                JDLocation currentLocation = locationQueue[i];
                double[] acurState = calcState(currentLocation);
                // getcTime is read as epoch milliseconds, so fixes 5000 ms apart give 5.0 s; a
                // non-numeric value throws NumberFormatException out of this method.
                double timeGap = (Long.parseLong(currentLocation.getcTime()) - Long.parseLong(locationQueue[i - 1].getcTime())) / 1000.0F;  //计算出两个GPS位置点间的时间差,单位为秒
                LocUtils.logd("Gps","deltaT:"+timeGap);
                kalmanFilter.setState(timeGap); //设定卡尔曼轨迹预测的转移矩阵
                LocUtils.logd("Gps","measureState:"+acurState[0]+","+acurState[1]+","+acurState[2]+","+acurState[3]);
                kalmanFilter.updateState(acurState[0], acurState[1], acurState[2], acurState[3]);
            }

            //  获取当前GPS点对应的卡尔曼预测
            JDLocation aLocation = locationQueue[locationQueue.length - 1];
            double curDeltaT = (Long.parseLong(location.getcTime()) - Long.parseLong(aLocation.getcTime() )) / 1000.0F;  //当前GPS与队列中最后一个点的时间间隔，超过20秒则根据当前的GPS对状态重新初始化
            LocUtils.logd("Gps","curDeltaT:"+curDeltaT);
            // The fix is accepted without a prediction and is not stored; because countGps is 0,
            // the next call re-seeds the queue.
            if(curDeltaT>20) {
                countGps = 0;
                return  true;
            }
            kalmanFilter.setState(curDeltaT);
            double[] predict = kalmanFilter.predictState(); //predict[0]、predict[1]分别为预测的经度和纬度
            double predictLng = predict[0];
            double predictLat = predict[1];
            LocationStrategyManager.getInstance().saveTestData(formatter.format(new Date(Long.parseLong(location.getcTime()))) + "\t" + predictLng + "\t" + predictLat,"kalman");

            // getDistance takes latitude first, hence predict[1] before predict[0].
            double curDistanceError = getDistance(predictLat,predictLng,location.getLatitude(),location.getLongitude());
            insAccu = curDistanceError;
            insAccu = curDistanceError/2;
            LocUtils.logd("Gps","kalman curDistanceError:"+curDistanceError+","+"predict["+predictLng+","+predictLat+"],loc["+location.getLongitude()+","+location.getLatitude()+"]");

            // 预测偏差不超过阈值时，将当前GPS加入队列
             if(curDistanceError <= Status.weakGps) {
                // Accepted: entries shift one slot toward the front, dropping the oldest, and the
                // fix fills the last slot. A rejected fix leaves the queue unchanged, so the next
                // fix is tested against the same track.
                for(int i=0;i<locationQueue.length-1;i++){
                	locationQueue[i] = NaviUtils.copyJDLocation(locationQueue[i+1], locationQueue[i]);
                }
                locationQueue[locationQueue.length-1] = NaviUtils.copyJDLocation( location,locationQueue[locationQueue.length-1]);
                return true;
            }
            return false;
        } else if (countGps < 1) {
            // Re-seeding gives every slot a fresh JDLocation as the copy target, then stores the
            // fix in slot 0.
            for (int i = 0; i < locationQueue.length; i++) {
                locationQueue[i] = new JDLocation();
            }
            locationQueue[countGps] = NaviUtils.copyJDLocation(location,locationQueue[countGps]);
            countGps++;
        } else {
            //两次GPS时间间隔大于gpsMaxGapTime秒或为0时认为之前的轨迹不能够再用
            double timeSpan = (Long.parseLong(location.getcTime()) - Long.parseLong(locationQueue[countGps - 1].getcTime() )) / 1000.0F;
            LocUtils.logd("Gps","timeSpan:"+timeSpan);
            // With the newest stored fix at 1000 ms and this one at 6000 ms, timeSpan is 5.0 and
            // the fix is appended; on a reset the current fix is not kept.
            if (timeSpan <= gpsMaxGapTime && timeSpan!=0) {
                locationQueue[countGps] = NaviUtils.copyJDLocation(location,locationQueue[countGps]);
                countGps++;
            } else {
                countGps = 0;
            }
        }
        LocUtils.logd("Gps","countGps:"+countGps);
        // While the queue is filling, or after a reset, every fix counts as on track.
        return true;
    }

    /**
     * 判断GPS是否处于漂浮状态
     * @param lastLoc
     * @param gpsLocation
     * @return true表示GPS漂浮，否则false
     */
    public static boolean isGpsFloat(JDLocation lastLoc,JDLocation gpsLocation) {
        // True only when the fix is slower than Status.gpsStepSpeedThreshold, Status.gpsInsCount
        // is above 10, the last fix is inside China, the jump exceeds Status.weakGps metres, and
        // accuracy is 0 or above 10.
        if(lastLoc == null || gpsLocation==null)
            return false;
        LocUtils.logd("Gps", "isGpsFloat:" + "Status.gpsCount:" + Status.gpsCount + ","
                + "gpsLocation.getSpeed():" + gpsLocation.getSpeed()+","
                + "Status.gpsInsCount:" + Status.gpsInsCount+","
                + "gpsLocation.getAccuracy():" + gpsLocation.getAccuracy());

        if(gpsLocation.getSpeed() >= Status.gpsStepSpeedThreshold) {
            // 速度大于阈值不是步进
            return false;
        }
        if(Status.gpsInsCount<=10){
            // 刚开始没惯导数据
            return false;
        }
        if(MapUtils.outofChina(lastLoc.getLatitude(), lastLoc.getLongitude())) {
            // 国外坐标不另做处理
            return false;
        }
        if(Status.weakGps >= Gps.getDistance(lastLoc.getLatitude(), lastLoc.getLongitude(),gpsLocation.getLatitude(), gpsLocation.getLongitude())) {
            // 距离较短认为GPS on road
            return false;
        }
        // An accuracy of exactly 0 is not treated as precise.
        if(gpsLocation.getAccuracy() <= 10 && gpsLocation.getAccuracy() != 0) {
            // 精度满足要求，则认为GPS on road
            return false;
        }
        return  true;
    }

    /**
     * 判断GPS是否有效
     * @param gpsLocation
     * @return true为正常，否则false
     */
    public static boolean isGpsValid(JDLocation gpsLocation) {
        boolean valid = true;
        boolean b1 = gpsLocation.getAccuracy() <= Status.weakGps;
        boolean b2 = !(gpsLocation.getLongitude() == 0 || gpsLocation.getLatitude() == 0);
        // Gps 速度和方向全为0
        boolean b3 = gpsLocation.getDirection() == 0 && gpsLocation.getSpeed() == 0;

        boolean b5 = Status.gpsInsCount > Status.gpsInitThreshold;
        boolean b6 = b2?gpsLocation.getSpeed() <Status.gpsStaticSpeedThreshold:true;
        boolean b7 = !b2?gpsLocation.getSpeed() <Status.gpsStaticSpeedThreshold:true;

        // Valid requires accuracy at most Status.weakGps, non-zero longitude and latitude, and not
        // both speed and direction equal to 0; speed 0 with direction 0 fails even at good
        // accuracy.
        valid = b2 && b1 && !b3;
        return valid;
    }


}
