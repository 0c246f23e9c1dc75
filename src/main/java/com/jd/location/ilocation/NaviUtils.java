/*
 * Static helpers for location data: a planar distance, copying fields between JDLocation objects,
 * converting between "yyyy-MM-dd HH:mm:ss:SSS" text and epoch-millisecond strings, and text or CSV
 * dumps of a location change. They also keep a process-wide clock in the static fields currentTime
 * and useSystemTime. setCurrentTime stores a millisecond string, and cleanCurrentTime resets it to
 * empty. getCurrentTime returns that stored string only when useSystemTime is false; otherwise it
 * returns the system clock.
 */
package com.jd.location.ilocation;

import com.jd.location.JDLocation;
import com.jd.location.LocUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NaviUtils {

    /**
     * Epoch milliseconds as a decimal string; it is empty until setCurrentTime stores a value, and
     * again after cleanCurrentTime.
     */
    private static String currentTime = "";

    /**
     * While true, getCurrentTime and getCurrentDate ignore currentTime.
     */
    public static boolean useSystemTime = true;

    /**
     * Straight Euclidean distance in the input units with no earth model; for example, (0,0) to
     * (3,4) gives 5.
     */
    public static double GetDistance(double longitude_old, double latitude_old, double longitude_new, double latitude_new){
        return Math.sqrt(Math.pow(longitude_old-longitude_new, 2)+Math.pow(latitude_old-latitude_new, 2));
    }

    public static void cleanCurrentTime() {
        currentTime = "";
    }

    /**
     * Both arguments must be non-null. Only the fields listed here are copied onto dec, and dec
     * itself is returned rather than a new object.
     */
    public static JDLocation copyJDLocation(JDLocation src, JDLocation dec) {
        dec.setLongitude(src.getLongitude());
        dec.setLatitude(src.getLatitude());
        dec.setTime(src.getTime());
        dec.setcTime(src.getcTime());
        dec.setAccuracy(src.getAccuracy());
        dec.setLocationType(src.getLocationType());
        dec.setAddress(src.getAddress());
        dec.setAltitude(src.getAltitude());
        dec.setDirection(src.getDirection());
        dec.setSpeed(src.getSpeed());
        dec.setProvince(src.getProvince());
        dec.setCity(src.getCity());
        dec.setDistrict(src.getDistrict());
        dec.setTown(src.getTown());
        dec.setStreet(src.getStreet());
        dec.setStreetNo(src.getStreetNo());
        dec.setCityCode(src.getCityCode());
        dec.setProvider(src.getProvider());
        dec.setSateInfo(src.getSateInfo());
        dec.setStatInfo(src.getStatInfo());
        dec.setSendLocation(src.isSendLocation());
        dec.setInsLocStr(src.getInsLocStr());
        return dec;
    }

    /**
     * Any exception from parsing, including a null or malformed string, is caught and logged, so
     * the result is then an empty string.
     */
    public static String data2Stamp(String date) throws ParseException {
        String stamp = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        try {
            Date d = sdf.parse(date);
            long ts = d.getTime();
            stamp = String.valueOf(ts);
        } catch (Exception e) {
            LocUtils.logd("Rowan", "Rowan check time! " + date);
        }

        return stamp;
    }

    /**
     * When the stored time is used and is empty, stamp2Date turns it into "no date".
     */
    public static String getCurrentDate() {
        return NaviUtils.stamp2Date(getCurrentTime());
    }

    /**
     * With useSystemTime false, this can return an empty string if no time has been set.
     */
    public static String getCurrentTime() {
        String ss = System.currentTimeMillis() +"";
        return (useSystemTime?ss:NaviUtils.currentTime);
    }

    /**
     * Returns null when either location is null or when latitude, longitude and accuracy all
     * match. It logs when the accuracy value grew from old to new. The eight CSV fields are old
     * time, lon, lat, acc, then the same four for the new location.
     */
    public static String getLocationChangeCSV(JDLocation locationO, JDLocation locationN){
        if((locationO)!=null&&(locationN)!=null){
            if(locationO.getAccuracy()<locationN.getAccuracy()){
                LocUtils.logd("Rowan", "绑路算法召回 type b:check acc got bad!");
            }
            if(locationO.getLatitude()!=locationN.getLatitude()||locationO.getLongitude()!=locationN.getLongitude()
                    ||locationO.getAccuracy()!=locationN.getAccuracy()){
                return stamp2Date(locationO.getcTime())+","+locationO.getLongitude()+","
                        +locationO.getLatitude()+","+locationO.getAccuracy()+","+stamp2Date(locationN.getcTime())+","
                        +locationN.getLongitude()+","+locationN.getLatitude()+","+locationN.getAccuracy();
            }
            else return null;
        }
        return null;
    }

    /**
     * Uses the same null and no-change rules as getLocationChangeCSV, but gives "old->new" pairs
     * for longitude, latitude and accuracy, with no times.
     */
    public static String getLocationChangeString(JDLocation locationO, JDLocation locationN){
        if((locationO)!=null&&(locationN)!=null){
            if(locationO.getAccuracy()<locationN.getAccuracy()){
                LocUtils.logd("Rowan", "type a:check acc got bad!");
            }
            if(locationO.getLatitude()!=locationN.getLatitude()||locationO.getLongitude()!=locationN.getLongitude()
                    ||locationO.getAccuracy()!=locationN.getAccuracy()){
               return locationO.getLongitude()+"->"+locationN.getLongitude()+", "
                        +locationO.getLatitude()+"->"+locationN.getLatitude()+", "
                        +locationO.getAccuracy()+"->"+locationN.getAccuracy();
            }
            else return null;
        }
        return null;
    }

    /**
     * Gives seconds from curt to cachet; for example, curt "1000" and cachet "3500" give 2.5. It
     * returns 0 when either string is null or empty, and a non-numeric value throws
     * NumberFormatException.
     */
    public static float getTimeSpan(String curt,String cachet) {
        float time = 0;

        if (curt != null && cachet != null && !curt.isEmpty() && !cachet.isEmpty()) {
            time = (float) (Long.parseLong(cachet)- Long.parseLong(curt)) / 1000F;

        }

        return time;
    }

    /**
     * Gives time, longitude, latitude and accuracy, with the time formatted by stamp2Date.
     */
    public static String printLocation(JDLocation locationCSV) {
        if(locationCSV == null)
            return null;
        return stamp2Date(locationCSV.getcTime())+","+locationCSV.getLongitude()+","+locationCSV.getLatitude()+","+locationCSV.getAccuracy();
    }

    public static String printLocationWithoutTime(JDLocation locationCSV) {
        if(locationCSV==null)
            return null;
        return locationCSV.getLongitude()+","+locationCSV.getLatitude()+","+locationCSV.getAccuracy();
    }

    /**
     * The new value is stored even when it is earlier than the last one. On the first call
     * lastTime is empty, so getTimeSpan returns 0 and nothing is logged. A null or empty argument
     * is only logged and leaves the stored time unchanged.
     */
    public static void setCurrentTime(String cTime) {
        if(cTime != null && !cTime.isEmpty()){
            String lastTime = NaviUtils.currentTime;
            // a new time earlier than the last one is logged
            float timeUnit = getTimeSpan(cTime,lastTime);
            if(timeUnit>0) {
                LocUtils.logd("Rowan", "Rowan check time! from "+NaviUtils.stamp2Date(""+NaviUtils.currentTime)+" to "+NaviUtils.stamp2Date(""+cTime));
            }
            NaviUtils.currentTime = cTime;
        }
        else{
            LocUtils.logd("Rowan","Rowan check time! set current time");
        }
    }

    /**
     * Formats in the JVM's default time zone. A non-numeric string throws NumberFormatException
     * from the Long constructor.
     */
    public static String stamp2Date(String time) {
        if (time == null || time.isEmpty()) {
            return "no date";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        Long ts = new Long(time);
        return sdf.format(new Date(ts));
    }
}
