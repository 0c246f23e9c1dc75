package com.velvafen.mobile.delivery.im;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.Base3DMapActivity;

/**
 * A location sent in an IM chat ("/im/locationMapView/activity", RouteNavigator.openLocationMap):
 * the map centred on "extra_lat"/"extra_lng" with a marker named by "address".
 */
@Route(path = "/im/locationMapView/activity")
public class IMLocationMapViewActivity extends Base3DMapActivity {

    public Marker marker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        double lat = getIntent().getDoubleExtra("extra_lat", 0);
        double lng = getIntent().getDoubleExtra("extra_lng", 0);
        String address = getIntent().getStringExtra("address");
        setTitle(TextUtils.isEmpty(address) ? getString(R.string.im_location_title) : address);
        LatLng position = new LatLng(lat, lng);
        marker = aMap.addMarker(new MarkerOptions()
                .position(position)
                .title(address)
                .icon(BitmapDescriptorFactory.defaultMarker()));
        if (!TextUtils.isEmpty(address)) {
            marker.showInfoWindow();
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 16f));
    }
}
