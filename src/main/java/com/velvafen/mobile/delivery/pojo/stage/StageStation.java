package com.velvafen.mobile.delivery.pojo.stage;

/**
 * A station of a stage map: where it is, how to reach it, and its type codes (stationType, comma-separated StageLayout.stationType values).
 */
public class StageStation {

    private String stationName;
    private String stationLogo;
    private String stationAddress;
    private String stationPhone;
    private String stationDetail;
    private String businessHours;
    private String stationType;
    private double lat;
    private double lng;

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getStationLogo() {
        return stationLogo;
    }

    public void setStationLogo(String stationLogo) {
        this.stationLogo = stationLogo;
    }

    public String getStationAddress() {
        return stationAddress;
    }

    public void setStationAddress(String stationAddress) {
        this.stationAddress = stationAddress;
    }

    public String getStationPhone() {
        return stationPhone;
    }

    public void setStationPhone(String stationPhone) {
        this.stationPhone = stationPhone;
    }

    public String getStationDetail() {
        return stationDetail;
    }

    public void setStationDetail(String stationDetail) {
        this.stationDetail = stationDetail;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public void setBusinessHours(String businessHours) {
        this.businessHours = businessHours;
    }

    public String getStationType() {
        return stationType;
    }

    public void setStationType(String stationType) {
        this.stationType = stationType;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
