/*
 * Builds the boundary strings used by a search request: each nested builder collects values
 * through chained setters that return this, then renders them in toString as region(...),
 * nearby(...) or rectangle(...). Callers set the values first and call toString last.
 */
package com.velvafen.mobile.android.pojo.tencent;

import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng;

/**
 *  腾讯地图搜索接口参数模型
 */
public class Boundary {
    /**
     *  区域搜索
     */
    public static class Region {

        private boolean autoExtend = false;
        private String poi;

        @Override
        public final String toString() {
            // autoExtend is written as 1 or 0, e.g. poi("110000") with autoExtend(true) gives
            // region(110000,1); a poi never set prints as null.
            return "region(" + poi + "," + (autoExtend ? 1 : 0) + ")";
        }

        /**
         *  设置区域中心点
         * @param region 区域： 字符串或城市ID
         */
        public Region poi(String region) {
            this.poi = region;
            return this;
        }
        /**
         *  是否自动扩大范围
         */
        public Region autoExtend(boolean show) {
            this.autoExtend = show;
            return this;
        }
    }

    /**
     *  周边搜索
     */
    public static class Nearby {

        private DadaLatLng point;
        private int radius;

        @Override
        public final String toString() {
            // point must be set before this call, since it is dereferenced and would throw
            // NullPointerException; radius stays 0 if never set.
            return "nearby(" + String.valueOf(point.getLat()) + "," + point.getLng() + "," + radius + ")";
        }

        /**
         *  设置周边中心点
         * @param point 周边点
         */
        public Nearby point(DadaLatLng point) {
            this.point = point;
            return this;
        }
        /**
         *
         * @param radius 搜索半径
         */
        public Nearby radius(int radius) {
            this.radius = radius;
            return this;
        }
    }


    /**
     *  矩形范围搜索
     */
    public static class Rectangle {

        private DadaLatLng leftBottom;
        private DadaLatLng rightTop;

        @Override
        public final String toString() {
            // Both corners must be set through point first because each is dereferenced; the
            // output lists left-bottom lat and lng, then right-top lat and lng.
            return "rectangle(" + String.valueOf(leftBottom.getLat()) + "," + leftBottom.getLng() + "," + rightTop.getLat() + ","
                    + rightTop.getLng() + ")";
        }

        /**
         *  设置两个点在同一水平的范围
         * @param leftBottom 矩形坐下点位置
         * @param rightTop 矩形右上点位置
         */
        public Rectangle point(DadaLatLng leftBottom, DadaLatLng rightTop) {
            this.leftBottom = leftBottom;
            this.rightTop = rightTop;
            return this;
        }
    }
}
