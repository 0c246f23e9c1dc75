/*
 * Fetches one location. startGps requests platform updates from the best enabled fine-accuracy
 * provider and arms a 2000 ms timeout on CheckHandler. The first platform fix is converted, kept
 * in mLastLocation, posted as a result and ends the updates. If the timeout fires first, onCheck
 * posts any stored fix or else requests one Tencent fix on the handler's looper. Every result
 * passes through the handler, which records it with LocationSDKManager, hands it to the
 * JDLocationListener and uploads it through LocationStrategyManager.
 */
package com.jd.location.ilocation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jd.location.JDLocation;
import com.jd.location.JDLocationListener;
import com.jd.location.LocUtils;
import com.jd.location.LocationSDKManager;
import com.jd.location.MapUtils;
import com.jd.location.StatData;
import com.tencent.map.geolocation.official.TencentLocation;
import com.tencent.map.geolocation.official.TencentLocationListener;
import com.tencent.map.geolocation.official.TencentLocationManager;
import com.tencent.map.geolocation.official.TencentLocationRequest;

import java.util.Map;

public class SystemRealLocClient {
	private static final String TAG = "SystemRealLocClient";
	private LocationManager mLocationManager;
	private Context mContext;
	private JDLocationListener mJdLocationListener = null;
	private GnssStatus.Callback mGpsGnssStatus = null;
	private GpsStatus.Listener mGpsStatusListener = null;
	/**
	 * Codes for a result to deliver and for the timeout check armed by startGps.
	 */
	private static final int MSG_LOCATION_FEEDBACK = 79224;
	private static final int MSG_CHECK_LOCATION_FEEDBACK = 79225;
	
	public SystemRealLocClient(Context mContext) {
		this.mContext = mContext;
	}
	
	
	/**
	 * start
	 */
	public void start() {
		startGps();
	}
	
	@SuppressLint("MissingPermission")
    public void startGps(){
		// The manager is assigned only here, so stopGps needs startGps to have run first.
		mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		LocUtils.logd(TAG, "system loop location start!");
		LocUtils.logd("system loop location start!");
		LocUtils.saveStatusLog(StatData.SdkStatus.SYSTEM_SINGLE_START);
		
//		2秒如果未收到第一次定位，就使用腾讯的定位
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(true);
		criteria.setCostAllowed(false);
		criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
		criteria.setSpeedRequired(true);
		// Any enabled provider that best fits these criteria may be chosen, not only GPS; its name
		// is carried into each converted fix.
		String provider = mLocationManager.getBestProvider(criteria, true);
		try {
			// Any failure, including having no matching provider, is only printed; the timeout
			// below is still armed, so the Tencent fallback can run.
			mLocationManager.requestLocationUpdates(provider, 0, 0.0f, mLocationListener);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Removing a pending check first keeps repeated starts from queuing two timeouts; after
		// 2000 ms without a fix, onCheck runs.
		checkHandler.removeMessages(MSG_CHECK_LOCATION_FEEDBACK);
		checkHandler.sendEmptyMessageDelayed(MSG_CHECK_LOCATION_FEEDBACK, 2000);
		startTime = System.currentTimeMillis();
		
	}
	
	public JDLocation mLastLocation = null;
	private long startTime = -1l;
	private LocationListener mLocationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			JDLocation jdLocation = revertLocation(location);
			// Kept as well as posted, so onCheck can still deliver it if the handler has not yet
			// cleared it.
			mLastLocation = jdLocation;
			LocUtils.logd(TAG, "system loop success:" + (mLastLocation).toString());
			Message m = new Message();
			m.what = MSG_LOCATION_FEEDBACK;
			m.obj = mLastLocation;
			checkHandler.sendMessage(m);
			// The timeout is cancelled so no Tencent request follows a platform fix, and stopping
			// updates means only this first fix is handled.
			checkHandler.removeMessages(MSG_CHECK_LOCATION_FEEDBACK);
			stopGps();
		}

		@Override
		public void onProviderDisabled(String arg0) {
			LocUtils.logd(TAG, "onProviderDisabled:" + arg0);
			LocUtils.logd("onProviderDisabled:" + arg0);
		}

		@Override
		public void onProviderEnabled(String arg0) {
			LocUtils.logd(TAG, "onProviderEnabled:" + arg0);
			LocUtils.logd("onProviderEnabled:" + arg0);
		}

		@Override
		public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
			LocUtils.logd(TAG, "onStatusChanged:" + arg0 + " ,status:" + arg1);
		}
	};
	
	private JDLocation revertLocation(Location location) {
		JDLocation location2 = new JDLocation();
		location2.setAccuracy(location.getAccuracy());
		location2.setAddress("");
		Map<String, Double> map = MapUtils.transform(location.getLongitude(), location.getLatitude());
		location2.setLongitude(map.get("lon"));
		location2.setLatitude(map.get("lat"));
		location2.setDirection(location.getBearing());
		location2.setProvince("");
		location2.setCity("");
		location2.setDistrict("");
		location2.setTown("");
		location2.setStreet("");
		location2.setStreetNo("");
		location2.setSpeed(location.getSpeed());
		location2.setTime("" + location.getTime());
		// cTime is the wall-clock time of conversion, separate from the fix time; every result
		// from this client carries location type 5.
		location2.setcTime("" + System.currentTimeMillis());
		location2.setCityCode("");
		location2.setAltitude(location.getAltitude());
		location2.setProvider(location.getProvider());
		location2.setLocationType(5);
		return location2;
	}
	
	
	private JDLocation revertTXLocation(TencentLocation location) {
		JDLocation location2 = new JDLocation();
		// Coordinates and address fields are copied as Tencent returns them, without
		// MapUtils.transform, in the coordinate type set in requestSingleLocation.
		location2.setAccuracy(location.getAccuracy());
		location2.setAddress(location.getAddress());
		location2.setLongitude(location.getLongitude());
		location2.setLatitude(location.getLatitude());
		location2.setDirection(location.getDirection());
		location2.setProvince(location.getProvince());
		location2.setCity(location.getCity());
		location2.setDistrict(location.getDistrict());
		location2.setTown(location.getTown());
		location2.setStreet(location.getStreet());
		location2.setStreetNo(location.getStreetNo());
		location2.setSpeed(location.getSpeed());
		location2.setTime("" + location.getTime());
		location2.setCityCode(location.getCityCode());
		location2.setAltitude(location.getAltitude());
		location2.setcTime("" + System.currentTimeMillis());
		location2.setProvider(location.getProvider());
		location2.setLocationType(5);
		return location2;
	}
	
	/**
	 * stop
	 */
	public void stopGps() {
		LocUtils.logd(TAG, "system loop location stop!");
		LocUtils.logd("system loop location stop!");
		LocUtils.saveStatusLog(StatData.SdkStatus.SYSTEM_SINGLE_STOP);
		// Removes platform updates and the pending timeout; a result message already queued is
		// still delivered.
		mLocationManager.removeUpdates(mLocationListener);
		release();
		
	}
	
	
	public void setLoctionListener(JDLocationListener listener) {
		this.mJdLocationListener = listener;
	}

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates this
     * client, so that thread needs a Looper and all results arrive on it.
     */
    public class CheckHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOCATION_FEEDBACK:
				// Without a listener the result is dropped and mLastLocation is kept; with one,
				// mLastLocation is cleared after delivery so onCheck cannot send it twice.
				if(mJdLocationListener != null){
					JDLocation jdLocation = (JDLocation) msg.obj;
					LocUtils.logd(TAG, "system single backup:" + jdLocation.toString());
					LocationSDKManager.addLocation(jdLocation);
					mJdLocationListener.onReceiveLocation(jdLocation);
					LocationStrategyManager.getInstance().uploadSingleLocation(jdLocation);
					mLastLocation = null;
				}
				
				break;
			case MSG_CHECK_LOCATION_FEEDBACK:
				onCheck();
				break;
			default:
				break;
			}
		}

	};
	
	private void onCheck(){
		LocUtils.logd(TAG, "system single delay 30000!!!!");
		// A pending stored fix is delivered; otherwise one Tencent fix is requested on the
		// handler's looper. Platform updates stop in both cases.
		if(mLastLocation != null){
			LocUtils.logd(TAG, "system single delay 30000 gps!!!!");
			Message m = new Message();
			m.what = MSG_LOCATION_FEEDBACK;
			m.obj = mLastLocation;
			checkHandler.sendMessage(m);
		} else {
			LocUtils.logd(TAG, "system single delay 30000 tencent!!!!");
			requestSingleLocation(checkHandler.getLooper());
		}
		stopGps();
	}
	
	public CheckHandler checkHandler = new CheckHandler();
	
	public void requestSingleLocation(Looper looper) {
		final TencentLocationManager tencentLocationManager = TencentLocationManager
				.getInstance(mContext);
		tencentLocationManager.setCoordinateType(1);

		TencentLocationListener tencentLocationListener = new TencentLocationListener() {
			@Override
			public void onLocationChanged(TencentLocation location, int error,
					String reason) {
				try {
					// On a nonzero error the listener unregisters and no result message is sent,
					// so the caller gets nothing for this request.
					if (error != 0) {
						LocUtils.logd(TAG, "system single tencent error:" + error + " ," + reason);
						tencentLocationManager.removeUpdates(this);
						return;
					}
					JDLocation jdLocation = revertTXLocation(location);
					LocUtils.logd(TAG, "system single tencent success:" + jdLocation.toString());
					Message m = new Message();
					m.what = MSG_LOCATION_FEEDBACK;
					m.obj = jdLocation;
					checkHandler.sendMessage(m);
					// Success also unregisters, so each request yields at most one result.
					tencentLocationManager.removeUpdates(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStatusUpdate(String name, int status, String desc) {
			}
		};
		tencentLocationManager.requestSingleFreshLocation(TencentLocationRequest.create().setRequestLevel(0), 
				tencentLocationListener, looper);
	}
	
	public void release() {
		// Only the timeout is removed here; platform updates are removed by stopGps.
		checkHandler.removeMessages(MSG_CHECK_LOCATION_FEEDBACK);
	}

}
