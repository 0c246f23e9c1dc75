/*
 * Smooths speed readings over a five-sample window and maps a speed to a pair of interval values
 * taken from a semicolon-separated threshold table. getAvgSpeed takes the larger of the reported
 * speed and a distance-over-time speed between two fixes, and pushes that value into the window
 * through calculateAverageSpeed. The window is one static queue, so every caller in the process
 * shares and advances the same samples, and shouldUpdateInterval reads how full it is.
 * calculateDynamicInterval parses the table first and then picks the matching row.
 */
package com.jd.location.ilocation;

import com.jd.location.JDLocation;
import com.jd.location.LocUtils;
import com.jd.location.MapUtils;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 速度计算工具类
 * 负责处理速度计算、滑动窗口平均和动态间隔计算
 */
public class SpeedUtils {
    private static final String TAG = "SpeedUtils";
    
    // 滑动窗口大小
    private static final int WINDOW_SIZE = 5;
    
    // 存储最近的速度值
    private static final Queue<Float> speedWindow = new LinkedList<>();

    /**
     * 计算滑动窗口平均速度
     * @param newSpeed 新的速度值
     * @return 平均速度
     */
    public static float calculateAverageSpeed(float newSpeed) {
        // 如果窗口已满，移除最老的速度值
        if (speedWindow.size() >= WINDOW_SIZE) {
            // Dropping the oldest value before adding the new one keeps at most five values.
            // Example: with 10, 20, 30, 40 and 50 stored, adding 60 drops 10 and the average
            // becomes 40.
            speedWindow.poll();
        }
        
        // 添加新的速度值
        speedWindow.offer(newSpeed);
        
        // 计算平均值
        float sum = 0;
        for (float speed : speedWindow) {
            sum += speed;
        }
        // The mean covers only the values stored so far, so the first call returns its own input.
        return sum / speedWindow.size();
    }

    /**
     * 根据速度计算动态间隔
     * @param speed 当前速度
     * @param speedThreshold 速度阈值配置
     * @return 包含两个间隔值的数组
     */
    public static int[] calculateDynamicInterval(float speed, String speedThreshold) {
        // 解析速度阈值配置
        double[][] thresholds = parseSpeedThreshold(speedThreshold);
        
        // 根据速度获取对应的间隔
        return getThresholdBySpeed(speed, thresholds);
    }

    /**
     * 根据速度获取对应的间隔值
     * @param speed 当前速度
     * @param speedThresholds 速度阈值配置数组
     * @return 包含两个间隔值的数组
     */
    public static int[] getThresholdBySpeed(double speed, double[][] speedThresholds) {
        // Rows are checked in order and the first row whose lower bound is at or below the speed
        // wins, so the table is expected from fastest to slowest. Example: with rows 20,10000,3
        // then 5,20000,4 then 0,30000,5, a speed of 12 skips the first row and returns {20000, 4}.
        for (double[] threshold : speedThresholds) {
            if (speed >= threshold[0]) {
                return new int[] {(int) threshold[1], (int) threshold[2]};
            }
        }
        // A speed below every lower bound falls back to the last row, and only an empty table
        // reaches the fixed default pair.
        if (speedThresholds.length > 0) {
            return new int[] {(int) speedThresholds[speedThresholds.length - 1][1], (int) speedThresholds[speedThresholds.length - 1][2]};
        }
        return new int[] {30000, 5};//默认值
    }

    /**
     * 解析速度阈值配置字符串
     * @param speedThresholdStr 速度阈值配置字符串，格式：每组三个数值以逗号分隔，多组以分号分隔
     * @return 速度阈值数组，每个元素包含[速度阈值, 间隔值, 间隔值]
     */
    public static double[][] parseSpeedThreshold(String speedThresholdStr) {
        // 按分号分割不同阈值
        String[] thresholdStrArray = speedThresholdStr.split(";");
        // Each row has room for three values, and a group with fewer numbers leaves the rest at
        // 0.0.
        double[][] thresholds = new double[thresholdStrArray.length][3];
        
        for (int i = 0; i < thresholdStrArray.length; i++) {
            // 按逗号分割每个阈值的参数
            String[] parts = thresholdStrArray[i].split(",");
            for (int j = 0; j < parts.length; j++) {
                // Whitespace around each number is trimmed, and a non-numeric entry throws
                // NumberFormatException out of this method.
                thresholds[i][j] = Double.parseDouble(parts[j].trim());
            }
        }
        
        return thresholds;
    }

    /**
     * 判断是否需要重新计算间隔
     * @param newSpeed 新速度
     * @param avgSpeed 平均速度
     * @return 是否需要重新计算
     */
    public static boolean shouldUpdateInterval(float newSpeed, float avgSpeed) {
        // 如果窗口未满，不更新
        if (speedWindow.size() < WINDOW_SIZE) {
            // No decision is made until five samples have been collected. After that, an average
            // of 20 and a new speed of 23 give a change of 0.15, which is above 0.1, so the method
            // returns true.
            return false;
        }
        
        // 计算速度变化百分比
        float speedChange = Math.abs(newSpeed - avgSpeed) / avgSpeed;
        
        // 如果速度变化超过10%，则更新
        return speedChange > 0.1f;
    }

    public static float getAvgSpeed(JDLocation newData,JDLocation lastData){
        // The factor 3.6 converts the reported speed from metres per second to km/h.
        float speedKmh = newData.getSpeed() * 3.6f; 
        float disSpeed = 0;
        double distance = 0;
        long spanSeconds = 0;
        if(lastData != null){
            // The cTime strings are parsed as milliseconds. A parse failure or any other exception
            // is printed and disSpeed stays 0, which leaves only the reported speed.
            try {
                distance = 
                        MapUtils.haversineDistance(lastData.getLatitude(),lastData.getLongitude(),newData.getLatitude(), newData.getLongitude());
                // Integer division drops fractions of a second, so fixes under one second apart
                // give a span of 0, and the distance-based speed is then left at 0.
                spanSeconds = (Long.parseLong(newData.getcTime()) - Long.parseLong(lastData.getcTime()))/1000;//单位秒
                if (spanSeconds > 0) {
                    // The distance is divided by the elapsed hours. Example: 0.5 distance units
                    // over 60 s give 0.5 / (60/3600) = 30 per hour.
                    disSpeed = (float) (distance / (spanSeconds / 3600f));
                }
                LocUtils.logd(TAG, "last distance:" + distance + ",spanTime:" + spanSeconds+",speed:"+speedKmh+",disSpeed:"+disSpeed + "->("+lastData.getLongitude()+"，"+lastData.getLatitude()+"，"+newData.getLongitude() +","+newData.getLatitude()+")");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The larger of the two speeds enters the shared window, so one high value raises the
        // average for the next five samples. Without a previous fix, only the reported speed is
        // used.
        float newAvgSpeed = SpeedUtils.calculateAverageSpeed(Math.max(disSpeed,speedKmh));
        LocUtils.logd(TAG, "last distance:" + distance + ",spanTime:" + spanSeconds+",newAvgSpeed:"+newAvgSpeed);
        return newAvgSpeed;
    }
}
