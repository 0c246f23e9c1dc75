/*
 * Holds the settings for one position error and serves them through the ErrorNotNearBiz methods.
 * The allowed radius comes from fixed_receive_position_distance_v2 when it is above zero and from
 * distance otherwise. The destination point comes from the nested LatLngSimple and reads 0.0 for
 * both coordinates when no point is set. LatLngSimple can also turn its pair into a LatLng from
 * the map library.
 */
package com.velvafen.mobile.delivery.pojo;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

public class Error319Biz implements ErrorNotNearBiz {
    private boolean disable_compensate;
    private int distance;
    private int allow_finish_code;
    private int allow_position_exception_count;
    private boolean enable_exception_photo;
    private LatLngSimple fixed_receive_position_v2;
    private int fixed_receive_position_distance_v2;
    private boolean enable_fixed_receive_position;

    public Error319Biz() {
    }

    public int circleDistance() {
        // A v2 distance of zero or below counts as unset, so the radius falls back to distance.
        // For example, v2 = 0 and distance = 500 gives 500, while v2 = 300 gives 300.
        return this.fixed_receive_position_distance_v2 <= 0 ? this.distance : this.fixed_receive_position_distance_v2;
    }

    public int codeDeliveryCountRemain() {
        // Returns the raw allow_position_exception_count, so this and
        // getAllow_position_exception_count always give the same number.
        return this.allow_position_exception_count;
    }

    public double destLat() {
        // With no fixed position both coordinates read 0.0, so these methods alone cannot tell an
        // unset point from a real point at 0,0.
        return this.fixed_receive_position_v2 == null ? 0.0D : this.fixed_receive_position_v2.lat;
    }

    public double destLng() {
        return this.fixed_receive_position_v2 == null ? 0.0D : this.fixed_receive_position_v2.lng;
    }

    public boolean enablePhoto() {
        return this.enable_exception_photo;
    }

    public int getAllow_finish_code() {
        return this.allow_finish_code;
    }

    public int getAllow_position_exception_count() {
        return this.allow_position_exception_count;
    }

    public int getDistance() {
        return this.distance;
    }

    public int getFixed_receive_position_distance_v2() {
        // Uses the same fallback as circleDistance, so a stored value of zero or below is never
        // returned here; distance comes back instead.
        return this.fixed_receive_position_distance_v2 <= 0 ? this.distance : this.fixed_receive_position_distance_v2;
    }

    public LatLngSimple getFixed_receive_position_v2() {
        return this.fixed_receive_position_v2;
    }

    public boolean isDisable_compensate() {
        return this.disable_compensate;
    }

    public boolean isEnable_exception_photo() {
        return this.enable_exception_photo;
    }

    public boolean isEnable_fixed_receive_position() {
        return this.enable_fixed_receive_position;
    }

    public void setAllow_finish_code(int allow_finish_code) {
        this.allow_finish_code = allow_finish_code;
    }

    public void setAllow_position_exception_count(int allow_position_exception_count) {
        this.allow_position_exception_count = allow_position_exception_count;
    }

    public void setDisable_compensate(boolean disable_compensate) {
        this.disable_compensate = disable_compensate;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setEnable_exception_photo(boolean enable_exception_photo) {
        this.enable_exception_photo = enable_exception_photo;
    }

    public void setEnable_fixed_receive_position(boolean enable_fixed_receive_position) {
        this.enable_fixed_receive_position = enable_fixed_receive_position;
    }

    public void setFixed_receive_position_distance_v2(int fixed_receive_position_distance_v2) {
        this.fixed_receive_position_distance_v2 = fixed_receive_position_distance_v2;
    }

    public void setFixed_receive_position_v2(LatLngSimple fixed_receive_position_v2) {
        this.fixed_receive_position_v2 = fixed_receive_position_v2;
    }

    /**
     * A plain latitude and longitude pair that is Serializable; both values default to 0.0 when
     * built with the empty constructor.
     */
    public static class LatLngSimple implements Serializable {
        private double lat;
        private double lng;

        public LatLngSimple() {
        }

        public LatLngSimple(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        public double getLat() {
            return this.lat;
        }

        public double getLng() {
            return this.lng;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public LatLng toLatLng() {
            // Builds a new LatLng on each call from the stored pair, so later setLat or setLng
            // calls do not change earlier results.
            return new LatLng(this.lat, this.lng);
        }
    }
}
