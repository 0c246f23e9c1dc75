/*
 * Builds boundary expressions as text from three nested builders: Region gives region(poi,flag),
 * Nearby gives nearby(lat,lng,radius) and Rectangle gives rectangle(lat,lng,lat,lng). Each setter
 * returns this so calls chain, and the final toString produces the expression once the fields are
 * set.
 */
package com.velvafen.mobile.delivery.pojo.tencent;

import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng;

public class Boundary {

    public static class Region {
        private String poi;
        private boolean autoExtend;

        public Region() {
            this.autoExtend = false;
        }

        public Region autoExtend(boolean autoExtend) {
            this.autoExtend = autoExtend;
            return this;
        }

        public Region poi(String poi) {
            this.poi = poi;
            return this;
        }

        @Override
        public final String toString() {
            // The boolean becomes 1 or 0, so poi "a" with autoExtend(true) yields region(a,1); a
            // poi never set prints as null.
            int i = autoExtend ? 1 : 0;
            return "region(" + this.poi + "," + i + ")";
        }

    }

    public static class Nearby {
        private DadaLatLng point;
        private int radius;

        public Nearby point(DadaLatLng point) {
            this.point = point;
            return this;
        }

        public Nearby radius(int radius) {
            this.radius = radius;
            return this;
        }

        @Override
        public final String toString() {
            // point must be set before this runs, since its getters are called on it; an unset
            // radius prints as 0.
            return "nearby(" + this.point.getLat() + "," + point.getLng() + "," + radius + ")";
        }
    }

    public static class Rectangle {
        private DadaLatLng leftBottom;
        private DadaLatLng rightTop;

        public Rectangle point(DadaLatLng lb, DadaLatLng rt) {
            this.leftBottom = lb;
            this.rightTop = rt;
            return this;
        }

        @Override
        public final String toString() {
            // Both corners must be set first; the left-bottom corner is written before the
            // right-top one, latitude before longitude.
            return "rectangle(" + leftBottom.getLat() + "," + leftBottom.getLng() + ","
                    + this.rightTop.getLat() + "," + rightTop.getLng() + ")";
        }
    }

}
