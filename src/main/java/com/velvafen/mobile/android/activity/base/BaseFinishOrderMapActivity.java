/*
 * Shows an order's receiver on a 2D AMap inside a circle whose radius is accuracy plus offset
 * metres, and frames the view so the whole circle fits, along with the dada point when it is
 * known. getLaunchIntent packs the extras and onCreate reads them and computes distance. init
 * derives the degree margin and registers the load listener, and onMapLoaded then calls
 * moveCamera, so init must run after onCreate.
 */
package com.velvafen.mobile.android.activity.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLngBounds;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.library.a.BaseMap2dActivity;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.DevUtil;

public class BaseFinishOrderMapActivity extends BaseMap2dActivity implements AMap.OnMapLoadedListener {
	protected double dadaLat;
	protected double dadaLng;
	protected double receiverLat;
	protected double receiverLng;
	protected LatLng dadaLatLng;
	protected LatLng receiverLatLng;

	public Order order;
	public String forceCode;// 强制代码
	public String finishCode;// 完成代码
	protected float accuracy;
	protected Float offset;
	protected float distance;
	/**
	 * The value is in degrees of latitude and is derived from distance in init.
	 */
	double latLngDiff;// 收货人经（纬）度与指针点之间的最大差值

	/**
	 * Accuracy travels as a string and is parsed on arrival, while offset is boxed so that null
	 * can select the 300 default.
	 */
	public static Intent getLaunchIntent(Context context, Class<?> cls,
			double dadaLat, double dadaLng, Order order, String forceCode,
			String accuracy, Float offset, String finishCode) {
		return new Intent(context, cls).putExtra("order", order)
				.putExtra("dada_lat", dadaLat).putExtra("dada_lng", dadaLng)
				.putExtra("force_code", forceCode)
				.putExtra("accuracy", accuracy).putExtra("offset", offset)
				.putExtra("finish_code", finishCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dadaLat = getIntentExtras().getDouble("dada_lat");
		dadaLng = getIntentExtras().getDouble("dada_lng");
		// The order extra must be present, since its receiver coordinates are read right away.
		order = (Order) getIntentExtras().getSerializable("order");
		receiverLat = order.getReceiver_lat();
		receiverLng = order.getReceiver_lng();
		forceCode = getIntentExtras().getString("force_code");
		finishCode = getIntentExtras().getString("finish_code");
		String accuracyStr = getIntentExtras().getString("accuracy");
		// A null or unparsable accuracy string leaves accuracy at 0, so distance falls back to
		// offset alone.
		try {
			accuracy = Float.parseFloat(accuracyStr);
		} catch (Exception e) {
		}
		offset = (Float) getIntentExtras().getSerializable("offset");
		DevUtil.d("devlog", "offset=" + offset + " accuracy=" + accuracy);
		if (offset == null)
			offset = 300f;
		// For example, accuracy "50" with no offset gives 50 + 300 = 350 metres.
		distance = accuracy + offset;
	}

	/**
	 * Dereferences aMap and uses distance, so the map must exist and onCreate must have run. With
	 * distance 350 the margin is 350 / 111000 ≈ 0.00315 degrees.
	 */
	protected void init() {
		receiverLatLng = new LatLng(receiverLat, receiverLng);// 收获人的经纬度
		// roughly 111 km per degree of latitude
		latLngDiff = distance / 111000f;
		// A zero or negative coordinate counts as no dada position, so only the receiver area is
		// framed.
		if (dadaLat > 0 && dadaLng > 0)
			dadaLatLng = new LatLng(dadaLat, dadaLng);
		aMap.setOnMapLoadedListener(this);
		aMap.getUiSettings().setZoomControlsEnabled(false);
	}

	/**
	 * Fitting the bounds waits for this callback so the map has its size when the camera moves.
	 */
	@Override
	public void onMapLoaded() {
		moveCamera();
	}

	protected void moveCamera() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		if (dadaLatLng != null)
			builder.include(dadaLatLng);
		DevUtil.d("devlog", "dadaLatLng=" + dadaLatLng);
		// The four points below lie distance north, south, east and west of the receiver, so the
		// box encloses the whole circle.
		builder.include(receiverLatLng);
		builder.include(new LatLng(receiverLat + latLngDiff, receiverLng));
		builder.include(new LatLng(receiverLat - latLngDiff, receiverLng));
		// Longitude degrees shrink with latitude, so the margin is divided by cos(lat); at 30° a
		// margin of 0.00315 becomes about 0.00364.
		builder.include(new LatLng(receiverLat , receiverLng + latLngDiff / Math.cos(Math.toRadians(receiverLat))));
		builder.include(new LatLng(receiverLat, receiverLng - latLngDiff / Math.cos(Math.toRadians(receiverLat))));
		// The 10 dp of padding keeps the circle's edge off the map border.
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),
					DensityUtils.dip2px(getActivity(), 10)));
 
		CircleOptions circleOptions = new CircleOptions().center(receiverLatLng)// 中心点
				.radius((double) distance)// 半径
				.strokeColor(Color.parseColor("#0078ef"))// 颜色
				.fillColor(Color.parseColor("#200078ef"))// 填充颜色
				.strokeWidth((float) DensityUtils.dip2px(getActivity(), 1));// 宽度
		aMap.addCircle(circleOptions);

		MarkerOptions markOptiopns = new MarkerOptions().position(receiverLatLng)
				.icon(BitmapDescriptorFactory.fromResource(2130837691));
		aMap.addMarker(markOptiopns);
	}
}
