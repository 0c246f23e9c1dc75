// Stand-in for the Tencent location SDK's Wi-Fi scan helpers (package wifi.scan, not served): a location fix (position, time, city code, area type).
package wifi.scan;

public class LocationResult {
    private final double latitude;
    private final double longitude;
    private final long time;
    private final String cityCode;
    private final int areaType;

    public LocationResult(double latitude, double longitude, long time, String cityCode, int areaType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
        this.cityCode = cityCode;
        this.areaType = areaType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTime() {
        return time;
    }

    public String getCityCode() {
        return cityCode;
    }

    public int getAreaType() {
        return areaType;
    }
}
