package com.velvafen.mobile.delivery.pojo.tencent;

import java.util.List;

/**
 * Reply of the map place search: status 0 is success, data holds the places found.
 */
public class SearchResultObject {

    private int status;
    private String message;
    private List<SearchResultData> data;

    public boolean isStatusOk() {
        return status == 0;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<SearchResultData> getData() {
        return data;
    }

    public void setData(List<SearchResultData> data) {
        this.data = data;
    }

    public static class SearchResultData {
        private String id;
        private String title;
        private String address;
        private Location location;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Location getLocation() {
            return location;
        }

        public void setLocation(Location location) {
            this.location = location;
        }
    }

    public static class Location {
        private double lat;
        private double lng;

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
}
