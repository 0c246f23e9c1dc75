/*
 * Shows an order's target point on the map with a circle around it. onCreate reads the order, the
 * courier coordinates, the codes, accuracy and offset from the intent built by getLaunchIntent,
 * and derives the circle radius from them. init uses the inherited map: it turns that radius into
 * degrees and registers for the map-loaded callback. onMapLoaded then fits the camera to the
 * courier and the circle, and draws the circle and a marker chosen by status. Order status 2
 * targets the supplier and status 3 the receiver.
 */
package com.velvafen.mobile.android.activity.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.ScreenUtils;

public class BaseOrderDialogMapActivity extends BaseMapActivity
		implements AMap.OnMapLoadedListener {
	protected Order order;
	protected double dadaLat;
	protected double dadaLng;
	protected String forceCode;
	protected String finishCode;
	protected float accuracy;
	protected Float offset;
	protected double targetLat;
	protected double targetLng;
	/**
	 * Circle radius in metres: accuracy plus offset.
	 */
	private float distance;
	/**
	 * The radius converted to degrees of latitude in init.
	 */
	private double latLngDiff;
	/**
	 * Stays null unless both courier coordinates are positive.
	 */
	protected LatLng dadaLatLng;
	private LatLng targetLatLng;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dadaLat = getIntentExtras().getDouble("dada_lat");
		dadaLng = getIntentExtras().getDouble("dada_lng");
		order = (Order) getIntentExtras().getSerializable("order");
		// Any status other than 2 or 3 leaves targetLat and targetLng at 0.0.
		if (order.getOrder_status() == 2) {
			targetLat = order.getSupplier_lat();
			targetLng = order.getSupplier_lng();
		} else if (order.getOrder_status() == 3) {
			targetLat = order.getReceiver_lat();
			targetLng = order.getReceiver_lng();
		}
		forceCode = getIntentExtras().getString("force_code");
		finishCode = getIntentExtras().getString("finish_code");
		// accuracy arrives as a string. A null or unparsable value makes parseFloat throw, which
		// is caught, and accuracy keeps its field default of 0.
		String tmp = getIntentExtras().getString("accuracy");
		try {
			accuracy = Float.parseFloat(tmp);
		} catch (Exception e) {
			// missing or malformed accuracy keeps its default
		}
		offset = (Float) getIntentExtras().getSerializable("offset");
		DevUtil.d("mapdbg", "offset=" + offset + " accuracy=" + accuracy);
		// A missing offset becomes 300 metres, so with accuracy "50" and no offset, distance is
		// 350.
		if (offset == null)
			offset = 300f;
		distance = accuracy + offset;

	}

	protected void init() {


		// targetLatLng is fixed here from the coordinates chosen in onCreate. The following float
		// division gives, for a distance of 350, a latLngDiff of about 0.00315 degrees.
		targetLatLng = new LatLng(targetLat, targetLng);
		// metres to degrees, roughly 111 km per degree
		latLngDiff = distance / 111000.0F;

		// A non-positive coordinate counts as no courier position, so moveCamera then frames the
		// target circle alone.
		if (dadaLat > 0 && dadaLng > 0)
			dadaLatLng = new LatLng(dadaLat, dadaLng);

		// Registered after targetLatLng and latLngDiff are set, since onMapLoaded reads both.
		map.setOnMapLoadedListener(this);

		map.getUiSettings().setMyLocationButtonEnabled(false);
	}

	@Override
	public void onMapLoaded() {
		moveCamera();
	}

	/**
	 * Fits the camera to the courier position and to four points one radius north, south, east and
	 * west of the target, so the whole circle shows with 10 dp padding. Each call adds another
	 * circle and marker without removing earlier ones.
	 */
	void moveCamera() {
		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

		if (dadaLatLng != null) {
			boundsBuilder.include(dadaLatLng);
		}

		DevUtil.d("mapdbg", "dadaLatLng=" + dadaLatLng);

		boundsBuilder.include(targetLatLng);
		boundsBuilder.include(new LatLng(targetLat + latLngDiff, targetLng));
		boundsBuilder.include(new LatLng(targetLat - latLngDiff, targetLng));
		// Longitude degrees shrink with latitude, so the east-west offset is divided by
		// cos(latitude). At latitude 30 this gives 0.00315 / 0.866, about 0.00364 degrees.
		boundsBuilder.include(new LatLng(targetLat, targetLng + latLngDiff / Math.cos(Math.toRadians(targetLat))));
		boundsBuilder.include(new LatLng(targetLat, targetLng - latLngDiff / Math.cos(Math.toRadians(targetLat))));

		CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(
				boundsBuilder.build(), ScreenUtils.dip2px(getActivity(), 10.0F));
		map.moveCamera(cu);

		// The circle radius is in metres, unlike the degree offsets used for the bounds.
		map.addCircle(new CircleOptions().center(targetLatLng).radius(distance)
				.strokeColor(Color.parseColor("#0078ef"))
				.fillColor(Color.parseColor("#200078ef"))
				.strokeWidth(ScreenUtils.dip2px(getActivity(), 1.0F)));

		// Any other status gets a circle but no marker.
		if (order.getOrder_status() == 2) {
			map.addMarker(new MarkerOptions().position(targetLatLng)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.icon_send_addr)));
		} else if (order.getOrder_status() == 3) {
			map.addMarker(new MarkerOptions().position(targetLatLng)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.icon_receive_addr)));

		}
	}

	/**
	 * The extra keys and types here must match the reads in onCreate. accuracy goes in as a String
	 * for parseFloat, offset as a Float read back with getSerializable, and order must be
	 * Serializable for its cast.
	 */
	protected static Intent getLaunchIntent(Context context, Class<?> cls,
			double dadaLat, double dadaLng, Order order, String forceCode, String accuracy, Float offset, String finishCode) {
		return new Intent(context, cls).putExtra("order", order)
				.putExtra("dada_lat", dadaLat).putExtra("dada_lng", dadaLng)
				.putExtra("force_code", forceCode)
				.putExtra("accuracy", accuracy)
				.putExtra("offset", offset)
				.putExtra("finish_code", finishCode);
	}
}
