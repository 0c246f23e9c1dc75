/*
 * Converts a GPS coordinate into AMap's system with CoordinateConverter and always returns a new
 * LatLng2, leaving the input untouched.
 */
package app.location.convert;

import android.content.Context;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;

/**
 * Description: GPS坐标转换实现类(GPS为国际标准坐标系)
 * 实现CoordConverter，使用高德地图进行转换
 */
public class GpsCoordConverter implements CoordConverter {

    @Override
    public LatLng2 convert(Context context, LatLng2 latLng2) {
        CoordinateConverter coordinateConverter =
                new CoordinateConverter(context);
        // The source system has to be set before coord and convert are called.
        coordinateConverter.from(CoordinateConverter.CoordType.GPS);
        // Created before the try, so a failed conversion still returns an object, left at 0.0, 0.0
        // instead of null.
        LatLng2 latLng = new LatLng2();
        try {
            // DPoint takes latitude first, in the same order as LatLng2's fields.
            DPoint source = new DPoint(latLng2.latitude, latLng2.longitude);
            coordinateConverter.coord(source);
            //调用convert方法，开始转换
            DPoint result = coordinateConverter.convert();
            latLng.longitude = result.getLongitude();
            latLng.latitude = result.getLatitude();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return latLng;
    }

}
