/*
 * Contract for turning a coordinate into another coordinate system; LatLng2 is the mutable pair of
 * doubles passed in and returned.
 */
package app.location.convert;

import android.content.Context;

/**
 * Description: 坐标转换类,会将传入的原始坐标进行转换.
 */
public interface CoordConverter {
    public static final class LatLng2 {
        public double latitude;
        public double longitude;

        /**
         * The no-arg form leaves both values at 0.0, and GpsCoordConverter returns one like this
         * when conversion fails.
         */
        public LatLng2() {
        }

        public LatLng2(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /**
     * 坐标的进行转换
     * Y为纬度，X为经度
     * @param latLong2 待转换进行转换的坐标
     * @return 返回经过转换之后的坐标
     */
    public abstract LatLng2 convert(Context context,LatLng2 latLong2);
}
