/** Stand-in for the location SDK (JDLocation), which no registry serves: only the members this app calls. */
package com.jd.location;

public class JDLocation implements java.io.Serializable {
    private double latitude;
    private double longitude;
    private float accuracy;
    private float speed;
    private float bearing;
    private double altitude;
    private double direction;
    private String provider = "";
    private String time;
    private String cTime;
    private int locationType;
    private String address;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String town;
    private String street;
    private String streetNo;
    private android.os.Bundle extras;
    private String sateInfo = "";
    private String insLocStr = "";
    private boolean sendLocation = true;
    private StatInfo statInfo;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getDirection() {
        return direction;
    }

    public void setDirection(double direction) {
        this.direction = direction;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getcTime() {
        return cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNo() {
        return streetNo;
    }

    public void setStreetNo(String streetNo) {
        this.streetNo = streetNo;
    }

    public android.os.Bundle getExtras() {
        return extras;
    }

    public void setExtras(android.os.Bundle extras) {
        this.extras = extras;
    }

    public String getSateInfo() {
        return sateInfo;
    }

    public void setSateInfo(String sateInfo) {
        this.sateInfo = sateInfo;
    }

    public String getInsLocStr() {
        return insLocStr;
    }

    public void setInsLocStr(String insLocStr) {
        this.insLocStr = insLocStr;
    }

    public boolean isSendLocation() {
        return sendLocation;
    }

    public void setSendLocation(boolean sendLocation) {
        this.sendLocation = sendLocation;
    }

    public StatInfo getStatInfo() {
        return statInfo;
    }

    public void setStatInfo(StatInfo statInfo) {
        this.statInfo = statInfo;
    }

    /** One line for the location SDK's cache files: source, times, position, accuracy, provider, type. */
    public String toFileStr(String src) {
        return src + "," + time + "," + cTime + "," + latitude + "," + longitude + "," + accuracy + "," + speed + ","
                + direction + "," + altitude + "," + provider + "," + locationType;
    }

    /**
     * What the location SDK's filters did to a fix (raw, IMU, road-bound, connected positions and
     * their accuracies); the SDK copies it into its upload.
     */
    public class StatInfo implements java.io.Serializable {
        private int count;
        private int statType;
        private String tag = "";
        private float acc;
        private double lat;
        private double lng;
        private float accRaw;
        private double latRaw;
        private double lngRaw;
        private float accImu;
        private double latImu;
        private double lngImu;
        private float accRoad;
        private double latRoad;
        private double lngRoad;
        private float accConn;
        private double latConn;
        private double lngConn;
        private String provider = "";

        public int getCount() { return count; }
        public void setCount(int count) { this.count = count; }
        public int getStatType() { return statType; }
        public void setStatType(int statType) { this.statType = statType; }
        public String getTag() { return tag; }
        public void setTag(String tag) { this.tag = tag; }
        public float getAcc() { return acc; }
        public void setAcc(float acc) { this.acc = acc; }
        public double getLat() { return lat; }
        public void setLat(double lat) { this.lat = lat; }
        public double getLng() { return lng; }
        public void setLng(double lng) { this.lng = lng; }
        public float getAccRaw() { return accRaw; }
        public void setAccRaw(float accRaw) { this.accRaw = accRaw; }
        public double getLatRaw() { return latRaw; }
        public void setLatRaw(double latRaw) { this.latRaw = latRaw; }
        public double getLngRaw() { return lngRaw; }
        public void setLngRaw(double lngRaw) { this.lngRaw = lngRaw; }
        public float getAccImu() { return accImu; }
        public void setAccImu(float accImu) { this.accImu = accImu; }
        public double getLatImu() { return latImu; }
        public void setLatImu(double latImu) { this.latImu = latImu; }
        public double getLngImu() { return lngImu; }
        public void setLngImu(double lngImu) { this.lngImu = lngImu; }
        public float getAccRoad() { return accRoad; }
        public void setAccRoad(float accRoad) { this.accRoad = accRoad; }
        public double getLatRoad() { return latRoad; }
        public void setLatRoad(double latRoad) { this.latRoad = latRoad; }
        public double getLngRoad() { return lngRoad; }
        public void setLngRoad(double lngRoad) { this.lngRoad = lngRoad; }
        public float getAccConn() { return accConn; }
        public void setAccConn(float accConn) { this.accConn = accConn; }
        public double getLatConn() { return latConn; }
        public void setLatConn(double latConn) { this.latConn = latConn; }
        public double getLngConn() { return lngConn; }
        public void setLngConn(double lngConn) { this.lngConn = lngConn; }
        public String getProvider() { return provider; }
        public void setProvider(String provider) { this.provider = provider; }
    }

    @Override
    public String toString() {
        return "JDLocation{lat=" + latitude + ", lng=" + longitude + ", accuracy=" + accuracy + ", provider=" + provider
                + ", time=" + time + ", type=" + locationType + "}";
    }
}
