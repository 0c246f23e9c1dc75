/*
 * Keeps location settings and user identity values in one private SharedPreferences file,
 * "jd_location_data", behind a single shared instance. Each setter opens that file, puts one key
 * and calls commit(), which writes synchronously before returning, so a getter called afterwards
 * on any thread sees the new value. Each getter reads one key and falls back to a fixed default
 * when the key was never written. init must run before any method that uses mContext; until then
 * those calls throw NullPointerException. initUserDeviceId also hands a non-empty device ID to the
 * Tencent location SDK.
 */
package com.jd.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.map.geolocation.official.TencentLocationManager;

public class ShareDataManager {
    /**
     * Used for every read and write except in initUserId; set only by init, so it stays null until
     * init is called.
     */
    private Context mContext;

    /**
     * Returns the instance held by SingleHolder; the JVM creates it when the holder class is first
     * initialized, which is thread-safe without explicit locking.
     */
    public static ShareDataManager getInstance() {
        return ShareDataManager.SingleHolder.instance;
    }

    /**
     * A later call replaces the stored context, and all later reads and writes go through the
     * newest one.
     */
    public void init(Context context) {
        this.mContext = context;
    }

    public int getLocationType() {
        // Returns 0 when initLocationType has never stored a value.
        return this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).getInt("locationType", 0);
    }

    public int getLocationInterval() {
        // The key is written by initLocationIntervel; LocUtils.LocInterval is returned when
        // nothing is stored.
        return this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).getInt("locationInterval", LocUtils.LocInterval);
    }

    public void setNightLocInterval(int nightLocInterval) {
        // Like every setter here, this blocks until commit() has written the file.
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).edit();
        editor.putInt("nightLocInterval", nightLocInterval);
        editor.commit();
    }

    public int getNightLocInterval() {
        // Defaults to 240000 when unset, the same default getBackupInterval uses.
        return this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).getInt("nightLocInterval", 240000);
    }

    public void initUserAccount(String account) {
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).edit();
        // The key is all lowercase, "useraccount", which is what getUserAccount reads.
        editor.putString("useraccount", account);
        editor.commit();
    }

    public void initLocationType(int locationType) {
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).edit();
        editor.putInt("locationType", locationType);
        editor.commit();
    }

    /**
     * Despite the method's spelling, this writes "locationInterval", the key getLocationInterval
     * reads.
     */
    public void initLocationIntervel(int locationInterval) {
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).edit();
        editor.putInt("locationInterval", locationInterval);
        editor.commit();
    }

    public void initUserSiteID(String siteID) {
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).edit();
        editor.putString("siteId", siteID);
        editor.commit();
    }

    public void initUserToken(String token) {
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).edit();
        editor.putString("userToken", token);
        editor.commit();
    }

    /**
     * Uses the passed context rather than mContext, so this setter works even before init; it
     * writes the same file the getters read.
     */
    public void initUserId(Context context, String userId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).edit();
        editor.putString("userId", userId);
        editor.commit();
    }

    public void initUserDeviceId(String deviceId) {
        // The ID is stored before the SDK handling below, so it stays saved even if that handling
        // returns early or throws.
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).edit();
        editor.putString("userDeviceId", deviceId);
        editor.commit();
        try {
            // A null or empty ID skips the SDK calls; only the stored value changes.
            if (!TextUtils.isEmpty(deviceId)) {
                String model = Build.MODEL;
                // Devices reporting an empty model string, or either of two specific model names,
                // skip the SDK calls.
                if (!TextUtils.isEmpty(model) && !model.equals("eDubDub X2P") && !model.equals("eDubDub X2S")) {
                    // Privacy consent is flagged on the SDK first, then the device ID is passed to
                    // the SDK instance obtained for mContext.
                    TencentLocationManager.setUserAgreePrivacy(true);
                    TencentLocationManager.getInstance(this.mContext).setDeviceID(this.mContext, deviceId);
                } else {
                    return;
                }
            } else {
                return;
            }
        } catch (Exception e) {
            // Any exception from the SDK calls is printed and swallowed, so the caller never sees
            // it and the stored ID is kept.
            e.printStackTrace();
        }
    }

    public void initAuthType(String authTypeString) {
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).edit();
        editor.putString("authType", authTypeString);
        editor.commit();
    }

    public String getUserAccount() {
        // String getters return an empty string, not null, when the key is missing.
        return this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).getString("useraccount", "");
    }

    public String getUserId() {
        return this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).getString("userId", "");
    }

    public String getSiteId() {
        return this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).getString("siteId", "");
    }

    public String getUserToken() {
        return this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).getString("userToken", "");
    }

    public String getUserDeviceId() {
        return this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).getString("userDeviceId", "");
    }

    public String getAuthType() {
        return this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).getString("authType", "");
    }

    public void setYunUrl(String yun_url) {
        // The yun_* setters and getters store raw strings under keys of the same name; nothing
        // here checks or transforms them.
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).edit();
        editor.putString("yun_url", yun_url);
        editor.commit();
    }

    public void setYunSigner(String yun_signer) {
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).edit();
        editor.putString("yun_signer", yun_signer);
        editor.commit();
    }

    public void setYunSk(String yun_sk) {
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).edit();
        editor.putString("yun_sk", yun_sk);
        editor.commit();
    }

    public void setYunAk(String yun_ak) {
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).edit();
        editor.putString("yun_ak", yun_ak);
        editor.commit();
    }

    public void setYunBucket(String yun_bucket) {
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).edit();
        editor.putString("yun_bucket", yun_bucket);
        editor.commit();
    }

    public String getYunUrl() {
        return this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).getString("yun_url", "");
    }

    public String getYunSigner() {
        return this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).getString("yun_signer", "");
    }

    public String getYunSk() {
        return this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).getString("yun_sk", "");
    }

    public String getYunAk() {
        return this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).getString("yun_ak", "");
    }

    public String getYunBucket() {
        // Unlike the other yun_* getters, this defaults to "sdk-data" instead of an empty string.
        return this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).getString("yun_bucket", "sdk-data");
    }

    public void setGpsSpeedThreshold(String speedThreshold) {
        // Stored as free text; no format check is made on write.
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).edit();
        editor.putString("speedThreshold", speedThreshold);
        editor.commit();
    }

    public String getGpsSpeedThreshold() {
        // The default is three semicolon-separated groups of three comma-separated numbers; it is
        // returned as raw text and not parsed here.
        return this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).getString("speedThreshold", "60.0,5000,30.0;10.0,10000,5.0;1.0,30000,1.0");
    }

    public void setScreenHeight(int screenHeight) {
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).edit();
        editor.putInt("screenHeight", screenHeight);
        editor.commit();
    }

    public int getScreenHeight() {
        // Defaults are 960 for height and 1440 for width when nothing has been stored.
        return this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).getInt("screenHeight", 960);
    }

    public void setScreenWith(int screenWith) {
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).edit();
        // The method name drops a letter, but the key is "screenWidth", which getScreenWidth
        // reads.
        editor.putInt("screenWidth", screenWith);
        editor.commit();
    }

    public int getScreenWidth() {
        return this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).getInt("screenWidth", 1440);
    }

    public int getAccuThreshold() {
        return this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).getInt("accuThreshold", 50);
    }

    public void setAccuThreshold(int accuThreshold) {
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).edit();
        editor.putInt("accuThreshold", accuThreshold);
        editor.commit();
    }

    public int getPhoneNetworkInterval() {
        return this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).getInt("phoneNetworkInterval", 60000);
    }

    public void setPhoneNetworkInterval(int phoneNetworkInterval) {
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).edit();
        editor.putInt("phoneNetworkInterval", phoneNetworkInterval);
        editor.commit();
    }

    public int getBackupInterval() {
        return this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).getInt("backupInterval", 240000);
    }

    public void setBackupInterval(int backupInterval) {
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).edit();
        editor.putInt("backupInterval", backupInterval);
        editor.commit();
    }

    public float getMinChangeDistance() {
        // Stored as a float; a value written under this key with another type would make getFloat
        // throw ClassCastException.
        return this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).getFloat("minChangeDistance", 10.0F);
    }

    public void setMinChangeDistance(float minChangeDistance) {
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).edit();
        editor.putFloat("minChangeDistance", minChangeDistance);
        editor.commit();
    }

    public int getBackgroundInterval() {
        return this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).getInt("backgroundInterval", 60000);
    }

    public void setBackgroundInterval(int backgroundInterval) {
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).edit();
        editor.putInt("backgroundInterval", backgroundInterval);
        editor.commit();
    }

    public int getBackgroundSwitch() {
        // Switch values are plain ints that default to 0; this class gives no meaning to any
        // value.
        return this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).getInt("backgroundSwitch", 0);
    }

    public void setBackgroundSwitch(int backgroundSwitch) {
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).edit();
        editor.putInt("backgroundSwitch", backgroundSwitch);
        editor.commit();
    }

    public int getSpeedSwitch() {
        return this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).getInt("speedSwitch", 0);
    }

    public void setSpeedSwitch(int backgroundSwitch) {
        // The parameter is named backgroundSwitch, but the value goes to the "speedSwitch" key
        // that getSpeedSwitch reads.
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).edit();
        editor.putInt("speedSwitch", backgroundSwitch);
        editor.commit();
    }

    public int getGpsBackgroundInterval() {
        return this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).getInt("gpsBackgroundInterval", 30000);
    }

    public void setGpsBackgroundInterval(int gpsBackgroundInterval) {
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).edit();
        editor.putInt("gpsBackgroundInterval", gpsBackgroundInterval);
        editor.commit();
    }

    public int getGpsBackgroundSwitch() {
        return this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).getInt("gpsBackgroundSwitch", 0);
    }

    public void setGpsBackgroundSwitch(int gpsBackgroundSwitch) {
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("jd_location_data", Context.MODE_PRIVATE).edit();
        editor.putInt("gpsBackgroundSwitch", gpsBackgroundSwitch);
        editor.commit();
    }

    /**
     * Its private constructor prevents instances, and the static instance field is created only
     * when getInstance first touches this class.
     */
    public static final class SingleHolder {
        private static final ShareDataManager instance = new ShareDataManager();

        private SingleHolder() {
        }
    }
}
