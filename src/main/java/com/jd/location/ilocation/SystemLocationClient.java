/*
 * Wraps the platform GPS provider as a JDLocationTarget. start registers for location updates, and
 * also for a GpsStatus listener below Android S or a GnssStatus callback from S on; stop removes
 * them. Each fix goes into a rolling cache of the last three fixes. It is then converted by
 * revertLocation and forwarded to the JDLocationListener. Satellite counts, provider status and
 * fixes all feed setGpsCanLoc, which changes the reported GPS-usable flag only when isGpsCredible
 * agrees, so short satellite drops do not toggle it.
 */
package com.jd.location.ilocation;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.location.Criteria;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;

import com.jd.location.JDEBUG;
import com.jd.location.JDLocation;
import com.jd.location.JDLocationListener;
import com.jd.location.JDLocationTarget;
import com.jd.location.LocUtils;
import com.jd.location.MapUtils;
import com.jd.location.ShareDataManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 系统定位
 */
public class SystemLocationClient implements JDLocationTarget {
	private static final String TAG = "SystemLocationClient";
	/**
	 * Minimum satellites used in a fix for GPS to count as usable; also the size of the rolling
	 * fix cache.
	 */
	private static final int MIN_GPS_NUM = 3;
	/**
	 * Grace period in milliseconds, both for a satellite drop and for a temporarily-unavailable
	 * provider, before isGpsCredible fails.
	 */
	private static final int VALIDE_SATELLITE_TIME = 3000;
	private LocationManager mLocationManager;
	private JDLocationListener mJdLocationListener = null;
	private int mInterval = INTERVAL;
	private Context mContext;
	private int mGpsCount = 0;
	/**
	 * Time of the last drop from at least MIN_GPS_NUM satellites to fewer; 0 means no drop is
	 * pending.
	 */
	private long mGpsChangeTo0Time = 0l;
	private boolean mGpsCanLoc = false;
	
	/**
	 * Set on TEMPORARILY_UNAVAILABLE, with the time kept below; cleared by a new fix or an
	 * AVAILABLE status.
	 */
	private boolean tempUnavailableStatus = false;
	private long tempUnavailableTime = 0l;
	
	/**
	 * Newest fixes, at most three; cleared whenever the usable flag is applied as false.
	 */
	private List<Location> mCacheList = new ArrayList<Location>();
	
	public SystemLocationClient(Context context){
		this.mContext = context;
		mLocationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
	}
	
	/**
	 * 最近三次GPS定位中至少有一次精度不超过40米才认为GPS稳定
	 */
	private boolean isGpsKeepCredible(List<Location> list){
		LocUtils.logd(TAG, "isGpsKeepCredible: 1111");
		if(list == null || list.size() == 0){
			return false;
		}
		int size = list.size();
		// Only the newest three entries are read, so any one with accuracy at or below 40 m gives
		// true; accuracies 55, 38, 60 give true, and fewer than three entries, as right after a
		// clear, give false.
		if(size >= 3){
			LocUtils.logd(TAG, "isGpsKeepCredible: 2222");
			Location location1 = list.get(size - 3);
			Location location2 = list.get(size - 2);
			Location location3 = list.get(size - 1);
			if(location1.getAccuracy() > 40.0F && 
					location2.getAccuracy() > 40.0F && 
					location3.getAccuracy() > 40.0F){
				LocUtils.logd(TAG, "isGpsKeepCredible: 3333");
				return false;
			} else {
				LocUtils.logd(TAG, "isGpsKeepCredible: 4444");
				return true;
			}
		} else {
			LocUtils.logd(TAG, "isGpsKeepCredible: 5555");
			return false;
		}
	}
	
	/**
	 * 判断GPS当前是否可信：卫星数足够、卫星数低于阀门值未超过3秒、最近定位结果相对准确
	 */
	private boolean isGpsCredible() {
		// Checks run in order and the first failure wins: provider unavailable for more than 3000
		// ms, fewer than three satellites, a satellite drop older than 3000 ms, then the accuracy
		// of the cached fixes.
		long currentTime = System.currentTimeMillis();
		if(tempUnavailableStatus && currentTime - tempUnavailableTime > VALIDE_SATELLITE_TIME){
			return false;
		}
		if (mGpsCount < MIN_GPS_NUM) {
			return false;
		} else {
			// 卫星数正常2.如果前后卫星数没有断裂超过3秒3.最近一次GPS定位结果相对准确。
			// 卫星数刚将到0就立即恢复，则高楼下GPS不稳定的原因。要超过3秒钟的卫星数低于阀门值才认为是GPS不准确。可以要求标准一点。
			LocUtils.logd(TAG, "isGpsCredible: 1111");
			// An expired drop time is reset to 0, so only the first check after the grace period
			// fails on this rule; for a drop at t=10000, a check at 12000 passes this step and one
			// at 13500 fails.
			if (mGpsChangeTo0Time != 0l) {
				long time = currentTime - mGpsChangeTo0Time;
				if (time > VALIDE_SATELLITE_TIME) {
					mGpsChangeTo0Time = 0l;
					LocUtils.logd(TAG, "isGpsCredible: 1111 -> 2222");
					return false;
				}
			}
			LocUtils.logd(TAG, "isGpsCredible: 2222");
			if (!isGpsKeepCredible(mCacheList)) {
				return false;
			}
			LocUtils.logd(TAG, "isGpsCredible: 3333");
		}
		return true;
	}
	
	@SuppressLint("MissingPermission")
	private void onCheckGpsStatus() {
		if (mLocationManager == null) {
			mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		}
		int count = 0;
		try {
			// The first call lets the manager create the GpsStatus; later calls refill the same
			// object.
			if (mGpsStatus == null) {
				mGpsStatus = mLocationManager.getGpsStatus(null);
			} else {
				mLocationManager.getGpsStatus(mGpsStatus);
			}
			Iterable<GpsSatellite> iterable = mGpsStatus.getSatellites();
			Iterator<GpsSatellite> iterator = iterable.iterator();
			while (iterator.hasNext()) {
				GpsSatellite gsl = iterator.next();
				if (gsl.usedInFix()) {
					count++;
				}
			}
			LocUtils.logd(TAG, "gps count:" + count);
			// 卫星数从可定位降到阀门值以下时记录时间
			if (mGpsCount >= MIN_GPS_NUM && count < MIN_GPS_NUM) {
				mGpsChangeTo0Time = System.currentTimeMillis();
			}

			// Since mGpsCount changes only afterwards, isGpsCredible still sees the old count;
			// right after a drop from 5 to 1 the drop time is fresh, so this false request is
			// ignored unless the provider status or cached fixes already fail.
			if(count < MIN_GPS_NUM){
				setGpsCanLoc(false);
			}
			// Asks for true only on a rise to four or more from at most three; the credibility
			// check sees the previous count, so it passes the count rule only when that count was
			// exactly three.
			if (mGpsCount <= MIN_GPS_NUM && count > MIN_GPS_NUM) {
				setGpsCanLoc(true);
			}
			mGpsCount = count;
		} catch (Exception e) {
			if(JDEBUG.DEBUG){
				e.printStackTrace();
			}
		}
	}

	private JDLocation revertLocation(Location location) {
		// Coordinates pass through MapUtils.transform, read back by the keys lon and lat; address
		// fields are empty strings, the time is the fix time in milliseconds as text, and the
		// provider is always reported as GPS.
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
		location2.setCityCode("");
		location2.setAltitude(location.getAltitude());
		location2.setProvider(LocationManager.GPS_PROVIDER);

		return location2;
	}
	private LocationListener mLocationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			// The oldest fix is dropped once the list exceeds three, so isGpsKeepCredible sees the
			// latest three including this one before the true request below.
			mCacheList.add(location);
			if(mCacheList.size() > MIN_GPS_NUM){
				mCacheList.remove(0);
			}
			tempUnavailableStatus = false;
			setGpsCanLoc(true);
			if (mJdLocationListener != null) {
				JDLocation location2 = revertLocation(location);
				LocUtils.logd(TAG, "system:" + location2.toString());
				mJdLocationListener.onReceiveLocation(location2);
			}
		}

		@Override
		public void onProviderDisabled(String arg0) {
			LocUtils.logd(TAG, "onProviderDisabled:" + arg0);
			LocUtils.logd("onProviderDisabled:" + arg0);
			// A disabled provider reports false straight to the listener without going through
			// setGpsCanLoc, so the flag and the cache stay as they were.
			if(mGpsLocListener != null){
				mGpsLocListener.onGpsStatus(false);
			}
		}

		@Override
		public void onProviderEnabled(String arg0) {
			LocUtils.logd(TAG, "onProviderEnabled:" + arg0);
			LocUtils.logd("onProviderEnabled:" + arg0);
		}

		@Override
		public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
			LocUtils.logd(TAG, "onStatusChanged:" + arg0 + " ,status:" + arg1);
			// OUT_OF_SERVICE asks for false at once; TEMPORARILY_UNAVAILABLE also starts the 3000
			// ms window after which isGpsCredible fails.
			switch (arg1) {
			case LocationProvider.AVAILABLE:
				tempUnavailableStatus = false;
				break;
			case LocationProvider.OUT_OF_SERVICE:
				setGpsCanLoc(false);
				break;
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				setGpsCanLoc(false);
				tempUnavailableStatus = true;
				tempUnavailableTime = System.currentTimeMillis();
				break;
			}
		}
	};

	/**
	 * 注判断是否需要上报GPS不可用的SDK事件
	 * 
	 * @param gpsStatus
	 */
	private void setGpsCanLoc(boolean gpsStatus) {
		// 多次定位权值做判断，避免GPS状态切换频繁。保持SDK一段状态停留时间
		if (gpsStatus) {
			// A request is applied only when it agrees with isGpsCredible: true needs a credible
			// state and false a non-credible one, so short dips and lone good fixes are absorbed.
			if (!isGpsCredible()) {
				return;
			}
		} else {
			if (isGpsCredible()) {
				return;
			}
		}
		// The listener is notified on every applied request, even when the value is unchanged.
		this.mGpsCanLoc = gpsStatus;
		if(mGpsLocListener != null){
			mGpsLocListener.onGpsStatus(mGpsCanLoc);
		}
		// After clearing, three new fixes are needed before isGpsKeepCredible can return true
		// again.
		if(!mGpsCanLoc){
			mCacheList.clear();
		}
	}

	public interface IGpsLocListener{
		void onGpsStatus(boolean gpsStatus);
	}
	
	private IGpsLocListener mGpsLocListener = null;
	
	public void setGpsLocListener(IGpsLocListener listener){
		this.mGpsLocListener = listener;
	}
	
	private GnssStatus.Callback mGpsGnssStatus = null;
	
	private GpsStatus.Listener mGpsStatusListener = null;
	
	@TargetApi(Build.VERSION_CODES.N)
	private void onCheckGnssStatus(GnssStatus status){
		try {
			// Counts only the satellites used in the fix, as onCheckGpsStatus does.
			int count = 0;
			for (int i = 0; i < status.getSatelliteCount(); i++) {
				if (status.usedInFix(i)) {
					count++;
				}
			}
			LocUtils.logd(TAG, "gps count:" + count);
			// Same transitions as onCheckGpsStatus, but the count comes from the GnssStatus passed
			// in.
			if (mGpsCount >= MIN_GPS_NUM && count < MIN_GPS_NUM) {
				mGpsChangeTo0Time = System.currentTimeMillis();
			}

			if(count < MIN_GPS_NUM){
				setGpsCanLoc(false);
			}
			if (mGpsCount <= MIN_GPS_NUM && count > MIN_GPS_NUM) {
				setGpsCanLoc(true);
			}
			mGpsCount = count;
		} catch (Exception e) {
			if(JDEBUG.DEBUG){
				e.printStackTrace();
			}
		}
	}
	
	private void onGpsStop(){
		// Count is zeroed first, so the credibility check sees no satellites.
		mGpsCount = 0;
		// isGpsCredible then always fails, so this request is always applied: the listener hears
		// false and the cache is cleared.
		setGpsCanLoc(false);
	}
	
	@Override
	public void setLoctionListener(JDLocationListener listener) {
		this.mJdLocationListener = listener;
	}

	@SuppressLint("MissingPermission")
    @Override
	public void start() {
		LocUtils.logd(TAG, "system location start!");
		LocUtils.logd("system location start!");
		//启动判断GPS
		if(mGpsLocListener != null){
			// true is reported on start before any fix or satellite data, bypassing the
			// credibility check.
			mGpsLocListener.onGpsStatus(true);
		}
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
		criteria.setSpeedRequired(true);
		@SuppressWarnings("unused")
        String providerName = mLocationManager.getBestProvider(criteria, true);
		// Updates always come from the GPS provider, with mInterval as the minimum time in
		// milliseconds and the minimum distance taken from ShareDataManager.
		String provider = LocationManager.GPS_PROVIDER;
		LocUtils.logd(TAG, "provider:" + provider);
		try {
			mLocationManager.requestLocationUpdates(provider, mInterval, ShareDataManager.getInstance().getMinChangeDistance(),
					mLocationListener);
			//兼容Android12没有GPSSTATUS方法
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S){
				mGpsStatusListener = new GpsStatus.Listener() {

					@Override
					public void onGpsStatusChanged(int event) {
						switch (event){
							case GpsStatus.GPS_EVENT_FIRST_FIX:
								break;
							case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
								onCheckGpsStatus();
								break;
							case GpsStatus.GPS_EVENT_STARTED:
								break;
							case GpsStatus.GPS_EVENT_STOPPED:
								onGpsStop();
								break;
						}
					}
				};
				mLocationManager.addGpsStatusListener(mGpsStatusListener);
			} else {
				mGpsGnssStatus = new GnssStatus.Callback() {

					@Override
					public void onFirstFix(int ttffMillis) {
						super.onFirstFix(ttffMillis);
					}

					@Override
					public void onSatelliteStatusChanged(GnssStatus status) {
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
							onCheckGnssStatus(status);
						}
					}

					@Override
					public void onStarted() {
						super.onStarted();
					}

					@Override
					public void onStopped() {
						onGpsStop();
					}
				};
				mLocationManager.registerGnssStatusCallback(mGpsGnssStatus, null);
			}
		} catch (Exception e) {
			// A failed registration asks for false, which is applied only if isGpsCredible already
			// fails.
			e.printStackTrace();
			setGpsCanLoc(false);
		}
	}

	@Override
	public void setInterval(int interval) {
		// Restarting passes the new interval to requestLocationUpdates; start then reports true to
		// the listener again.
		this.mInterval = interval;
		stop();
		start();
	}

	@Override
	public void stop() {
		LocUtils.logd(TAG, "system location stop!");
		LocUtils.logd("system location stop!");
		// Uses the same SDK split as start, so the status object registered there is the one
		// removed.
		mLocationManager.removeUpdates(mLocationListener);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S){
			mLocationManager.removeGpsStatusListener(mGpsStatusListener);
		} else {
			mLocationManager.unregisterGnssStatusCallback(mGpsGnssStatus);
		}
	}
	
	/**
	 * GpsStatus reused by onCheckGpsStatus; null until the first satellite event.
	 */
	private GpsStatus mGpsStatus;

}
