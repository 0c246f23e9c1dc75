/*
 * Holds one location fix in a single shape, whatever produced it. Constructors copy fields from an
 * Android Location or from an AMap, Tencent or JD SDK result, tag the source in locationFrom (0
 * system, 1 AMap, 2 Tencent, 4 JD) and turn the provider name into providerInt. The Location and
 * AMap paths share init for the common Location fields, while the JD and Tencent paths map fields
 * by hand. Instances travel through Parcelable, where writeToParcel and the Parcel constructor
 * must keep the same field order, and clone gives an independent copy.
 */
package com.velvafen.mobile.android.module.locate.bean;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.amap.api.location.AMapLocation;
import com.jd.location.JDLocation;
import com.tencent.map.geolocation.official.TencentLocation;

import java.io.Serializable;

public class LocationInfo implements Parcelable, Serializable, Cloneable {

    /**
     * 定位数据来源系统定位
     */
    public static final int LOCATION_FROM_SYSTEM_GPS = 0;
    /**
     * 定位数据来源高德地图定位
     */
    public static final int LOCATION_FROM_AMAP = 1;

    /**
     * 定位数据来源腾讯地图定位
     */
    public static final int LOCATION_FROM_TENCENT = 2;

    /**
     * 定位数据来源百度
     */
    public static final int LOCATION_FROM_BAIDU = 3;

    /**
     * Source tag for JD fixes; the JDLocation constructor writes the literal 4 rather than this
     * name, so both must change together.
     */
    public static final int LOCATION_FROM_JDL = 4;

    /**
     * Request kinds chosen by the caller and passed as locationType into every source constructor;
     * nothing here checks the value against them.
     */
    public static final int LOCATION_TYPE_ONCE = 1;
    public static final int LOCATION_TYPE_CONTINUOUS = 2;

    public static final int LOCATION_TYPE_LAST = 3;

    /**
     * Values of providerInt; init and the JD and Tencent constructors map provider names to these
     * numbers with literals, and only init ever produces LBS.
     */
    public static final int LOCATION_PROVIDER_UNKNOWN = 0;
    public static final int LOCATION_PROVIDER_NETWORK = 1;
    public static final int LOCATION_PROVIDER_LBS = 2;
    public static final int LOCATION_PROVIDER_GPS = 3;

    private float accuracy;
    private String address;
    private double altitude;
    private float bearing;
    private String cityCode;
    private String adCode;
    private int errorCode;
    private String errorMsg;
    /**
     * Set only by init from the Location; the JD and Tencent constructors leave it false.
     */
    private boolean hasAccuracy;
    private boolean hasSpeed;
    private boolean isMock;
    private double latitude = 0;
    /**
     * Also 0 for a system Location and 4 for JD, each set by the matching constructor.
     */
    private int locationFrom; //1 高德； 2 腾讯
    private int locationType;
    /**
     * -1 means no SDK-defined type; only the AMap constructor stores a real one.
     */
    private int locationTypeFromSdk = -1;
    /**
     * Fix time reported by the source, except in the JD constructor, which stamps the current
     * wall-clock time.
     */
    private long locationTime;
    private double longitude = 0;
    private String motion;
    private int providerInt;
    private String providerStr;
    private float speed = 0;
    /**
     * Wall-clock milliseconds when this object was built, in each of the four source constructors;
     * differs from locationTime, which holds the fix time.
     */
    private long time = 0;
    /**
     * elapsedRealtime at construction for the no-arg and Location constructors; the AMap, JD and
     * Tencent constructors leave it 0 unless setCtimetag is called.
     */
    private long ctimetag;

    private String city;

    private String province;


    /**
     * 方向角
     */
    private double direction;

    private String poiName;
    /**
     * -1 until setIsForeGround is called; no constructor sets it.
     */
    private int isForeGround = -1;
    private String deviceId;
    /**
     * Starts empty rather than null, and the Location and AMap constructors keep it that way.
     */
    private String  sourceProvider = "";

    /**
     * Boxed so that null can mean absent; it stays null without extras, but parceling writes null
     * as 0.0, so a parceled copy is never null.
     */
    private Double latlon;
    private int satellites;
    private int maxCn0;
    private int meanCn0;

    /**
     * 1 when the Tencent constructor is told the fix is indoor, otherwise 0.
     */
    private int indoorLocationMode = 0;

    /**
     * Leaves every field at its default apart from the monotonic timestamp, for callers that fill
     * the object through setters.
     */
    public LocationInfo() {
        this.ctimetag = SystemClock.elapsedRealtime();
    }

    public float getAccuracy() {
        return accuracy;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getBearing() {
        return bearing;
    }

    public String getCity() {
        return city;
    }


    public String getCityCode() {
        return cityCode;
    }

    /**
     * Compare this with SystemClock.elapsedRealtime() to get an age that ignores wall-clock
     * changes; a value of 0 means no constructor stamped it.
     */
    public long getCtimetag() {
        return ctimetag;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public double getDirection() {
        return direction;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getIndoorLocationMode() {
        return indoorLocationMode;
    }

    public int getIsForeGround() {
        return isForeGround;
    }

    public double getLatitude() {
        return latitude;
    }

    public Double getLatlon() {
        return latlon;
    }

    public int getLocationFrom() {
        return locationFrom;
    }

    public long getLocationTime() {
        return locationTime;
    }

    /**
     * 获取定位类型,应用自定义的类型
     * return
     */
    public int getLocationType() {
        return locationType;
    }

    /**
     * 获取定位类型,高德定义的类型
     * return
     */
    public int getLocationTypeFromSdk() {
        return locationTypeFromSdk;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getMaxCn0() {
        return maxCn0;
    }

    public int getMeanCn0() {
        return meanCn0;
    }

    public String getMotion() {
        return motion;
    }

    public String getPoiName() {
        return poiName;
    }

    public int getProviderInt() {
        return providerInt;
    }

    public String getProviderStr() {
        return providerStr;
    }

    public String getProvince() {
        return province;
    }

    public int getSatellites() {
        return satellites;
    }

    public String getSourceProvider() {
        return sourceProvider;
    }

    public float getSpeed() {
        return speed;
    }

    public long getTime() {
        return time;
    }

    /**
     * True only for providerInt 3, which every mapping assigns to the provider name gps in any
     * letter case, e.g. "GPS" becomes "gps" and then 3.
     */
    public boolean isFromGps() {
        return getProviderInt() == LOCATION_PROVIDER_GPS;
    }

    public boolean isHasAccuracy() {
        return hasAccuracy;
    }

    public boolean isHasSpeed() {
        return hasSpeed;
    }

    public boolean isMock() {
        return isMock;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setCity(String city) {
        this.city = city;
    }


    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCtimetag(long ctimetag) {
        this.ctimetag = ctimetag;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDirection(double direction) {
        this.direction = direction;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setHasAccuracy(boolean hasAccuracy) {
        this.hasAccuracy = hasAccuracy;
    }

    public void setHasSpeed(boolean hasSpeed) {
        this.hasSpeed = hasSpeed;
    }

    public void setIndoorLocationMode(int indoorLocationMode) {
        this.indoorLocationMode = indoorLocationMode;
    }

    public void setIsForeGround(int isForeGround) {
        this.isForeGround = isForeGround;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLatlon(Double latlon) {
        this.latlon = latlon;
    }

    public void setLocationFrom(int locationFrom) {
        this.locationFrom = locationFrom;
    }

    public void setLocationTime(long locationTime) {
        this.locationTime = locationTime;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void setLocationTypeFromSdk(int locationTypeFromSdk) {
        this.locationTypeFromSdk = locationTypeFromSdk;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMaxCn0(int maxCn0) {
        this.maxCn0 = maxCn0;
    }

    public void setMeanCn0(int meanCn0) {
        this.meanCn0 = meanCn0;
    }

    public void setMock(boolean mock) {
        isMock = mock;
    }

    public void setMotion(String motion) {
        this.motion = motion;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public void setProviderInt(int providerInt) {
        this.providerInt = providerInt;
    }

    public void setProviderStr(String providerStr) {
        this.providerStr = providerStr;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSatellites(int satellites) {
        this.satellites = satellites;
    }

    public void setSourceProvider(String sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Lists fields in parcel order, not declaration order; a null string prints as null inside
        // the quotes.
        return "LocationInfo{" +
                "accuracy=" + accuracy +
                ", address='" + address + '\'' +
                ", altitude=" + altitude +
                ", bearing=" + bearing +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", adCode='" + adCode + '\'' +
                ", direction=" + direction +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", hasAccuracy=" + hasAccuracy +
                ", hasSpeed=" + hasSpeed +
                ", isMock=" + isMock +
                ", latitude=" + latitude +
                ", locationFrom=" + locationFrom +
                ", locationType=" + locationType +
                ", locationTypeFromSdk=" + locationTypeFromSdk +
                ", locationTime=" + locationTime +
                ", longitude=" + longitude +
                ", motion='" + motion + '\'' +
                ", providerInt=" + providerInt +
                ", providerStr='" + providerStr + '\'' +
                ", speed=" + speed +
                ", time=" + time +
                ", ctimetag=" + ctimetag +
                ", poiName='" + poiName + '\'' +
                ", isForeGround=" + isForeGround +
                ", deviceId='" + deviceId + '\'' +
                ", sourceProvider='" + sourceProvider + '\'' +
                ", latlon=" + latlon +
                ", satellites=" + satellites +
                ", maxCn0=" + maxCn0 +
                ", meanCn0=" + meanCn0 +
                ", indoorLocationMode=" + indoorLocationMode +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every read in the Parcel constructor must match these writes one for one in type and
        // order; a field added, removed or moved here has to change there too, or every later
        // field is read wrongly.
        dest.writeFloat(this.accuracy);
        dest.writeString(this.address);
        dest.writeDouble(this.altitude);
        dest.writeFloat(this.bearing);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.cityCode);
        dest.writeString(this.adCode);
        dest.writeDouble(this.direction);
        dest.writeInt(this.errorCode);
        dest.writeString(this.errorMsg);
        // Booleans go out as a byte 1 or 0 and come back with any nonzero byte read as true.
        dest.writeByte(this.hasAccuracy ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasSpeed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMock ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.latitude);
        dest.writeInt(this.locationFrom);
        dest.writeInt(this.locationType);
        dest.writeInt(this.locationTypeFromSdk);
        dest.writeLong(this.locationTime);
        dest.writeDouble(this.longitude);
        dest.writeString(this.motion);
        dest.writeInt(this.providerInt);
        dest.writeString(this.providerStr);
        dest.writeFloat(this.speed);
        dest.writeLong(this.time);
        dest.writeLong(this.ctimetag);
        dest.writeString(this.poiName);
        dest.writeInt(this.isForeGround);
        dest.writeString(this.deviceId);
        dest.writeString(this.sourceProvider);
        // Null is written as 0.0 because writeDouble takes a primitive, so the reader cannot tell
        // the two apart.
        dest.writeDouble(this.latlon != null ? this.latlon : 0.0);
        dest.writeInt(this.satellites);
        dest.writeInt(this.maxCn0);
        dest.writeInt(this.meanCn0);
        dest.writeInt(this.indoorLocationMode);
    }

    @Override
    public LocationInfo clone() throws CloneNotSupportedException {
        // Object.clone copies every field, and all fields are primitives, String or Double, which
        // are immutable, so the copy shares nothing that can change. The exception cannot occur
        // because the class implements Cloneable.
        return (LocationInfo) super.clone();
    }

    public LocationInfo(Location location, int locationType) {
        // init fills the shared Location fields and sets time from the fix; time is overwritten
        // with the current clock a few steps later, so the fix time survives only in locationTime.
        init(location);

        this.isMock = location.isFromMockProvider();
        this.locationTime = location.getTime();
        this.locationType = locationType;
        this.locationTypeFromSdk = -1;
        this.locationFrom = 0;
        this.time = System.currentTimeMillis();
        this.ctimetag = SystemClock.elapsedRealtime();
        // Bundle getters return 0 for missing keys, so with extras present latlon becomes 0.0
        // rather than null when its key is absent; without extras these four fields keep their
        // defaults.
        if (location.getExtras() != null) {
            this.latlon = location.getExtras().getDouble("latlon");
            this.satellites = location.getExtras().getInt("satellites");
            this.maxCn0 = location.getExtras().getInt("maxCn0");
            this.meanCn0 = location.getExtras().getInt("meanCn0");
        }
    }

    /**
     * AMapLocation is passed to init as a Location, so it gets the same common fields and provider
     * mapping, and then adds the SDK's address, region codes, error details and SDK location type.
     */
    public LocationInfo(AMapLocation aMapLocation, int locationType, String deviceId) {
        init(aMapLocation);

        this.isMock = aMapLocation.isMock();
        this.locationTime = aMapLocation.getTime();
        this.locationType = locationType;
        this.locationTypeFromSdk = aMapLocation.getLocationType();
        this.locationFrom = 1;
        this.address = aMapLocation.getAddress();
        this.poiName = aMapLocation.getPoiName();
        this.errorCode = aMapLocation.getErrorCode();
        this.errorMsg = aMapLocation.getErrorInfo();
        this.province = aMapLocation.getProvince();
        this.city = aMapLocation.getCity();
        this.cityCode = aMapLocation.getCityCode();
        this.adCode = aMapLocation.getAdCode();
        // Replaces the fix time that init wrote; the fix time stays in locationTime.
        this.time = System.currentTimeMillis();
        this.deviceId = deviceId;
        if (aMapLocation.getExtras() != null) {
            this.latlon = aMapLocation.getExtras().getDouble("latlon");
            this.satellites = aMapLocation.getExtras().getInt("satellites");
            this.maxCn0 = aMapLocation.getExtras().getInt("maxCn0");
            this.meanCn0 = aMapLocation.getExtras().getInt("meanCn0");
        }
    }

    /**
     * Copies JD fields by hand instead of through init, and the error code and message come from
     * the caller, not from jdl. hasAccuracy and hasSpeed are never set here, so they stay false
     * even though accuracy and speed are copied.
     */
    public LocationInfo(JDLocation jdl, int locationType, int errorCode, String errorMsg, String deviceId) {
        this.address = jdl.getAddress();
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.longitude = jdl.getLongitude();
        this.latitude = jdl.getLatitude();
        this.speed = jdl.getSpeed();
        this.accuracy = jdl.getAccuracy();
        this.province = jdl.getProvince();
        this.city = jdl.getCity();
        this.cityCode = jdl.getCityCode();
        this.time = System.currentTimeMillis();
        // No fix time is read from jdl, so both timestamps mark the moment of construction.
        this.locationTime = System.currentTimeMillis();
        this.locationFrom = 4;
        this.locationType = locationType;
        this.locationTypeFromSdk = -1;
        this.altitude = jdl.getAltitude();
        this.direction = jdl.getDirection();
        // The mock flag and bearing are fixed values, not read from the fix.
        this.isMock = false;
        this.bearing = 0;
        this.providerStr = jdl.getProvider();
        this.sourceProvider = jdl.getProvider();
        // jdl.getProvider() must not be null, since toLowerCase is called on it. Only network and
        // gps are recognized, so lbs or any other name maps to 0, e.g. "Network" gives 1.
        String lowCase = jdl.getProvider().toLowerCase();
        switch (lowCase) {
            case "network":
                setProviderInt(1);
                break;
            case "gps":
                setProviderInt(3);
                break;
            default:
                setProviderInt(0);
                break;
        }
        this.deviceId = deviceId;
        this.indoorLocationMode = 0;
        // The signal extras are cleared explicitly, so latlon stays null until the object is
        // parceled.
        this.latlon = null;
        this.satellites = 0;
        this.maxCn0 = 0;
        this.meanCn0 = 0;
    }

    /**
     * Copies Tencent fields by hand; the error code and message come from the caller, and the
     * indoor flag decides indoorLocationMode.
     */
    public LocationInfo(TencentLocation tecentLocation, int locationType, int errorCode, String errorMsg, String deviceId, boolean indoor) {
        this.address = tecentLocation.getAddress();
        this.poiName = tecentLocation.getName();
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.longitude = tecentLocation.getLongitude();
        this.latitude = tecentLocation.getLatitude();
        this.speed = tecentLocation.getSpeed();
        this.accuracy = tecentLocation.getAccuracy();
        this.province = tecentLocation.getProvince();
        this.city = tecentLocation.getCity();
        this.cityCode = tecentLocation.getCityCode();
        this.time = System.currentTimeMillis();
        this.locationTime = tecentLocation.getTime();
        this.locationFrom = 2;
        this.locationType = locationType;
        this.locationTypeFromSdk = -1;
        this.altitude = tecentLocation.getAltitude();
        this.direction = tecentLocation.getDirection();
        // Mock only when the source provider is exactly "fake"; putting the constant on the left
        // makes a null source provider count as not mock.
        this.isMock = "fake".equals(tecentLocation.getSourceProvider());
        this.bearing = tecentLocation.getBearing();
        this.providerStr = tecentLocation.getProvider();
        this.sourceProvider = tecentLocation.getSourceProvider();
        // Same mapping as the JD constructor: getProvider() must be non-null, and only network and
        // gps get nonzero values.
        String lowCase = tecentLocation.getProvider().toLowerCase();
        switch (lowCase) {
            case "network":
                setProviderInt(1);
                break;
            case "gps":
                setProviderInt(3);
                break;
            default:
                setProviderInt(0);
                break;
        }
        this.deviceId = deviceId;
        this.indoorLocationMode = indoor ? 1 : 0;
        // Same Bundle rule as the Location constructor: missing keys read as 0.
        if (tecentLocation.getExtra() != null) {
            this.latlon = tecentLocation.getExtra().getDouble("latlon");
            this.satellites = tecentLocation.getExtra().getInt("satellites");
            this.maxCn0 = tecentLocation.getExtra().getInt("maxCn0");
            this.meanCn0 = tecentLocation.getExtra().getInt("meanCn0");
        }
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them; latlon is boxed from a primitive
     * double, so it is never null after this.
     */
    public LocationInfo(Parcel in) {
        this.accuracy = in.readFloat();
        this.address = in.readString();
        this.altitude = in.readDouble();
        this.bearing = in.readFloat();
        this.province = in.readString();
        this.city = in.readString();
        this.cityCode = in.readString();
        this.adCode = in.readString();
        this.direction = in.readDouble();
        this.errorCode = in.readInt();
        this.errorMsg = in.readString();
        this.hasAccuracy = in.readByte() != 0;
        this.hasSpeed = in.readByte() != 0;
        this.isMock = in.readByte() != 0;
        this.latitude = in.readDouble();
        this.locationFrom = in.readInt();
        this.locationType = in.readInt();
        this.locationTypeFromSdk = in.readInt();
        this.locationTime = in.readLong();
        this.longitude = in.readDouble();
        this.motion = in.readString();
        this.providerInt = in.readInt();
        this.providerStr = in.readString();
        this.speed = in.readFloat();
        this.time = in.readLong();
        this.ctimetag = in.readLong();
        this.poiName = in.readString();
        this.isForeGround = in.readInt();
        this.deviceId = in.readString();
        this.sourceProvider = in.readString();
        this.latlon = in.readDouble();
        this.satellites = in.readInt();
        this.maxCn0 = in.readInt();
        this.meanCn0 = in.readInt();
        this.indoorLocationMode = in.readInt();
    }

    /**
     * Android rebuilds Parcelable instances and typed arrays through this static field, and the
     * name CREATOR is required for that lookup.
     */
    public static final Creator<LocationInfo> CREATOR = new Creator<LocationInfo>() {
        @Override
        public LocationInfo createFromParcel(Parcel source) {
            return new LocationInfo(source);
        }

        @Override
        public LocationInfo[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new LocationInfo[size];
        }
    };

    /**
     * Shared by the Location and AMap constructors for the fields every android.location.Location
     * has; it sets time from the fix, which both callers then overwrite, and leaves locationFrom
     * and the extras to them.
     */
    private void init(Location location) {
        this.time = location.getTime();
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.hasAccuracy = location.hasAccuracy();
        this.accuracy = location.getAccuracy();
        this.hasSpeed = location.hasSpeed();
        this.speed = location.getSpeed();
        this.bearing = location.getBearing();
        this.altitude = location.getAltitude();
        this.providerStr = location.getProvider();

        // The only mapping that knows lbs (2). Matching ignores letter case through toLowerCase,
        // e.g. "GPS" gives 3 and an unknown name such as "fused" gives 0; a null provider throws
        // NullPointerException.
        switch (location.getProvider().toLowerCase()) {
            case "network":
                providerInt = 1;
                break;
            case "gps":
                providerInt = 3;
                break;
            case "lbs":
                providerInt = 2;
                break;
            default:
                providerInt = 0;
                break;
        }
    }

}
