/*
 * Callback that receives a float coordinate type plus latitude and longitude doubles.
 */
package app.delivery.map.presenter;

public interface LocationListener2 {
    void onLocationChanged2(float coorType,double lat,double lng);
}
